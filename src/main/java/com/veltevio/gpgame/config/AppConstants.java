/*
 * Fixed app-wide values; here only the default channel number.
 */
package com.veltevio.gpgame.config;

public class AppConstants {
    // 渠道号
    public static final int DEFAULT_CHANNEL = 1;
}
