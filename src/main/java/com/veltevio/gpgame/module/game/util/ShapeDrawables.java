/*
 * Builds a GradientDrawable filled with one color, with rounded corners and a one-pixel border in
 * a second color.
 */
package com.veltevio.gpgame.module.game.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangles with a fill and a one-pixel outline.
 */
public class ShapeDrawables {

    public static Drawable create(int fillColor, int cornerRadius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // The radius and the stroke width are in pixels, so callers must convert from dp
        // themselves.
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(1, strokeColor);
        return drawable;
    }
}
