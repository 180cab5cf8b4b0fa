/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: encodes a string into a key
 * that is safe as a file name (URL-safe Base64 of its UTF-8 bytes).
 */
package com.xxlib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CodecUtils {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
