package com.veltevio.gpgame.module.task.view.widget;

import com.veltevio.gpgame.config.TaskEvents;

public class TaskHoneyButtonWidget {
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
    }
}
