/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: screen metrics.
 */
package com.xxlib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return ContextHolder.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
