package com.veltevio.gpgame.module.task.view.widget;

import com.veltevio.gpgame.config.TaskEvents;

public class TaskAllDoneWidget {
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
    }

    public void onTaskListAllDoneEvent(TaskEvents.TaskListAllDoneEvent event) {
    }
}
