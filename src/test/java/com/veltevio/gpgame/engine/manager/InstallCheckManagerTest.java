/*
 * Exercises InstallCheckManager's install detection under Robolectric. A game APK is downloaded
 * from the stub server, a check is started for a package at version 1.0 with that task's id, and
 * the package is then installed through the shadow PackageManager. Results are read from
 * GameEventManager callbacks, InstalledGameManager and MyGamesManager flags. The listener is added
 * in setUp and removed in tearDown because GameEventManager is a singleton shared across tests.
 */
package com.veltevio.gpgame.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.engine.download.manager.DownloadManager;
import com.veltevio.gpgame.engine.download.manager.DownloadTask;
import com.veltevio.gpgame.engine.event.GameEventManager;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.proto.file.FileType;
import com.veltevio.gpgame.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallCheckManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Records each event as "package:event", so a test can compare the whole sequence as one
     * string.
     */
    private final GameEventManager.GameEventListener listener = (pkg, event) -> events.add(pkg + ":" + event);
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        GameEventManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        GameEventManager.getInstance().removeListener(listener);
        server.stop();
    }

    /** Downloads the store's APK, checks for pkg at 1.0 and installs pkg with that very file. */
    private void downloadCheckAndInstall(String pkg) {
        DownloadTask task = DownloadManager.getInstance().start(server.url() + "/files/starsea.apk");
        TestSupport.await(() -> task.getState() == DownloadTask.STATE_FINISHED);
        // The check starts only after the download finishes and is given that task's id.
        InstallCheckManager.getInstance(app).startCheck(pkg, "1.0", FileType.FT_APK, task.getId(), false);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // sourceDir points at the downloaded file, so the installed package is backed by the same
        // APK the check was given.
        info.applicationInfo.sourceDir = task.getFileInfo().getSavePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void matchingInstallIsRecordedWhileAnotherCheckStillPolls() {
        // This check's package is never installed, so it keeps polling through the test. finally
        // cancels it whatever the outcome, so it does not run into later tests.
        InstallCheckManager.getInstance(app).startCheck("com.example.never", "1.0", FileType.FT_APK, null, false);
        try {
            downloadCheckAndInstall("com.example.a");
            TestSupport.await(() -> !events.isEmpty());
        } finally {
            InstallCheckManager.getInstance(app).cancelCheck("com.example.never", "1.0");
        }
        // Exactly one event is recorded, and only for com.example.a; the pending check for the
        // other package produced none.
        assertEquals("[com.example.a:1001]", events.toString());
        assertEquals("1.0", InstalledGameManager.getInstance(app).getGame("com.example.a").getVersion());
        assertTrue(MyGamesManager.getInstance().hasNewGame());
    }

    @Test
    public void replacingInstallBroadcastRecordsTheUpdateAndCancelsTheCheck() {
        downloadCheckAndInstall("com.example.b");
        // EXTRA_REPLACING set to true marks this add broadcast as a replacement of an already
        // installed package.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.b"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // Waits until a log message with the package name and this marker appears, which shows the
        // broadcast has been handled.
        TestSupport.await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("com.example.b安装广播")));
        // The replacing broadcast yields event 1004 instead of the 1001 seen for a plain install,
        // and MyGamesManager reports an update.
        assertEquals("[com.example.b:1004]", events.toString());
        assertEquals("1.0", InstalledGameManager.getInstance(app).getGame("com.example.b").getVersion());
        assertTrue(MyGamesManager.getInstance().hasUpdate());
    }
}
