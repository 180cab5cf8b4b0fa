package com.veltevio.gpgame.module.task.view.widget;

import com.veltevio.gpgame.config.TaskEvents;

public class TaskRequestWidget {
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
    }

    public void onRequestResultEvent(TaskEvents.RequestResultEvent event) {
    }
}
