/*
 * Declares onMallPayEvent, taking a MallPayEvent, whose body is empty.
 */
package com.veltevio.gpgame.module.market.view.activity;

import com.veltevio.gpgame.module.market.event.MallPayEvent;

public class GoodsDetailActivity {
    public void onMallPayEvent(MallPayEvent event) {
    }
}
