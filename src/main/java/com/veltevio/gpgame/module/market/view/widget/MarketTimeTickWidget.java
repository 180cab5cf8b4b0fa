/*
 * Declares onTimeTick, taking a TimeUtils argument, whose body is empty.
 */
package com.veltevio.gpgame.module.market.view.widget;

import com.veltevio.gpgame.utils.TimeUtils;

public class MarketTimeTickWidget {
    public void onTimeTick(TimeUtils event) {
    }
}
