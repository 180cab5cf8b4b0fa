/*
 * Holds one download's fixed id, url and file path, plus the state and percent that
 * DownloadManager writes from pool threads and listeners read on the main thread.
 */
package com.veltevio.gpgame.engine.download.manager;

/**
 * 下载任务: the file at url saved to the file info's path, keyed by the encoded url.
 */
public class DownloadTask {
    public static final int STATE_WAITING = 0;
    /** Paused or failed: not downloading. */
    public static final int STATE_STOPPED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_FINISHED = 3;

    public static class FileInfo {
        private final String savePath;

        FileInfo(String savePath) {
            this.savePath = savePath;
        }

        public String getSavePath() {
            return savePath;
        }
    }

    private final String id;
    private final String url;
    private final FileInfo fileInfo;
    /**
     * Volatile, so a stop made on one thread is seen by the download loop running on another.
     */
    volatile int state = STATE_WAITING;
    volatile int percent;
    /**
     * Not volatile: it is only read and written under DownloadManager's lock, and it is true while
     * a run is in progress.
     */
    boolean active;

    DownloadTask(String id, String url, String savePath) {
        this.id = id;
        this.url = url;
        this.fileInfo = new FileInfo(savePath);
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public int getState() {
        return state;
    }

    public int getPercent() {
        return percent;
    }
}
