/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: string checks and formats.
 */
package com.xxlib.utils;

import android.text.TextUtils;

import java.util.Locale;

public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static String format(String format, Object[] args) {
        return String.format(Locale.getDefault(), format, args);
    }
}
