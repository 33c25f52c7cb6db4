/*
 * Builds delete statements for face_detect_message by device MAC or by message id; both values are
 * escaped and quoted, and neither statement filters by user tag.
 */
package com.zendevo.zendevo.db.sql;

public final class FaceDetectSql {
    public static String deleteByDeviceMac(String deviceMac) {
        return "delete from face_detect_message WHERE deviceMac='" + com.zendevo.zendevo.util.MacUtils.escapeSql(deviceMac)+"'";
    }
    public static String deleteByMessageId(String messageId) {
        return "DELETE FROM " + "face_detect_message" + " WHERE " + "messageId" + "=" + "'"+com.zendevo.zendevo.util.MacUtils.escapeSql(messageId)+"'";
    }

}
