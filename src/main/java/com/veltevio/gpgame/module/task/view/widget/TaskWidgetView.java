package com.veltevio.gpgame.module.task.view.widget;

import com.veltevio.gpgame.config.TaskEvents;

public class TaskWidgetView {
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
    }
}
