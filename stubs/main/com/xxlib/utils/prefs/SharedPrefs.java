/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: the app's SharedPreferences,
 * through the context that ContextHolder holds.
 */
package com.xxlib.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.xxlib.utils.ContextHolder;

public class SharedPrefs {
    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences("xxlib_shared_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
