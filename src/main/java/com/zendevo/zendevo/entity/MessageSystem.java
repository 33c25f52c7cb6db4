/*
 * Carries one cloud system message. compareToLocalData merges a fetched list with the read marks
 * kept per account in tab_systemmsg. It takes the current user tag from Account and the writable
 * database from DeviceController. For each message it then either copies the stored read mark into
 * the object or inserts a new row. The objects in the passed list are changed in place, so callers
 * see the merged read flags after the call.
 */
package com.zendevo.zendevo.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendevo.zendevo.db.sql.DeviceController;

import java.util.List;

/**
 * A system message from the cloud (tab_systemmsg holds the read marks).
 */
public class MessageSystem {
    private String id;
    private int valid;
    private String ipcMac;
    private String title;
    private String dataParam;
    private String description;
    private String mac;
    private String devName;
    private String code;
    private int type;
    private String url;
    private boolean read;
    /**
     * These stay empty unless the fourteen-argument constructor is used, so compareToLocalData
     * stores "" for them when a message was built with the shorter constructor.
     */
    private String jumpType = "";
    private String jumpUrl = "";

    public MessageSystem(String id, int valid, String ipcMac, String title, String dataParam, String description,
        String mac, String devName, String code, int type, String url, boolean read) {
        this.id = id;
        this.valid = valid;
        this.ipcMac = ipcMac;
        this.title = title;
        this.dataParam = dataParam;
        this.description = description;
        this.mac = mac;
        this.devName = devName;
        this.code = code;
        this.type = type;
        this.url = url;
        this.read = read;
    }

    /**
     * Runs the twelve-argument constructor first, then sets the two jump fields on top.
     */
    public MessageSystem(String id, int valid, String ipcMac, String title, String dataParam, String description,
        String mac, String devName, String code, int type, String url, boolean read, String jumpType, String jumpUrl) {
        this(id, valid, ipcMac, title, dataParam, description, mac, devName, code, type, url, read);
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
    }

    public String getId() {
        return id;
    }

    public int getValid() {
        return valid;
    }

    public String getIpcMac() {
        return ipcMac;
    }

    public String getTitle() {
        return title;
    }

    public String getDataParam() {
        return dataParam;
    }

    public String getDescription() {
        return description;
    }

    public String getMac() {
        return mac;
    }

    public String getDevName() {
        return devName;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJump_url() {
        return jumpUrl;
    }

    /**
     * Takes each fetched message's read mark from tab_systemmsg and stores the messages not seen
     * before as unread. Returns true when any message is unread.
     */
    public static boolean compareToLocalData(List list) {
        // Stays false when the list is empty.
        boolean hasUnread = false;
        String userTag = Account.getInstance().getUserTag();
        SQLiteDatabase db = DeviceController.getInstance().getWritableDatabase();
        for (Object item : list) {
            // Each element is cast to MessageSystem. An element of any other type throws
            // ClassCastException part way through, after rows for the earlier elements may already
            // be inserted.
            MessageSystem msg = (MessageSystem) item;
            // The lookup uses both user tag and id, so the same message id keeps a separate read
            // mark for each account.
            Cursor cursor = db.rawQuery("select read from tab_systemmsg where usertag=? and id=?",
                new String[] {userTag, msg.getId()});
            try {
                // When a row exists, read becomes true only if the stored value is 1; any other
                // stored value reads as unread.
                if (cursor.moveToFirst()) {
                    msg.setRead(cursor.getInt(0) == 1);
                } else {
                    // When there is no row, the message is stored with the read flag it arrived
                    // with.
                    ContentValues values = new ContentValues();
                    values.put("id", msg.getId());
                    values.put("usertag", userTag);
                    values.put("valid", msg.getValid());
                    values.put("ipcMac", msg.getIpcMac());
                    values.put("title", msg.getTitle());
                    values.put("dataParam", msg.getDataParam());
                    values.put("description", msg.getDescription());
                    values.put("mac", msg.getMac());
                    values.put("devName", msg.getDevName());
                    values.put("code", msg.getCode());
                    values.put("type", msg.getType());
                    values.put("url", msg.getUrl());
                    values.put("read", msg.getRead() ? 1 : 0);
                    values.put("jumpType", msg.getJumpType());
                    values.put("jumpUrl", msg.getJump_url());
                    // With CONFLICT_IGNORE, an insert that clashes with an existing row is skipped
                    // rather than raising an error.
                    db.insertWithOnConflict("tab_systemmsg", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
            } finally {
                // Closing in finally frees the cursor even if the insert throws.
                cursor.close();
            }
            // This check runs after the merge. A stored read of 1 turns a message the server sent
            // unread into read and leaves hasUnread false. A stored 0 makes it count as unread.
            if (!msg.getRead()) {
                hasUnread = true;
            }
        }
        return hasUnread;
    }
}
