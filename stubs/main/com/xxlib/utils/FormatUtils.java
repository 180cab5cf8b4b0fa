/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: number, size, time and URL formats.
 */
package com.xxlib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class FormatUtils {
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/]+\\S*$");

    /** Bytes as B, KB, MB or GB. */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public static String formatSize(long bytes) {
        return formatFileSize(bytes);
    }

    /** A count, in 万 from ten thousand on. */
    public static String formatCount(long count) {
        return count < 10000 ? String.valueOf(count) : String.format(Locale.US, "%.1f万", count / 10000.0);
    }

    /** A time in seconds as month-day hour:minute. */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    public static boolean isValidUrl(String url) {
        return url != null && URL.matcher(url).matches();
    }
}
