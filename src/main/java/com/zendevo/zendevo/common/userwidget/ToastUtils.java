/*
 * Keeps one static Toast and posts every show and cancel to a main-thread handler, so calls from
 * any thread run in order on the main thread. Each show cancels the toast kept from the previous
 * one before making, showing and storing a new one; cancel cancels it and forgets it. Overloads
 * without a context use the application context and do nothing when it is null.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.zendevo.zendevo.ZendevoApplication;

/**
 * Short messages at the bottom of the screen. One toast at a time: a new one replaces the one
 * showing. A layout id shows that layout as the toast.
 */
public class ToastUtils {
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(String message) {
        show(ZendevoApplication.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /** A string id shows that text; a layout id shows that layout. */
    public static void show(int resId) {
        Context context = ZendevoApplication.getAppContext();
        if (context == null) {
            return;
        }
        // The resource's type name picks the path: "layout" inflates it as the toast's view, and
        // any other type is read as a string.
        if ("layout".equals(context.getResources().getResourceTypeName(resId))) {
            showLayout(context, resId);
        } else {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(int resId) {
        Context context = ZendevoApplication.getAppContext();
        // Reads the id as a string only; a layout id is not inflated here.
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_LONG);
        }
    }

    public static void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }

    private static void show(final Context context, final String message, final int duration) {
        // A null message is dropped before anything is posted.
        if (context == null || message == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                // The application context keeps the toast from holding on to the calling screen.
                toast = Toast.makeText(context.getApplicationContext(), message, duration);
                toast.show();
            }
        });
    }

    private static void showLayout(final Context context, final int layoutId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(context.getApplicationContext());
                toast.setView(LayoutInflater.from(context).inflate(layoutId, null));
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
