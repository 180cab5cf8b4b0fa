package com.veltevio.gpgame.config;

/**
 * 存储路径: where downloaded files go (ends with a separator; GPApplication sets it).
 */
public class StoragePaths {
    public static String downloadsDir;
}
