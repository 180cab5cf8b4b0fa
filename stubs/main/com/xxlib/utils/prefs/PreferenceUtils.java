/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: the preferences under their
 * other name; they are SharedPrefs.
 */
package com.xxlib.utils.prefs;

public class PreferenceUtils {
    public static boolean getBoolean(String key, boolean def) {
        return SharedPrefs.getBoolean(key, def);
    }
}
