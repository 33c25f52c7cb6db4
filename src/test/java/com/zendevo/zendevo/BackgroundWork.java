package com.zendevo.zendevo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * For tests: waits until the app's background work is done. Device calls and cloud requests run
 * on pooled threads and hand their results to the main looper.
 */
public final class BackgroundWork {
    private BackgroundWork() {
    }

    /**
     * Runs the main looper until no pooled thread is running a task and the looper has nothing
     * left to run, seen five times in a row (a task just handed to a pooled thread shows as busy
     * only once that thread runs).
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 5) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("background work still running");
            }
            shadowOf(Looper.getMainLooper()).idle();
            quiet = !busy() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a pooled thread other than the test's own is running a task (an idle one waits in getTask). */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            boolean pooled = false;
            boolean waiting = false;
            for (StackTraceElement frame : thread.getValue()) {
                if (ThreadPoolExecutor.class.getName().equals(frame.getClassName())) {
                    pooled |= "runWorker".equals(frame.getMethodName());
                    waiting |= "getTask".equals(frame.getMethodName());
                }
            }
            if (pooled && !waiting) {
                return true;
            }
        }
        return false;
    }
}
