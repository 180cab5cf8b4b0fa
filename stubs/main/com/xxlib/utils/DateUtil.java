/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: date formats.
 */
package com.xxlib.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Fixed width, largest field first: formatted dates compare as strings. */
    public static final SimpleDateFormat FULL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat DISPLAY_FORMAT = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    /** A server time in seconds. */
    public static String format(long seconds, DateFormat format) {
        return format.format(new Date(seconds * 1000L));
    }
}
