package com.veltevio.gpgame.engine.download.task;

import com.veltevio.gpgame.engine.download.manager.DownloadManager;

/**
 * The download registry under the name the install check uses: it is DownloadManager.
 */
public class DownloadTaskManager {
    public static DownloadManager getInstance() {
        return DownloadManager.getInstance();
    }
}
