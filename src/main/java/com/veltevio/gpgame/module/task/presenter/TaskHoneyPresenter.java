/*
 * Takes honey task events; the empty handler leaves everything unchanged.
 */
package com.veltevio.gpgame.module.task.presenter;

import com.veltevio.gpgame.config.TaskEvents;

public class TaskHoneyPresenter {
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
    }
}
