package com.zendevo.zendevo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * For tests: waits until the app's background work is done, or has brought what a test reads.
 * Device calls and cloud requests run on pooled threads and hand their results to the main looper.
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
            idle();
            quiet = !busy() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            pause();
        }
    }

    /** Taps the view and runs what the tap posted to the main looper. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Runs the main looper for ms of real time, while background threads work. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            pause();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        throw new AssertionError("condition not met in time");
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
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
