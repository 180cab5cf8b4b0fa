/*
 * Builds a filled background from a colour and a corner radius given in dp.
 */
package com.veltevio.gpgame.module.pay.ui.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    /** A filled rectangle with corners of radius dp */
    public static Drawable createRoundRect(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Uses the system display density: radius 4 at density 2.0 gives 8 px corners.
        drawable.setCornerRadius(radius * Resources.getSystem().getDisplayMetrics().density);
        return drawable;
    }
}
