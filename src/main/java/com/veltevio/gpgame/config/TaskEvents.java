/*
 * Three empty nested classes with no data, told apart only by type.
 */
package com.veltevio.gpgame.config;

public class TaskEvents {
    public static class HoneyTaskEvent {
    }

    public static class TaskListAllDoneEvent {
    }

    public static class RequestResultEvent {
    }
}
