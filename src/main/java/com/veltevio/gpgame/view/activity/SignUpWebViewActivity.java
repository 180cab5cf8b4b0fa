/*
 * Declares a handler that takes a MallPayEvent and does nothing with it.
 */
package com.veltevio.gpgame.view.activity;

import com.veltevio.gpgame.module.market.event.MallPayEvent;

public class SignUpWebViewActivity {
    public void onMallPayEvent(MallPayEvent event) {
    }
}
