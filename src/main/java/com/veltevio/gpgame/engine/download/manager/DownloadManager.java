/*
 * start sets a task to waiting and calls schedule, which walks the tasks in insertion order, moves
 * waiting ones to downloading, counts them in running and hands each to a TaskExecutor thread.
 * download streams to the file outside the lock and checks the state before each read, so stop can
 * end it. It then takes the lock, frees the slot, settles the final state and calls schedule
 * again. Every change is posted to the listeners rather than delivered inline.
 */
package com.veltevio.gpgame.engine.download.manager;

import android.os.Handler;
import android.os.Looper;

import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.download.config.DownloadConfig;
import com.xxlib.utils.CodecUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理: the one download registry. Tasks are keyed by CodecUtils.encode(url), their files lie under
 * StoragePaths.downloadsDir, and at most DownloadConfig.concurrentCount (at least one) run at once; the others
 * wait in the order they were started. Listeners hear of each change on the main thread.
 */
public class DownloadManager {
    /**
     * Called on the main thread with the live task, so the state and percent read there may
     * already be newer than at the post.
     */
    public interface DownloadListener {
        void onTaskChanged(DownloadTask task);
    }

    private static final String logTag = "DownloadManager";
    private static DownloadManager instance;

    /**
     * Insertion order is the order in which schedule starts waiting tasks; the map is only touched
     * under this object's lock.
     */
    private final LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<>();
    /**
     * Copy-on-write lets the main-thread loop in changed iterate while other threads add or remove
     * listeners.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs in progress; raised in schedule and lowered at the end of download, both under the
     * lock.
     */
    private int running;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Null or an unknown id gives null. */
    public synchronized DownloadTask getTask(String id) {
        return tasks.get(id);
    }

    public void addListener(DownloadListener l) {
        listeners.add(l);
    }

    public void removeListener(DownloadListener l) {
        listeners.remove(l);
    }

    /**
     * Adds the download of url, or restarts it when it stopped; a task already waiting, running or finished
     * is left as it is.
     */
    public synchronized DownloadTask start(String url) {
        // The same url gives the same id, so a second start finds the existing task instead of
        // adding a duplicate.
        String id = CodecUtils.encode(url);
        DownloadTask task = tasks.get(id);
        if (task == null) {
            task = new DownloadTask(id, url, StoragePaths.downloadsDir + id + ".apk");
            tasks.put(id, task);
        } else if (task.state != DownloadTask.STATE_STOPPED) {
            return task;
        }
        // New and stopped tasks both restart from zero; download opens the file fresh and rewrites
        // it from its start rather than resuming.
        task.state = DownloadTask.STATE_WAITING;
        task.percent = 0;
        changed(task);
        schedule();
        return task;
    }

    /** Pauses a waiting or running task; a running one ends at its next read. */
    public synchronized void stop(DownloadTask task) {
        // Finished or already stopped tasks are left alone. The download thread sees the volatile
        // state at its next loop check and leaves without marking the task finished.
        if (task.state == DownloadTask.STATE_WAITING || task.state == DownloadTask.STATE_DOWNLOADING) {
            task.state = DownloadTask.STATE_STOPPED;
            changed(task);
        }
    }

    private synchronized void schedule() {
        for (final DownloadTask task : tasks.values()) {
            // A concurrentCount of zero or less still allows one run. Example: with 2 allowed and
            // 2 running, the method returns before looking at any task.
            if (running >= Math.max(1, DownloadConfig.concurrentCount)) {
                return;
            }
            // A task restarted before its old run ended waits for that run to end.
            if (task.state == DownloadTask.STATE_WAITING && !task.active) {
                task.state = DownloadTask.STATE_DOWNLOADING;
                // active stays true until download's final block, even if the task is stopped and
                // restarted in between, so one task never has two runs writing its file.
                task.active = true;
                running++;
                changed(task);
                // schedule only flips state under the lock; the network work starts later on a
                // pool thread.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        download(task);
                    }
                });
            }
        }
    }

    private void download(DownloadTask task) {
        boolean done = false;
        File file = new File(task.getFileInfo().getSavePath());
        try {
            // If the folder can't be made, opening the output file throws into the catch below.
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status but 200 counts as a failure and ends with the task stopped.
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            // -1 when the server sends no length; percent then stays 0 for the whole run.
            long total = conn.getContentLengthLong();
            long read = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                // The state is checked before each read, so a stop takes effect between chunks; a
                // read of 0 or -1 ends the loop.
                while (task.state == DownloadTask.STATE_DOWNLOADING && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    read += n;
                    // Example: 4,500,000 of 9,000,000 bytes gives 50. changed fires only when the
                    // whole percent moves, so at most 100 times per run.
                    int percent = total > 0 ? (int) (read * 100 / total) : 0;
                    if (percent != task.percent) {
                        task.percent = percent;
                        changed(task);
                    }
                }
            }
            // Finished only if still downloading and either the length was unknown or every byte
            // arrived; a stream cut short with a known length ends stopped.
            done = task.state == DownloadTask.STATE_DOWNLOADING && (total < 0 || read == total);
        } catch (Exception e) {
            // Timeouts (10 s) and other errors are only logged; done stays false, so the task
            // becomes stopped below.
            Logger.log(logTag, "下载失败-" + task.getUrl() + " " + e);
        }
        // Reached whatever happened above, so the slot is always freed and schedule can start the
        // next waiting task, including this one if it was restarted meanwhile.
        synchronized (this) {
            running--;
            task.active = false;
            // A task stopped or restarted during the run keeps the state that stop or start gave
            // it.
            if (task.state == DownloadTask.STATE_DOWNLOADING) {
                task.state = done ? DownloadTask.STATE_FINISHED : DownloadTask.STATE_STOPPED;
                task.percent = done ? 100 : task.percent;
            }
            changed(task);
            schedule();
        }
    }

    /**
     * Posting means listeners always run on the main thread, after the lock is released.
     */
    private void changed(final DownloadTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onTaskChanged(task);
                }
            }
        });
    }
}
