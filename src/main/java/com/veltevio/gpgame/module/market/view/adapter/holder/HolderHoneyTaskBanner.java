/*
 * Declares onEventHoneyTask, taking a HoneyTaskEventHolder, whose body is empty.
 */
package com.veltevio.gpgame.module.market.view.adapter.holder;

import com.veltevio.gpgame.engine.honeytask.HoneyTaskEventHolder;

public class HolderHoneyTaskBanner {
    public void onEventHoneyTask(HoneyTaskEventHolder event) {
    }
}
