/*
 * A bean for one activity-center entry, plus a static step that reconciles a fetched list with
 * SQLite. compareToLocalData works on DeviceController's writable database and scopes every lookup
 * and insert by the account's current user tag, so each signed-in user keeps separate read marks.
 */
package com.zendevo.zendevo.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendevo.zendevo.db.sql.DeviceController;

import java.util.List;

/**
 * One entry of the activity center; tab_activity_center keeps the entries seen and their read mark
 * per user tag.
 */
public class ActivityContent {
    /**
     * Strings start as "" rather than null, so the query arguments and inserted values are
     * non-null unless a setter stores null.
     */
    private String id = "";
    private String activityContext = "";
    private String imgUrl = "";
    private String url = "";
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityContext() {
        return activityContext;
    }

    public void setActivityContext(String activityContext) {
        this.activityContext = activityContext;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Takes each fetched entry's read mark from the local table and stores the entries not seen
     * before as unread. Returns true when any entry is unread.
     */
    public static boolean compareToLocalData(List list) {
        boolean hasUnread = false;
        String userTag = Account.getInstance().getUserTag();
        SQLiteDatabase db = DeviceController.getInstance().getWritableDatabase();
        // The list is raw, so every element must be an ActivityContent or the cast throws. An
        // empty list returns false without touching the table.
        for (Object item : list) {
            ActivityContent content = (ActivityContent) item;
            Cursor cursor = db.rawQuery("select read from tab_activity_center where usertag=? and id=?",
                new String[] {userTag, content.getId()});
            try {
                if (cursor.moveToFirst()) {
                    // Only a stored 1 counts as read; any other value leaves the entry unread.
                    content.setRead(cursor.getInt(0) == 1);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("id", content.getId());
                    values.put("usertag", userTag);
                    values.put("activityContext", content.getActivityContext());
                    values.put("imgUrl", content.getImgUrl());
                    values.put("url", content.getUrl());
                    values.put("read", 0);
                    // CONFLICT_IGNORE turns a row the table rejects as a duplicate into a silent
                    // no-op instead of an exception.
                    db.insertWithOnConflict("tab_activity_center", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    content.setRead(false);
                }
            } finally {
                // Closing in finally releases the cursor even when the insert throws.
                cursor.close();
            }
            if (!content.isRead()) {
                hasUnread = true;
            }
        }
        return hasUnread;
    }
}
