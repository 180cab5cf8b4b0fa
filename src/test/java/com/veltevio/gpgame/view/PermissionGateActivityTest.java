/*
 * Checks the permission gate of GPMainActivity. When started the way the launcher starts it, the
 * activity first shows an explanation for the denied write-settings permission. It then requests
 * storage, phone-state and location permissions, and adds its content fragment only once storage
 * is granted. startHome gets past the explanation, answer feeds chosen results back into the
 * activity, and contentLoaded reports whether the fragment has been added. Started without the
 * launcher intent, the activity requests nothing and loads content at once.
 */
package com.veltevio.gpgame.view;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.stubserver.StubServer;
import com.veltevio.gpgame.view.activity.GPMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionGateActivityTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the home as the launcher does, without write-settings, past that explanation. */
    private GPMainActivity startHome() {
        Application app = RuntimeEnvironment.getApplication();
        // MODE_ERRORED on the write-settings op makes that permission read as not granted, which
        // brings up the explanation dialog.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, GPMainActivity.class);
        GPMainActivity home = Robolectric.buildActivity(GPMainActivity.class, intent).setup().get();
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing with the negative button and then idling the main looper lets the follow-up
        // work run before callers read the permission request.
        assertEquals(home.getString(R.string.permission_write_setting_denied_tip), shadowOf(explain).getMessage().toString());
        explain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(home.getMainLooper()).idle();
        return home;
    }

    private static PermissionsRequest answer(GPMainActivity home, int... results) {
        // Answers the last request with its own code and permission list, so the results line up
        // by index with requestedPermissions.
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return request;
    }

    private static boolean contentLoaded(GPMainActivity home) {
        // Idling first lets pending fragment transactions commit before the lookup.
        shadowOf(home.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.gp_game_main_content) != null;
    }

    @Test
    public void homeAsksReportsAndLoadsOnceStorageIsGranted() {
        GPMainActivity home = startHome();
        // The first statistics event logged on start is 1000.
        assertTrue(ShadowLog.getLogsForTag("StatisticsManager").get(0).msg.startsWith("event 1000 "));
        assertFalse(contentLoaded(home));
        // Only storage is granted here, yet content loads, so phone state and location do not gate
        // it.
        PermissionsRequest request = answer(home, PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertTrue(contentLoaded(home));
    }

    @Test
    public void storageDenialShowsDialogWhoseGrantLoadsContent() {
        GPMainActivity home = startHome();
        answer(home, PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_GRANTED);
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.permission_write_external_storage_denied_tip_file), shadowOf(denied).getMessage().toString());
        assertFalse(contentLoaded(home));
        // Granted at the application before the positive button is clicked, so the activity's
        // recheck finds storage granted, adds the content and toasts the granted tip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(contentLoaded(home));
        assertEquals(home.getString(R.string.permission_write_external_storage_granted_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutHomeFlagContentLoadsAtOnce() {
        GPMainActivity home = Robolectric.buildActivity(GPMainActivity.class).setup().get();
        // No permission request was made at all.
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertTrue(contentLoaded(home));
    }
}
