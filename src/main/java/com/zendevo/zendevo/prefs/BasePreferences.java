/*
 * Base for typed preference classes: it keeps the Context passed in and forwards each read and
 * write to the static methods of PrefsStore, which do the storage.
 */
package com.zendevo.zendevo.prefs;

import android.content.Context;

public abstract class BasePreferences {
    /**
     * May be null; PrefsStore then uses the application context instead.
     */
    protected Context context;

    public BasePreferences(Context context) {
        this.context = context;
    }

    /**
     * The one-argument getters fill in defaults: false here, -1 for ints, 0 for longs and an empty
     * string for strings.
     */
    public Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Results are boxed from the primitives PrefsStore returns, so these wrappers never return
     * null.
     */
    public Boolean getBoolean(String key, boolean defValue) {
        return PrefsStore.getBoolean2(context, key, defValue);
    }

    public Integer getInt(String key) {
        return getInt(key, -1);
    }

    public Integer getInt(String key, int defValue) {
        return PrefsStore.getInt2(context, key, defValue);
    }

    public Long getLong(String key) {
        return getLong(key, 0);
    }

    public Long getLong(String key, long defValue) {
        return PrefsStore.getLong2(context, key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return PrefsStore.getString2(context, key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        PrefsStore.putBoolean2(context, key, value);
    }

    public void putInt(String key, int value) {
        PrefsStore.putInt2(context, key, value);
    }

    public void putLong(String key, long value) {
        PrefsStore.putLong2(context, key, value);
    }

    public void putString(String key, String value) {
        PrefsStore.putString2(context, key, value);
    }
}
