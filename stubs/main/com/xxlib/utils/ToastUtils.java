/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: short toasts.
 */
package com.xxlib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textRes) {
        show(context, context.getString(textRes));
    }

    public static void show(CharSequence text) {
        show(ContextHolder.getContext(), text);
    }

    public static void show(int textRes) {
        show(ContextHolder.getContext(), textRes);
    }
}
