/*
 * Drives the DownloadManager singleton against the stub server with DownloadConfig.concurrentCount
 * forced to 0. It checks which tasks download or wait, that a repeated URL returns the same task,
 * and that a missing file stops its task without stalling the queue. It also checks that the saved
 * file matches the served bytes. The static count is saved first and restored in finally, so later
 * tests see their own value.
 */
package com.veltevio.gpgame.engine.download.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.veltevio.gpgame.TestSupport;
import com.veltevio.gpgame.engine.download.config.DownloadConfig;
import com.veltevio.gpgame.engine.download.task.DownloadTaskManager;
import com.veltevio.gpgame.stubserver.StubServer;
import com.xxlib.utils.CodecUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Test
    public void runsAtMostConcurrentCountButOneAndStopsOnFailure() throws Exception {
        StubServer server = TestSupport.startServer();
        int concurrent = DownloadConfig.concurrentCount;
        // A cloud count of 0 still runs one download.
        DownloadConfig.concurrentCount = 0;
        try {
            DownloadManager dm = DownloadManager.getInstance();
            DownloadTask first = dm.start(server.url() + "/files/starsea.apk");
            // The query string makes a distinct URL for the same file, so this becomes a second
            // task instead of reusing the first.
            DownloadTask second = dm.start(server.url() + "/files/starsea.apk?copy");
            DownloadTask missing = dm.start(server.url() + "/files/none.apk");
            // A count of 0 still allows one slot: first downloads and second waits behind it.
            assertEquals(DownloadTask.STATE_DOWNLOADING, first.getState());
            assertEquals(DownloadTask.STATE_WAITING, second.getState());
            assertSame(first, dm.start(server.url() + "/files/starsea.apk"));
            // With one slot, the queue runs first, then second, then missing. Once the 404
            // download has stopped, second has therefore already finished.
            TestSupport.await(() -> missing.getState() == DownloadTask.STATE_STOPPED);
            assertEquals(DownloadTask.STATE_FINISHED, second.getState());

            // The install check finds the same task under the registry's other name.
            String id = CodecUtils.encode(server.url() + "/files/starsea.apk");
            // The task looked up by the encoded URL must point at a save path whose bytes equal
            // the served file.
            File saved = new File(DownloadTaskManager.getInstance().getTask(id).getFileInfo().getSavePath());
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/starsea.apk").toPath()),
                    Files.readAllBytes(saved.toPath()));
        } finally {
            DownloadConfig.concurrentCount = concurrent;
            server.stop();
        }
    }
}
