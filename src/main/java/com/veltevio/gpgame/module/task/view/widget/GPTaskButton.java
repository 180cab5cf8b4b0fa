/*
 * Not a view subclass; it takes honey task events in an empty handler.
 */
package com.veltevio.gpgame.module.task.view.widget;

import com.veltevio.gpgame.config.TaskEvents;

public class GPTaskButton {
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
    }
}
