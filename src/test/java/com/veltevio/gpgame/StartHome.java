/*
 * Runs the launcher start path of GPMainActivity under Robolectric and prints each stage to
 * standard output. It prints the server URL, any dialog's message, the permissions requested and
 * the visible text of the loaded home screen. closeDialog is called before the permission step and
 * again after the home loads, because a dialog may be up at either point. print walks the decor
 * view depth-first.
 */
package com.veltevio.gpgame;

import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command: Robolectric is the host. Starts the stand-in server, launches GPMainActivity with
 * the launcher's Intent, answers its permission questions as a user granting them, lets the home load, and prints
 * what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    @Test
    public void start() throws Exception {
        StubServer server = TestSupport.startServer();
        System.out.println("Stand-in server: " + server.url());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), GPMainActivity.class);
        // setup() drives the activity through create, start and resume, so the permission request
        // has already been made when it returns.
        GPMainActivity home = Robolectric.buildActivity(GPMainActivity.class, intent).setup().get();
        // Any dialog raised during launch is dismissed before the permission request is read.
        closeDialog();
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        System.out.println("Asks for: " + String.join(", ", asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not deliver the permission result itself, so the callback is invoked by
        // hand. A fresh int array holds only zeros, and 0 is PERMISSION_GRANTED, so for three
        // permissions the results are {0, 0, 0}, meaning all granted.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        System.out.println("All granted: the home loads");
        // Idles the main looper until the game-list item title exists, which marks the home as
        // loaded; a second dialog may have appeared by then.
        TestSupport.await(() -> home.findViewById(R.id.gp_game_open_game_list_item_title) != null);
        closeDialog();
        System.out.println("Home screen shows:");
        print(home.getWindow().getDecorView());
        server.stop();
    }

    /** Prints the dialog on show, if any, and closes it with its negative button. */
    private static void closeDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
    }

    /**
     * Prints the non-empty text of each visible TextView in child order. A view that is not
     * VISIBLE is skipped together with its whole subtree.
     */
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
