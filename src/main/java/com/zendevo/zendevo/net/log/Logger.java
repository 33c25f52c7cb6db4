/*
 * Writes each message to logcat at the given priority and, once init has found a usable directory,
 * appends the same line to a file named for the current day. All public methods funnel into write,
 * which fills in a missing tag or message before both outputs. The file writes share one class
 * lock with init.
 */
package com.zendevo.zendevo.net.log;

import android.content.Context;
import android.util.Log;

import com.zendevo.zendevo.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: each line goes to logcat and, once {@link #init(Context)} has run with the
 * storage directory set up, is also appended to a daily file under AppConfig.storageRoot + "Log/".
 */
public class Logger {
    private static final String DEFAULT_TAG = "Zendevo";
    /**
     * Null until init succeeds; while it is null, lines go to logcat only.
     */
    private static File logDir;

    private Logger() {
    }

    /** Opens the log directory under the storage path (called once storage may be written). */
    public static synchronized void init(Context context) {
        String root = AppConfig.storageRoot;
        // Without storageRoot it falls back to the app's external files directory, which the
        // platform can report as null.
        if (root == null && context != null && context.getExternalFilesDir(null) != null) {
            root = context.getExternalFilesDir(null).getPath() + "/";
        }
        if (root == null) {
            return;
        }
        File dir = new File(root, "Log");
        if (dir.exists() || dir.mkdirs()) {
            logDir = dir;
        }
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    /**
     * log and debug both write at the DEBUG priority.
     */
    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        write(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(throwable));
    }

    private static void write(int priority, String tag, String msg) {
        // A null or empty tag becomes the default tag, and a null message becomes the text "null".
        if (tag == null || tag.length() == 0) {
            tag = DEFAULT_TAG;
        }
        if (msg == null) {
            msg = "null";
        }
        Log.println(priority, tag, msg);
        appendToFile(priority, tag, msg);
    }

    /**
     * Synchronized on the class, like init, so lines from different threads are written whole and
     * logDir cannot change in the middle of a write.
     */
    private static synchronized void appendToFile(int priority, String tag, String msg) {
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(logDir, day + ".log"), true);
            // The level letter is "VVDIWE" at priority minus one, clamped to 0..5. DEBUG (3) gives
            // index 2, which is 'D'; ERROR (6) gives 'E'; ASSERT (7) clamps to 5, which is also
            // 'E'.
            writer.write(time + " " + "VVDIWE".charAt(Math.min(Math.max(priority - 1, 0), 5)) + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A failed write turns file logging off until init runs again.
            logDir = null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
