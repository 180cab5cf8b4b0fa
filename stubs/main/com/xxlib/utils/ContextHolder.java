/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: holds the application context.
 */
package com.xxlib.utils;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
