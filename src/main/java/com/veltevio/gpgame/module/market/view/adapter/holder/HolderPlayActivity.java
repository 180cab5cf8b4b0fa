/*
 * Declares onTimeTick, taking a TimeUtils argument, whose body is empty.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import com.veltevio.gpgame.utils.TimeUtils;

public class HolderPlayActivity {
    public void onTimeTick(TimeUtils event) {
    }
}
