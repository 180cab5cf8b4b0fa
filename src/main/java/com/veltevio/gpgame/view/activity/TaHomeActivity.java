/*
 * Declares a handler that takes a GroupEvent and does nothing with it.
 */
package com.veltevio.gpgame.view.activity;

import com.veltevio.gpgame.module.gpgroup.event.GroupEvent;

public class TaHomeActivity {
    public void onPostEvent(GroupEvent event) {
    }
}
