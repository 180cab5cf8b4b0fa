/*
 * Drives DetailActivity against a local StubServer to check three flows: auto-download of the
 * game's package until the install broadcast turns the button to 打开, the Wi-Fi-only prompt on
 * mobile data, and sharing with its WeChat check. Each test gets a fresh server from setUp and
 * stops it in tearDown. Every test first calls open(), which passes the download flags as extras
 * and waits for the detail content to show. task() then looks up the download by its encoded URL
 * key, so the tests can check it.
 */
package com.veltevio.gpgame.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.engine.download.manager.DownloadManager;
import com.veltevio.gpgame.engine.download.manager.DownloadTask;
import com.veltevio.gpgame.engine.manager.DataItem;
import com.veltevio.gpgame.engine.manager.DataManager;
import com.veltevio.gpgame.engine.manager.InstalledGameManager;
import com.veltevio.gpgame.stubserver.StubServer;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.CodecUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DetailDownloadShareTest {
    /**
     * Application context, used for the package manager, the connectivity shadow and broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Clears captured logs so the share test's search for "1060" only matches lines written
        // during this test.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * startDownload and wifiOnly go straight into the intent extras, and the method returns only
     * after detail_scrollView turns VISIBLE, so tests never touch a screen still loading.
     */
    private DetailActivity open(boolean startDownload, boolean wifiOnly) {
        Intent intent = new Intent(app, DetailActivity.class)
                .putExtra("INTENT_KEY_DETAIL_PKG_NAME", "com.game.starsea")
                .putExtra("INTENT_KEY_DETAIL_START_DOWNLOAD", startDownload)
                .putExtra("INTENT_KEY_DETAIL_START_DOWNLOAD_WIFI_ONLY", wifiOnly);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        TestSupport.await(() -> activity.findViewById(R.id.detail_scrollView).getVisibility() == android.view.View.VISIBLE);
        return activity;
    }

    private DownloadTask task() {
        // The task key is CodecUtils.encode of the APK URL on this run's stub server; the result
        // is null when no download was started for it, which the Wi-Fi test uses to tell declined
        // from accepted.
        return DownloadManager.getInstance().getTask(CodecUtils.encode(server.url() + "/files/starsea.apk"));
    }

    @Test
    public void autoDownloadLandsTheFileAndTheInstallBroadcastTurnsTheButtonToOpen() {
        DetailActivity activity = open(true, false);
        // Checks for null before the state because the task may not exist yet right after the
        // activity opens.
        TestSupport.await(() -> task() != null && task().getState() == DownloadTask.STATE_FINISHED);
        File file = new File(task().getFileInfo().getSavePath());
        // The finished file must sit directly in filesDir/downloads.
        assertEquals(new File(app.getFilesDir(), "downloads"), file.getParentFile());
        assertTrue(file.length() > 0);
        DownloadProgressBar button = activity.findViewById(R.id.detail_download_btn);
        TestSupport.await(() -> button.getState() == DownloadProgressBar.STATE_INSTALL);
        assertEquals("安装", button.getText().toString());

        // The file gets installed (the tap to the installer is DownloadProgressBarTest's); the broadcast turns the
        // shown button to 打开.
        PackageInfo installed = app.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        shadowOf(app.getPackageManager()).installPackage(installed);
        // ACTION_PACKAGE_ADDED carries a "package:" URI naming the installed package, as the
        // system sends it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + installed.packageName)));
        TestSupport.await(() -> button.getState() == DownloadProgressBar.STATE_INSTALLED);
        assertEquals("打开", button.getText().toString());
        // After the broadcast, InstalledGameManager reports the APK's versionName for the game.
        assertEquals(installed.versionName, InstalledGameManager.getInstance(app).getGame("com.game.starsea").getVersion());
    }

    @Test
    public void wifiOnlyOnMobileDataAsksFirst() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected TYPE_MOBILE one, so a Wi-Fi-only download must ask
        // before starting.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        open(true, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines, and the later null task shows no download was started.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs anything the click posted before checking that no task exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(task());

        open(true, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task() != null);
    }

    @Test
    public void shareReportsBuildsTheInfoAndSendsToWeChatOnlyWhenInstalled() {
        // One configured text only: item 2 is missing, so the built summary is shared.
        DataManager.getInstance().getList().add(new DataItem("配置文案"));
        try {
            DetailActivity activity = open(false, false);
            activity.findViewById(R.id.detail_share_btn).performClick();
            // The share tap writes a log line containing 1060.
            assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("1060")));
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.share_wechat_session).performClick();
            // With no com.tencent.mm package installed, the WeChat option shows this toast instead
            // of sending.
            assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            // A bare PackageInfo with only the package name is enough for the WeChat check to
            // pass.
            shadowOf(app.getPackageManager()).installPackage(weChat);
            activity.findViewById(R.id.detail_share_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_timeline).performClick();
            Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getPackage());
            // The timeline option sends scene 1.
            assertEquals(1, sent.getIntExtra("scene", -1));
            assertEquals(server.url() + "/game/101", sent.getStringExtra("webpageUrl"));
            assertEquals("星海传说：扬帆起航", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            // The shared text is the built summary, a space, then the game page URL on the stub
            // server.
            assertEquals("《星海传说》大航海题材角色扮演手游 " + server.url() + "/game/101", sent.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            DataManager.getInstance().getList().clear();
        }
    }
}
