/*
 * Declares two handlers, onMallPayEvent and onTimeTick, both with empty bodies.
 */
package com.veltevio.gpgame.module.market.view.widget;

import com.veltevio.gpgame.module.market.event.MallPayEvent;
import com.veltevio.gpgame.utils.TimeUtils;

public class GoodsBuyBtn {
    public void onMallPayEvent(MallPayEvent event) {
    }

    public void onTimeTick(TimeUtils event) {
    }
}
