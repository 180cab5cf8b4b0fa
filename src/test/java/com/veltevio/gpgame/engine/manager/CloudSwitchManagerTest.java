/*
 * Tests CloudSwitchManager.loadCloudConfig against a stub server. A full config sets the static
 * download limits and feature flags and writes each switch into SharedPrefs. An empty JSON object
 * leaves saved prefs in place. A failed request restores only the download counts from prefs.
 * setUp resets the statics that a load changes, so the awaits on concurrentCount can only pass
 * after a new load has applied.
 */
package com.veltevio.gpgame.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.config.ApiUrls;
import com.veltevio.gpgame.engine.download.config.DownloadConfig;
import com.veltevio.gpgame.stubserver.StubServer;
import com.xxlib.utils.prefs.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CloudSwitchManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // 2 differs from every count these loads produce (3, 4 and 1), so an await on the new
        // count cannot pass early.
        DownloadConfig.concurrentCount = 2;
        CloudSwitchManager.honeyTaskEnabled = true;
        CloudSwitchManager.inviteFriendsEnabled = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadAppliesAndSavesEverySwitch() {
        CloudSwitchManager.getInstance().loadCloudConfig();
        // Loading is asynchronous; concurrentCount reaching 3 marks completion, after which the
        // other statics and prefs are read.
        TestSupport.await(() -> DownloadConfig.concurrentCount == 3);
        assertEquals(6, DownloadConfig.maxThreadCount);
        assertEquals(3, SharedPrefs.getInt("KEY_DOWNLOAD_CONCURRENT_COUNT", 0));
        assertTrue(SharedPrefs.getBoolean("KEY_NEED_SHOW_EXCHANGE_CODE"));
        // honeyTaskEnabled was true from setUp and is now false, so the loaded config overrode it,
        // while inviteFriendsEnabled stays true.
        assertFalse(CloudSwitchManager.honeyTaskEnabled);
        assertTrue(CloudSwitchManager.inviteFriendsEnabled);
        CloudSwitchManager.InviteFriendsConfig invite = CloudSwitchManager.getInstance().getInviteFriendsConfig();
        assertEquals(server.url() + "/img/placeholder.png", invite.getBannerUrl());
        assertEquals(server.url() + "/invite", invite.getWebUrl());
        assertEquals(server.url() + "/files/gpgame_2.1.0.apk", SharedPrefs.getString("KEY_DOWNLOAD_MAIN_PACKAGE_URL"));
        assertEquals(1, SharedPrefs.getInt("KEY_CAN_GET_GAME_GIFT", 0));
        // A default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0, SharedPrefs.getInt("KEY_OPEN_FAKE_AD", -1));
    }

    @Test
    public void missingKeysKeepSavedValuesAndFailureRestoresOnlyDownloadCounts() throws Exception {
        server.stop();
        // The new server serves a temporary folder holding only an empty object. androidHtmlUrl
        // must be repointed because the server's port changed.
        Files.write(new File(tmp.getRoot(), "cloud_config.json").toPath(), "{}".getBytes());
        server = new StubServer(tmp.getRoot()).start(0);
        ApiUrls.androidHtmlUrl = server.url() + "/config/android.json";
        // Prefs are seeded with values unlike the full config's results, so finding them unchanged
        // afterwards shows that missing keys write nothing.
        SharedPrefs.putInt("KEY_DOWNLOAD_CONCURRENT_COUNT", 4);
        SharedPrefs.putBoolean("KEY_NEED_SHOW_EXCHANGE_CODE", true);
        SharedPrefs.putString("KEY_DOWNLOAD_MAIN_PACKAGE_URL", "saved");
        SharedPrefs.putInt("KEY_OPEN_FAKE_AD", 1);
        CloudSwitchManager.getInstance().loadCloudConfig();
        // With no count in the config, the saved 4 is used and maxThreadCount becomes 8.
        TestSupport.await(() -> DownloadConfig.concurrentCount == 4);
        assertEquals(8, DownloadConfig.maxThreadCount);
        assertTrue(SharedPrefs.getBoolean("KEY_NEED_SHOW_EXCHANGE_CODE"));
        assertEquals("saved", SharedPrefs.getString("KEY_DOWNLOAD_MAIN_PACKAGE_URL"));
        assertEquals(1, SharedPrefs.getInt("KEY_OPEN_FAKE_AD", 0));
        assertTrue(CloudSwitchManager.honeyTaskEnabled);
        // With no invite entry, the invite flag turns false and its config is null, while
        // honeyTaskEnabled keeps the true set in setUp.
        assertFalse(CloudSwitchManager.inviteFriendsEnabled);
        assertNull(CloudSwitchManager.getInstance().getInviteFriendsConfig());

        // Nothing is served at /none, so this load fails.
        ApiUrls.androidHtmlUrl = server.url() + "/none";
        // Changing the saved count to 1 makes the restore visible: concurrentCount goes from 4 to
        // 1 and maxThreadCount to 1. The invite flag, re-set to true, and the saved exchange flag
        // are left as they are.
        SharedPrefs.putInt("KEY_DOWNLOAD_CONCURRENT_COUNT", 1);
        CloudSwitchManager.inviteFriendsEnabled = true;
        CloudSwitchManager.getInstance().loadCloudConfig();
        TestSupport.await(() -> DownloadConfig.concurrentCount == 1);
        assertEquals(1, DownloadConfig.maxThreadCount);
        assertTrue(CloudSwitchManager.inviteFriendsEnabled);
        assertTrue(SharedPrefs.getBoolean("KEY_NEED_SHOW_EXCHANGE_CODE"));
    }
}
