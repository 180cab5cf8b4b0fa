package com.veltevio.gpgame.module.market.util;

import java.util.Locale;

/**
 * 价格显示: yuan with two decimals.
 */
public class PriceFormatter {
    public static String format(float price) {
        return String.format(Locale.US, "%.2f", price);
    }
}
