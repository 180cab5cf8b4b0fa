/*
 * Declares onMallPayEvent, taking a MallPayEvent, whose body is empty.
 */
package com.veltevio.gpgame.module.market.view.fragment;

import com.veltevio.gpgame.module.market.event.MallPayEvent;

public class MallPayFragment {
    public void onMallPayEvent(MallPayEvent event) {
    }
}
