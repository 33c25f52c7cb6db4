package com.zendevo.zendevo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The queue of device connection tasks (logins, releases). Every TaskQueue feeds one shared
 * queue whose tasks run one after another on a background thread, in the order added.
 */
public class TaskQueue {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final List<Runnable> pending = new ArrayList<>();

    public void addTask(final Runnable task) {
        synchronized (pending) {
            pending.add(task);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(task);
                }
                task.run();
            }
        });
    }

    /** The tasks added and not started yet. */
    public List<Runnable> getPendingTasks() {
        synchronized (pending) {
            return new ArrayList<>(pending);
        }
    }
}
