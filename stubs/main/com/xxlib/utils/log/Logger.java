/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: writes to android.util.Log.
 */
package com.xxlib.utils.log;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void exception(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
