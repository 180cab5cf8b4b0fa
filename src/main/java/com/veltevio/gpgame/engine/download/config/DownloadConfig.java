package com.veltevio.gpgame.engine.download.config;

/**
 * Download limits: tasks that run at once and the threads they share (the cloud switches set both).
 */
public class DownloadConfig {
    public static int concurrentCount = 2;
    public static int maxThreadCount = 4;
}
