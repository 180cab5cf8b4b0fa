/*
 * A plain class, not an Activity subclass, with empty handlers for honey task and request result
 * events.
 */
package com.veltevio.gpgame.module.task.view.activity;

import com.veltevio.gpgame.config.TaskEvents;

public class GPTaskBaseTaskListActivity {
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
    }

    public void onRequestResultEvent(TaskEvents.RequestResultEvent event) {
    }
}
