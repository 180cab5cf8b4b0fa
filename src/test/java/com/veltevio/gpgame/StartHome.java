package com.veltevio.gpgame;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.stubserver.StubServer;
import com.veltevio.gpgame.view.activity.GPMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: Robolectric is the host. Starts the stand-in server, launches GPMainActivity as
 * home, answers its permission questions as a user granting them, lets the home load, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.startServer();
        System.out.println("Stand-in server: " + server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GPMainActivity.class)
                .putExtra("INTENT_KEY_IS_HOME_ACTIVITY", true);
        GPMainActivity home = Robolectric.buildActivity(GPMainActivity.class, intent).setup().get();
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        if (explain != null) {
            System.out.println("Dialog: " + shadowOf(explain).getMessage());
            explain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        TestSupport.await(() -> home.findViewById(R.id.gp_game_open_game_list_item_title) != null);
        System.out.println("Home screen shows:");
        print(home.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
