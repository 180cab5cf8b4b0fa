/*
 * One shared cached thread pool, created when the class loads; callers hand their Runnables to the
 * single instance to run off their own thread.
 */
package com.veltevio.gpgame.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    /**
     * A cached pool starts a new thread whenever none is idle, so submitted tasks never wait in a
     * queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
