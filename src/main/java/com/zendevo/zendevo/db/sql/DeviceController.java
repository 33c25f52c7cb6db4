package com.zendevo.zendevo.db.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendevo.zendevo.ZendevoApplication;

/**
 * The app's one SQLite database: the message tables that the SQL builders of this package name and
 * the device tables of AlarmRepository. Devices keep their key columns plus the persisted fields
 * as JSON in "data"; "priority" holds the order the user chose.
 */
public class DeviceController extends SQLiteOpenHelper {

    static final String DB_NAME = "zendevo.db";
    static final int DB_VERSION = 1;

    static final String TAB_CAMERA = "tab_camera";
    static final String TAB_BASESTATION = "tab_basestation";
    static final String TAB_BPI = "tab_bpi";
    static final String TAB_NVR = "tab_nvr";

    private static final String[] CREATE = {
        "create table if not exists tab_alarmmsg (seqno integer primary key autoincrement, msgId text unique,"
            + " usertag text, mac text, stationMac text, devName text, date text, ipcTimes text, type integer,"
            + " read integer default 0, answer integer default 0, mediaId text, mediaRes text, mediaPre text,"
            + " isPic integer default 0, channel integer default 0, content text)",
        "create table if not exists tab_systemmsg (id integer, usertag text, valid integer, ipcMac text, title text,"
            + " dataParam text, description text, mac text, devName text, code text, type integer, url text,"
            + " read integer default 0, jumpType text, jumpUrl text, primary key (usertag, id))",
        "create table if not exists tab_activity_center (id integer, usertag text, activityContext text,"
            + " imgUrl text, url text, read integer default 0, primary key (usertag, id))",
        "create table if not exists face_detect_message (messageId integer primary key autoincrement,"
            + " userid text, deviceId text, deviceMac text, baseFaceId text, picPath text, createTime text)",
        "create table if not exists " + TAB_CAMERA + " (username text, mac text, priority integer default -1,"
            + " data text, primary key (username, mac))",
        "create table if not exists " + TAB_BASESTATION + " (username text, mac text, priority integer default -1,"
            + " data text, primary key (username, mac))",
        "create table if not exists " + TAB_BPI + " (username text, stationMac text, channel integer, mac text,"
            + " data text, primary key (username, stationMac, channel))",
        "create table if not exists " + TAB_NVR + " (username text, mac text, priority integer default -1,"
            + " data text, primary key (username, mac))",
    };

    private static DeviceController instance;

    private DeviceController(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DeviceController getInstance() {
        if (instance == null) {
            instance = new DeviceController(ZendevoApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Runs one statement built by the SQL classes of this package (delete, or an update that marks
     * rows read or answered). Returns false when the statement fails.
     */
    public boolean deleteByQuery(String sql) {
        try {
            getWritableDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
