package com.veltevio.gpgame.module.pay.ui.util;

public class SizeUtils {
    /** A text size given in design pixels (drawn at twice sp) as sp */
    public static float getTextSize(int designPx) {
        return designPx / 2f;
    }
}
