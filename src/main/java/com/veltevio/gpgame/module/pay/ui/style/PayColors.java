/*
 * Colour constants the pay panels share.
 */
package com.veltevio.gpgame.module.pay.ui.style;

/**
 * 支付界面颜色 (ARGB)
 */
public class PayColors {
    /**
     * Alpha 0x99 is 153 of 255, about 60% black.
     */
    public static final int OVERLAY = 0x99000000;
    public static final int PANEL_BACKGROUND = 0xFFFFFFFF;
    public static final int TITLE_TEXT = 0xFF333333;
    public static final int DIVIDER = 0xFFE5E5E5;
}
