/*
 * Declares a handler that takes a MallPayEvent and does nothing with it.
 */
package com.veltevio.gpgame.view.fragment;

import com.veltevio.gpgame.module.market.event.MallPayEvent;

public class MallPayDialogFragment {
    public void onMallPayEvent(MallPayEvent event) {
    }
}
