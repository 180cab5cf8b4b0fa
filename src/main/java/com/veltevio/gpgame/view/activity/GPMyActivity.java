/*
 * Declares one handler for TaskEvents.HoneyTaskEvent and one for HoneyTaskEventHolder; neither
 * body does anything with its event.
 */
package com.veltevio.gpgame.view.activity;

import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.honeytask.HoneyTaskEventHolder;

public class GPMyActivity {
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
    }

    public void onEventHoneyTask(HoneyTaskEventHolder event) {
    }
}
