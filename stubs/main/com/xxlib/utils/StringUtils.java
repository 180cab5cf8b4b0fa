/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: string helpers.
 */
package com.xxlib.utils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0 ("2.1" > "2.0.9").
     *
     * @return below 0, 0 or above 0 as v1 is older, the same or newer than v2
     * @throws NumberFormatException when a part isn't a number
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
