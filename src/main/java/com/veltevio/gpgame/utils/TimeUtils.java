package com.veltevio.gpgame.utils;

/**
 * The clock. An instance is also the once-a-second tick event on the default EventBus.
 */
public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return currentTimeMillis();
    }
}
