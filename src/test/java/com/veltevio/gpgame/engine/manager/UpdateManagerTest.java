/*
 * Tests UpdateManager's version check against the stub server, with the client version set to 1.0
 * in setUp. It covers the on-enter dialog and its install link, the order of the static listener
 * and a request callback, and what failure and an up-to-date client leave in SharedPrefs. It also
 * covers the time-gap rule for a saved control value of 103 and the banner dialog. Results are
 * read from the latest AlertDialog, the activity's started Intents and the UPDATE_* prefs.
 * tearDown clears the static listener so it does not carry into the next test.
 */
package com.veltevio.gpgame.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.net.core.NetConfig;
import com.veltevio.gpgame.proto.update.NewVersionResponse;
import com.veltevio.gpgame.stubserver.StubServer;
import com.xxlib.utils.prefs.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        NetConfig.appVersion = "1.0";
        // A plain Activity is enough to host the dialogs and to record the browser Intent.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        UpdateManager.listener = null;
    }

    private AlertDialog awaitDialog() {
        // The dialog appears only after the request answers on the main looper, so this polls for
        // it.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void checkOnEnterShowsNewerVersionAndConfirmOpensInstallUrl() {
        UpdateManager.checkUpdateOnEnter(activity);
        AlertDialog dialog = awaitDialog();
        // The server offers 2.1.0, newer than the client's 1.0, so the dialog names it and the
        // version is saved as pending.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.1.0"));
        assertTrue(UpdateManager.hasPendingUpdate());
        assertEquals("2.1.0", SharedPrefs.getString("UPDATE_NEW_VERSION", null));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a Handler message, so the main looper is
        // idled before the started Intent is read.
        ShadowLooper.idleMainLooper();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url() + "/files/gpgame_2.1.0.apk", browser.getDataString());
    }

    @Test
    public void requestTellsStaticListenerFirstAndFailureKeepsSavedValues() {
        final List<String> heard = new ArrayList<>();
        UpdateManager.listener = hasUpdate -> heard.add("static " + hasUpdate);
        UpdateManager.requestUpdate((ok, wrapper) -> heard.add("result " + ok));
        TestSupport.await(() -> heard.size() == 2);
        // The static listener hears the result before the per-call callback does.
        assertEquals("[static true, result true]", heard.toString());
        assertEquals(102, SharedPrefs.getInt("UPDATE_NEW_VERSION_CONTROL", 0));

        // Nothing is served under /none, so the request fails.
        NetConfig.baseUrl = server.url() + "/none";
        heard.clear();
        UpdateManager.requestUpdate((ok, wrapper) -> heard.add("result " + ok));
        TestSupport.await(() -> heard.size() == 1);
        // On failure only the callback hears false; the static listener is not called.
        assertEquals("[result false]", heard.toString());
        // The control value and version saved by the first request stay as they were.
        assertEquals(102, SharedPrefs.getInt("UPDATE_NEW_VERSION_CONTROL", 0));
        assertEquals("2.1.0", SharedPrefs.getString("UPDATE_NEW_VERSION", null));
    }

    @Test
    public void upToDateClientSavesNoUpdateAndShowsNothing() {
        NetConfig.appVersion = "2.1.0";
        // Seeds stale update state, which an up-to-date answer must clear.
        UpdateManager.saveUpdateControl(101, "2.0");
        final List<Boolean> heard = new ArrayList<>();
        UpdateManager.requestUpdate((ok, wrapper) -> heard.add(ok));
        TestSupport.await(() -> heard.size() == 1);
        assertFalse(UpdateManager.hasPendingUpdate());
        // The version pref is written as an empty string, not removed, so the default null never
        // comes back.
        assertEquals("", SharedPrefs.getString("UPDATE_NEW_VERSION", null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void checkOnEnterWithinGapOnlyForSaved103OfNewerVersion() throws Exception {
        // A last-check time of now puts this entry inside the gap. The saved 103 is for 1.0, no
        // newer than the client's 1.0, so no dialog appears and the control is reset to 0.
        SharedPrefs.putLong("LAST_UPDATE_TIME", System.currentTimeMillis());
        UpdateManager.saveUpdateControl(103, "1.0");
        UpdateManager.checkUpdateOnEnter(activity);
        TestSupport.await(() -> SharedPrefs.getInt("UPDATE_NEW_VERSION_CONTROL", -1) == 0);
        // The sleep and idle give any late dialog time to appear before asserting that none did.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", SharedPrefs.getString("UPDATE_NEW_VERSION", null));

        // A saved 103 for 3.0, newer than 1.0, shows the dialog even inside the gap, and the
        // control then holds the server's 102.
        UpdateManager.saveUpdateControl(103, "3.0");
        UpdateManager.checkUpdateOnEnter(activity);
        awaitDialog();
        assertEquals(102, SharedPrefs.getInt("UPDATE_NEW_VERSION_CONTROL", 0));
    }

    @Test
    public void bannerDialogOnlyForAResponse() {
        // A null response shows nothing; a response with a version shows its dialog at once, with
        // no wait needed.
        UpdateManager.showBannerUpdateDialog(activity, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        UpdateManager.showBannerUpdateDialog(activity, NewVersionResponse.newBuilder().setVersion("3.0").build());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("3.0"));
    }
}
