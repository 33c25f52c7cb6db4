/*
 * Keeps an account's cameras, base stations with their channels, and NVRs in the SQLite database
 * that DeviceController opens, along with alarm and face detection messages. Each device is
 * serialized whole through one Gson setup whose field names carry the declaring class, so saving,
 * loading and single-field updates must all use that key form. Device rows are addressed by user
 * name and MAC. A separate priority column is laid over the parsed object by loadDevices, and
 * saveOrder and updateField change stored rows in place. The methods that write devices are static
 * synchronized, so they share the class lock. reloadForUser rebuilds the system message and
 * activity lists held in AppConfig from the stored rows.
 */
package com.zendevo.zendevo.db.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.ActivityContent;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CommenEntry;
import com.zendevo.zendevo.entity.FaceDetectMessage;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.MessageAlarms;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Local store of the alarm messages and of the account's devices (see DeviceController for the
 * tables). A device row keeps the fields of plain types that describe the device (connection
 * data, names, versions, chosen route, stream type, order) as JSON; session state is not kept.
 */
public final class AlarmRepository {

    /** Session state that a restart must not bring back. */
    private static final Set<String> SESSION_FIELDS = new HashSet<>(Arrays.asList("handlerNO", "isConnected",
        "isLogin", "isBreak", "mLoginReturn", "handleState", "nvrSDKHandler", "isReStarting", "_isFirmwareUpgrading",
        "isOpenedVideoChannel", "mFirstConnect", "isSettingCompensation", "debugStatus", "isDetectConfigUpdated",
        "isDDNSPortUpdated", "isPushMinorLanguageUpdated", "isSetAlexaUpdated", "isSetPushConfigInfo",
        "needUpdateBpiInfo", "TAG"));

    /**
     * Every serialized field is named "SimpleClassName.field": a streamType field declared in
     * Camera becomes the key "Camera.streamType". Same-named fields in a class and its superclass
     * therefore get distinct keys, and updateField must build its keys the same way.
     */
    private static final Gson GSON = new GsonBuilder()
        .setFieldNamingStrategy(f -> f.getDeclaringClass().getSimpleName() + "." + f.getName())
        .setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // getDeclaredClass is the field's declared type, so a field declared as a list,
                // array or other object is skipped even when it is empty, which keeps nested
                // objects and references out of the row.
                Class<?> t = f.getDeclaredClass();
                // Plain means a primitive, String, enum, Boolean or any Number subclass. An int, a
                // Long and a String are kept, but a BpiInfo[] is not, which is why channels get
                // their own table.
                boolean plain = t.isPrimitive() || t == String.class || t.isEnum() || t == Boolean.class
                    || Number.class.isAssignableFrom(t);
                // Only a primitive boolean named isOnline is dropped, so online state is not
                // restored from disk; a Boolean wrapper with that name would still be stored.
                boolean onlineFlag = "isOnline".equals(f.getName()) && t == boolean.class;
                // A field is skipped when it is not plain, is that online flag, or its bare name
                // is in SESSION_FIELDS. Names are matched without the class prefix, so a session
                // name excludes that field in every class.
                return !plain || onlineFlag || SESSION_FIELDS.contains(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No whole class is ever skipped; filtering works field by field only.
                return false;
            }
        })
        .create();

    private AlarmRepository() {
    }

    private static SQLiteDatabase db() {
        // Each call asks the helper for its writable database rather than caching it here.
        return DeviceController.getInstance().getWritableDatabase();
    }

    private static String currentUserName() {
        return Account.getInstance().getUserName();
    }

    /**
     * Opens the database and makes sure the named table exists.
     */
    public static void loadTable(String table) {
        SQLiteDatabase db = db();
        // The table name is bound as an argument, so it is matched literally against
        // sqlite_master.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name=?", new String[] {table});
        try {
            if (!cursor.moveToFirst()) {
                // When the table is missing, the helper's onCreate is run on the open database; an
                // existing table leaves it untouched.
                DeviceController.getInstance().onCreate(db);
            }
        } finally {
            cursor.close();
        }
    }

    // ---------------------------------------------------------------- devices

    private static String tableOf(Device device) {
        if (device instanceof Camera) {
            return DeviceController.TAB_CAMERA;
        } else if (device instanceof BaseStation) {
            return DeviceController.TAB_BASESTATION;
        } else if (device instanceof NVR) {
            return DeviceController.TAB_NVR;
        }
        // Devices that are not a Camera, BaseStation or NVR have no table; updateField and
        // saveOrder skip them.
        return null;
    }

    /**
     * Writes one device row, with user name, MAC and priority as columns and the filtered GSON
     * JSON as data.
     */
    private static void insertDevice(SQLiteDatabase db, String table, Device device, String userName) {
        ContentValues values = new ContentValues();
        values.put("username", userName);
        values.put("mac", device.getMacAddr());
        values.put("priority", device.getPriority());
        values.put("data", GSON.toJson(device));
        // With CONFLICT_REPLACE, a row that clashes with an existing one under the table's
        // constraints replaces it instead of raising an error, so saving a device again overwrites
        // it.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static void insertBpiInfos(SQLiteDatabase db, BaseStation station, String userName) {
        // This station's old channels are cleared first so a channel that has disappeared does not
        // linger; this also lets the method work on its own.
        db.delete(DeviceController.TAB_BPI, "username=? and stationMac=?", new String[] {userName, station.getMacAddr()});
        BpiInfo[] bpiInfos = station.getBpiInfos();
        if (bpiInfos == null) {
            return;
        }
        // The array index is the channel number and null slots are skipped, so an array [a, null,
        // c] stores channels 0 and 2 only, and queryBpiInfos returns two entries without the gap.
        for (int i = 0; i < bpiInfos.length; i++) {
            if (bpiInfos[i] == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("username", userName);
            values.put("stationMac", station.getMacAddr());
            values.put("channel", i);
            values.put("mac", bpiInfos[i].getMacAddr());
            values.put("data", GSON.toJson(bpiInfos[i]));
            db.insertWithOnConflict(DeviceController.TAB_BPI, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Rebuilds devices of one kind from the JSON column.
     */
    private static <T extends Device> ArrayList<T> loadDevices(String table, Class<T> type, String userName) {
        ArrayList<T> devices = new ArrayList<>();
        // A null or empty user name yields an empty list without touching the database.
        if (TextUtils.isEmpty(userName)) {
            return devices;
        }
        // Rows with equal priority come back in insertion order through rowid.
        Cursor cursor = db().rawQuery("select data, priority from " + table + " where username=? order by priority, rowid",
            new String[] {userName});
        try {
            while (cursor.moveToNext()) {
                T device = GSON.fromJson(cursor.getString(0), type);
                // The priority column overrides whatever priority the JSON held, because saveOrder
                // updates only the column.
                device.setPriority(cursor.getInt(1));
                devices.add(device);
            }
        } finally {
            cursor.close();
        }
        return devices;
    }

    /**
     * Replaces the stored devices of the user by the given lists, base stations with their
     * channels. A null list leaves that kind of device as stored.
     */
    public static synchronized void saveDevices(ArrayList<Camera> cameras, ArrayList<BaseStation> baseStations,
        ArrayList<NVR> nvrs, String userName) {
        // Without a user name nothing is written.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        SQLiteDatabase db = db();
        String[] user = new String[] {userName};
        // All deletes and inserts run in one transaction, ended in finally. If any step throws,
        // setTransactionSuccessful is never reached and every change is rolled back, so the stored
        // device set is never half replaced.
        db.beginTransaction();
        try {
            // A null list keeps the stored cameras, while an empty list deletes them all:
            // saveDevices(new ArrayList<>(), null, null, user) clears the cameras only.
            if (cameras != null) {
                db.delete(DeviceController.TAB_CAMERA, "username=?", user);
                for (Camera camera : cameras) {
                    insertDevice(db, DeviceController.TAB_CAMERA, camera, userName);
                }
            }
            if (baseStations != null) {
                db.delete(DeviceController.TAB_BASESTATION, "username=?", user);
                // All of the user's channels are removed together with the stations, so channels
                // of a station that is gone do not outlive it.
                db.delete(DeviceController.TAB_BPI, "username=?", user);
                for (BaseStation station : baseStations) {
                    insertDevice(db, DeviceController.TAB_BASESTATION, station, userName);
                    insertBpiInfos(db, station, userName);
                }
            }
            if (nvrs != null) {
                db.delete(DeviceController.TAB_NVR, "username=?", user);
                for (NVR nvr : nvrs) {
                    insertDevice(db, DeviceController.TAB_NVR, nvr, userName);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The user's cameras in the saved order. */
    public static ArrayList<Camera> loadCameras(String userName) {
        return loadDevices(DeviceController.TAB_CAMERA, Camera.class, userName);
    }

    /** The user's base stations in the saved order; their channels come from queryBpiInfos. */
    public static ArrayList<BaseStation> loadDeviceGroups(String userName) {
        return loadDevices(DeviceController.TAB_BASESTATION, BaseStation.class, userName);
    }

    /** The user's NVRs in the saved order. */
    public static ArrayList<NVR> loadAccessories(String userName) {
        return loadDevices(DeviceController.TAB_NVR, NVR.class, userName);
    }

    /** The stored channels of one base station, by channel. */
    public static ArrayList<BpiInfo> queryBpiInfos(String stationMac, String userName) {
        ArrayList<BpiInfo> bpiInfos = new ArrayList<>();
        // Unlike loadDevices, there is no empty-name check here; a user or station with no rows
        // gives an empty list.
        Cursor cursor = db().rawQuery("select data from " + DeviceController.TAB_BPI
            + " where username=? and stationMac=? order by channel", new String[] {userName, stationMac});
        try {
            while (cursor.moveToNext()) {
                bpiInfos.add(GSON.fromJson(cursor.getString(0), BpiInfo.class));
            }
        } finally {
            cursor.close();
        }
        return bpiInfos;
    }

    /** Stores the camera as it is now for the signed-in user. */
    public static synchronized void saveCamera(Camera camera) {
        // Nothing is stored when no user is signed in, so rows never get an empty user name.
        if (camera == null || TextUtils.isEmpty(currentUserName())) {
            return;
        }
        insertDevice(db(), DeviceController.TAB_CAMERA, camera, currentUserName());
    }

    /**
     * The camera is gone from the account: its row, its alarm messages and its face detection
     * messages are deleted.
     */
    public static synchronized void deleteCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        // Only the current user's row for this MAC is removed. The message deletes that follow are
        // separate statements built by AlarmMsgSql and FaceDetectSql.
        db().delete(DeviceController.TAB_CAMERA, "username=? and mac=?", new String[] {currentUserName(), camera.getMacAddr()});
        DeviceController.getInstance().deleteByQuery(AlarmMsgSql.deleteByDevice(camera));
        DeviceController.getInstance().deleteByQuery(FaceDetectSql.deleteByDeviceMac(camera.getMacAddr()));
    }

    /** Writes one persisted field of a stored device; nothing happens when it is not stored. */
    private static synchronized void updateField(Device device, String field, Object value) {
        // Reads, modifies and writes back the JSON column; holding the class lock keeps two
        // updates to the same row from overwriting each other's change.
        String table = tableOf(device);
        if (table == null) {
            return;
        }
        String[] key = new String[] {currentUserName(), device.getMacAddr()};
        Cursor cursor = db().rawQuery("select data from " + table + " where username=? and mac=?", key);
        try {
            // A device not stored for the current user is left alone, and the finally block still
            // closes the cursor on this early return.
            if (!cursor.moveToFirst()) {
                return;
            }
            JsonObject data = JsonParser.parseString(cursor.getString(0)).getAsJsonObject();
            // The key must have the "SimpleClassName.field" form of the naming strategy, or the
            // value is not read back into the object. The value goes through GSON.toJsonTree, so
            // an int 1 becomes the JSON number 1.
            data.add(field, GSON.toJsonTree(value));
            ContentValues values = new ContentValues();
            values.put("data", data.toString());
            // Only the data column changes; MAC, priority and user name stay as they are.
            db().update(table, values, "username=? and mac=?", key);
        } finally {
            cursor.close();
        }
    }

    /** Keeps the route that reached the device: 0 UID, 1 IP/DDNS (camera or NVR). */
    public static void saveConnectType(Device device, int connectType) {
        // The key uses the runtime class, so a Camera writes "Camera.connectType" and an NVR
        // writes "NVR.connectType".
        updateField(device, device.getClass().getSimpleName() + ".connectType", connectType);
    }

    /**
     * Stores the camera's stream type in its JSON row under "Camera.streamType".
     */
    public static void updateStreamType(Camera camera, int type) {
        updateField(camera, "Camera.streamType", type);
    }

    /** Marks that the camera has been opened once. */
    public static void saveFirstClick(Camera camera) {
        // The key "Camera.firstcCick" is written as it stands, with the value 1.
        updateField(camera, "Camera.firstcCick", 1);
    }

    /** Keeps each device's priority (the user's order) for the signed-in user. */
    public static synchronized void saveOrder(ArrayList list) {
        // Only the priority column is updated, row by row and outside a transaction; devices that
        // are not yet stored are not inserted.
        SQLiteDatabase db = db();
        for (Object item : list) {
            // Every element must be a Device, or the cast throws ClassCastException.
            Device device = (Device) item;
            String table = tableOf(device);
            if (table == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("priority", device.getPriority());
            db.update(table, values, "username=? and mac=?", new String[] {currentUserName(), device.getMacAddr()});
        }
    }

    // ---------------------------------------------------------------- messages

    /**
     * Stores one alarm message for the current user tag; a message whose msgId is already stored is
     * left as it is. Returns the new seqno, or -1.
     */
    public static long saveAlarm(MessageAlarm alarm) {
        // isPic is computed before its column is filled, and a missing user tag is taken from the
        // account, so a row is never stored without one.
        AlarmMsgSql.computeIsPic(alarm);
        if (TextUtils.isEmpty(alarm.getUserTag())) {
            alarm.setUserTag(Account.getInstance().getUserTag());
        }
        ContentValues values = new ContentValues();
        values.put("msgId", alarm.getMsgId());
        values.put("usertag", alarm.getUserTag());
        values.put("mac", alarm.getMac());
        values.put("stationMac", alarm.getStationMac());
        values.put("devName", alarm.getDevName());
        values.put("date", alarm.getDate());
        values.put("ipcTimes", alarm.getIPCTimes());
        values.put("type", alarm.getType());
        values.put("read", alarm.getRead() ? 1 : 0);
        values.put("answer", alarm.getAnswer() ? 1 : 0);
        values.put("mediaId", alarm.getMediaId());
        values.put("mediaRes", alarm.getMediaRes());
        values.put("mediaPre", alarm.getMediaPre());
        values.put("isPic", alarm.getIsPic());
        values.put("channel", alarm.getChannel());
        values.put("content", alarm.getContent());
        // CONFLICT_IGNORE makes insertWithOnConflict return -1 when a constraint conflict skips
        // the row, as for a msgId already stored; it also returns -1 when the insert fails for
        // other reasons.
        long seqno = db().insertWithOnConflict("tab_alarmmsg", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // The database id is set only for a new row, so an ignored duplicate keeps whatever id the
        // object already had.
        if (seqno != -1) {
            alarm.setDBID(seqno);
        }
        return seqno;
    }

    /**
     * Builds a message from a cursor row by column name. getColumnIndexOrThrow throws
     * IllegalArgumentException when a column is missing, so any query feeding this must return
     * seqno and every message column.
     */
    private static MessageAlarm toAlarm(Cursor c) {
        MessageAlarm alarm = new MessageAlarm();
        alarm.setDBID(c.getLong(c.getColumnIndexOrThrow("seqno")));
        alarm.setMsgId(c.getString(c.getColumnIndexOrThrow("msgId")));
        alarm.setUserTag(c.getString(c.getColumnIndexOrThrow("usertag")));
        alarm.setMac(c.getString(c.getColumnIndexOrThrow("mac")));
        alarm.setStationMac(c.getString(c.getColumnIndexOrThrow("stationMac")));
        alarm.setDevName(c.getString(c.getColumnIndexOrThrow("devName")));
        alarm.setDate(c.getString(c.getColumnIndexOrThrow("date")));
        alarm.setIPCTimes(c.getString(c.getColumnIndexOrThrow("ipcTimes")));
        alarm.setType(c.getInt(c.getColumnIndexOrThrow("type")));
        // Flags are stored as 1 or 0, and any other value reads back as false.
        alarm.setRead(c.getInt(c.getColumnIndexOrThrow("read")) == 1);
        alarm.setAnswer(c.getInt(c.getColumnIndexOrThrow("answer")) == 1);
        alarm.setMediaId(c.getString(c.getColumnIndexOrThrow("mediaId")));
        alarm.setMediaRes(c.getString(c.getColumnIndexOrThrow("mediaRes")));
        alarm.setMediaPre(c.getString(c.getColumnIndexOrThrow("mediaPre")));
        alarm.setIsPic(c.getInt(c.getColumnIndexOrThrow("isPic")));
        alarm.setChannel(c.getInt(c.getColumnIndexOrThrow("channel")));
        alarm.setContent(c.getString(c.getColumnIndexOrThrow("content")));
        return alarm;
    }

    /**
     * The days that hold alarm messages, newest first, as yyyyMMdd (the calendar's form). mac,
     * stationMac and type narrow them as AlarmMsgSql.selectDistinctDates does.
     */
    public static ArrayList<String> queryAlarmDates(String mac, String stationMac, int type) {
        // LinkedHashSet keeps the query's order while dropping repeats, so two messages on one day
        // give a single entry.
        Set<String> days = new LinkedHashSet<>();
        try {
            Cursor cursor = db().rawQuery(AlarmMsgSql.selectDistinctDates(mac, stationMac, type), null);
            try {
                while (cursor.moveToNext()) {
                    // Every non-digit is stripped and the first eight digits are kept, so a stored
                    // "YYYY-MM-DD hh:mm:ss" becomes "YYYYMMDD"; a null date, or one with fewer
                    // than eight digits, is skipped.
                    String digits = cursor.getString(0) == null ? "" : cursor.getString(0).replaceAll("[^0-9]", "");
                    if (digits.length() >= 8) {
                        days.add(digits.substring(0, 8));
                    }
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure is printed and the days collected so far are returned, so callers get an
            // empty or partial list instead of an exception.
            e.printStackTrace();
        }
        return new ArrayList<>(days);
    }

    /**
     * The alarm messages of the given types (all when empty) and devices, on the given day when it
     * is not empty, grouped by day, newest first.
     */
    public static ArrayList<MessageAlarms> queryMessageAlarms(List<Integer> types, List<CommenEntry> devices, String date) {
        ArrayList<MessageAlarms> groups = new ArrayList<>();
        try {
            Cursor cursor = db().rawQuery(AlarmMsgSql.selectByFilter(types, devices, date), null);
            try {
                // Messages join the current group while their day matches the previous row's, so
                // grouping relies on the query returning rows sorted by date; rows of one day that
                // are not adjacent would form two groups.
                MessageAlarms group = null;
                while (cursor.moveToNext()) {
                    MessageAlarm alarm = toAlarm(cursor);
                    // The day is the first ten characters of the date, or the whole date when it
                    // is shorter; a null date is grouped under "".
                    String day = alarm.getDate() == null ? "" : alarm.getDate().substring(0, Math.min(10, alarm.getDate().length()));
                    if (group == null || !group.getTitle().equals(day)) {
                        group = new MessageAlarms(day, new ArrayList<MessageAlarm>());
                        groups.add(group);
                    }
                    group.getMessageAlarms().add(alarm);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            // As in queryAlarmDates, errors are printed and the groups built so far are returned.
            e.printStackTrace();
        }
        return groups;
    }

    /**
     * Inserts one face detection row and writes the new row id back as the message id.
     */
    public static void saveFaceDetect(FaceDetectMessage message) {
        ContentValues values = new ContentValues();
        values.put("userid", message.getUserid());
        values.put("deviceId", message.getDeviceId());
        values.put("deviceMac", message.getDeviceMac());
        values.put("baseFaceId", message.getBaseFaceId());
        values.put("picPath", message.getPicPath());
        values.put("createTime", message.getCreateTime());
        long id = db().insert("face_detect_message", null, values);
        // insert returns -1 on failure, so the message id then becomes "-1".
        message.setMessageId(String.valueOf(id));
    }

    // ---------------------------------------------------------------- account

    /**
     * After the account's server data (user tag) is known: the system messages and activity
     * center entries stored for the user tag are put back into AppConfig.
     */
    public static void reloadAll() {
        reloadForUser(Account.getInstance().getUserId());
    }

    /**
     * Same as reloadAll for the given signed-in user; a user id that is not the signed-in one
     * loads nothing.
     */
    public static void reloadForUser(String userId) {
        // Only the signed-in user's id passes; a null, empty or different id returns at once
        // without reading anything.
        if (TextUtils.isEmpty(userId) || !userId.equals(Account.getInstance().getUserId())) {
            return;
        }
        // Both lists are read in full before AppConfig is touched, so an exception while reading
        // leaves AppConfig's current lists unchanged.
        List<MessageSystem> systemMessages = new ArrayList<>();
        Cursor cursor = db().rawQuery(SystemMsgSql.selectAll(), null);
        try {
            while (cursor.moveToNext()) {
                systemMessages.add(new MessageSystem(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("valid")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ipcMac")),
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("dataParam")),
                    cursor.getString(cursor.getColumnIndexOrThrow("description")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mac")),
                    cursor.getString(cursor.getColumnIndexOrThrow("devName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("code")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                    cursor.getString(cursor.getColumnIndexOrThrow("url")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1,
                    cursor.getString(cursor.getColumnIndexOrThrow("jumpType")),
                    cursor.getString(cursor.getColumnIndexOrThrow("jumpUrl"))));
            }
        } finally {
            cursor.close();
        }
        List<ActivityContent> contents = new ArrayList<>();
        cursor = db().rawQuery(ActivityCenterSql.selectAll(), null);
        try {
            while (cursor.moveToNext()) {
                ActivityContent content = new ActivityContent();
                content.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                content.setActivityContext(cursor.getString(cursor.getColumnIndexOrThrow("activityContext")));
                content.setImgUrl(cursor.getString(cursor.getColumnIndexOrThrow("imgUrl")));
                content.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                content.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")) == 1);
                contents.add(content);
            }
        } finally {
            cursor.close();
        }
        // clear followed by addAll replaces the contents in place, keeping the same list objects
        // for any code that holds them.
        AppConfig.systemMessages.clear();
        AppConfig.systemMessages.addAll(systemMessages);
        AppConfig.activityContents.clear();
        AppConfig.activityContents.addAll(contents);
    }
}
