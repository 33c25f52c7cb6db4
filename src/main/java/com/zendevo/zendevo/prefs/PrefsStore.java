/*
 * Static storage layer over one private SharedPreferences file named "PixelsHome", used by
 * BasePreferences. Each getter catches any exception, prints its stack trace and returns a fixed
 * fallback. Each put opens a fresh editor and applies the single change. A null Context is
 * replaced by the application context in both prefs and editor.
 */
package com.zendevo.zendevo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendevo.zendevo.ZendevoApplication;

public class PrefsStore {

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        try {
            // A key that holds another type throws ClassCastException, which the catch turns into
            // false.
            return prefs(context).getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static SharedPreferences.Editor editor(Context context) {
        if (context == null) {
            context = ZendevoApplication.getAppContext();
            return prefs(context).edit();
        }
        return prefs(context).edit();
    }

    public static int getInt2(Context context, String key, int defValue) {
        try {
            return prefs(context).getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long getLong2(Context context, String key, long defValue) {
        try {
            return prefs(context).getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * MODE_PRIVATE limits the file to this app; every read and write in the class goes through
     * this one file name.
     */
    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            context = ZendevoApplication.getAppContext();
            return context.getSharedPreferences("PixelsHome", Context.MODE_PRIVATE);
        }
        return context.getSharedPreferences("PixelsHome", Context.MODE_PRIVATE);
    }

    public static String getString2(Context context, String key, String defValue) {
        try {
            return prefs(context).getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = editor(context);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value, but nothing reports a disk failure.
        editor.putBoolean(key, value).apply();
    }

    public static void putInt2(Context context, String key, int value) {
        SharedPreferences.Editor editor = editor(context);
        editor.putInt(key, value).apply();
    }

    public static void putLong2(Context context, String key, long value) {
        SharedPreferences.Editor editor = editor(context);
        editor.putLong(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {
        SharedPreferences.Editor editor = editor(context);
        editor.putString(key, value).apply();
    }
}
