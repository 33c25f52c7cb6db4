/*
 * Builds SQL text for the tab_alarmmsg alarm table and derives an alarm's isPic value. String
 * values pass through MacUtils.escapeSql and are single-quoted, while seqno ids and type numbers
 * are concatenated directly. The device delete and every select add a usertag filter from the
 * current Account; the seqno-keyed update and delete do not. Type and text-match conditions come
 * from AppUtils helpers, and every select orders by date descending so the newest rows come first.
 */
package com.zendevo.zendevo.db.sql;

import android.text.TextUtils;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.CommenEntry;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.basestation.EDeviceType;

import java.util.List;

public final class AlarmMsgSql {

    /**
     * 
     * 方法描述：SQL，NVR按stationMac删除，其它设备按mac删除
     */
    public static String deleteByDevice(Device device) {
        String sql = "";
        // NVR alarms are matched on the stationMac column, so deleting an NVR clears rows recorded
        // under its MAC there; other devices match on their own mac column.
        if (device.getType() == EDeviceType.NVR) {
            sql = "delete from tab_alarmmsg where stationMac='" + com.zendevo.zendevo.util.MacUtils.escapeSql(device.getMacAddr()) + "'"
                + " and usertag='" + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "'";
        } else {
            sql = "delete from tab_alarmmsg where mac='" + com.zendevo.zendevo.util.MacUtils.escapeSql(device.getMacAddr()) + "'"
                + " and usertag='" + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "'";
        }
        return sql;
    }

    public static String deleteBySeqNo(long dbId) {
        return "delete from tab_alarmmsg where seqno=" + dbId;
    }

    static String selectByMac(String mac, List<Integer> types) {
        String sql;

        // The text from AppUtils.buildTypeCondition(types) follows a literal 'and', so it has to
        // form a complete condition by itself.
        sql =
            "select * from tab_alarmmsg " + "where " + "usertag= '" + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag())
                + "' " + "and  mac='" + com.zendevo.zendevo.util.MacUtils.escapeSql(mac) + "' and " + com.zendevo.zendevo.util.AppUtils.buildTypeCondition(types)
                + "  order by date desc";

        return sql;
    }

    /**
     * 
     * 方法描述：模糊搜索SQL
     * @return if types size =0 then it will search for all
     */
    static String selectByFilter(List<Integer> types, List<CommenEntry> containStr, String date) {
        String sql;
        // With an empty types list the type condition is left out, so alarms of every type match;
        // the contain condition sits in parentheses so whatever it joins stays grouped under the
        // usertag filter.
        if (types.size() == 0) {
            sql =
                "select * from tab_alarmmsg " + " where usertag='" + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag())
                    + "' and ( " + com.zendevo.zendevo.util.AppUtils.buildContainCondition(containStr) + " )";
        } else {
            sql =
                "select * from tab_alarmmsg " + " where usertag='" + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag())
                    + "' and ( " + com.zendevo.zendevo.util.AppUtils.buildContainCondition(containStr) + " ) and " + com.zendevo.zendevo.util.AppUtils.buildTypeCondition(types);
        }

        // A date filter is added only for a non-empty date and is matched with like '%...%', so a
        // partial value also matches longer stored dates.
        if (!TextUtils.isEmpty(date)) {
            String realDate = date;
            // An 8-character value without dashes is split 4-2-2: "12345678" becomes "1234-56-78".
            if (!date.contains("-") && date.length() == 8) {
                realDate = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
            }

            // A value in dd-dd-dddd form is reordered so the four-digit part leads: "12-34-5678"
            // becomes "5678-12-34". Reading from date instead of realDate gives the same result
            // here, because the first rewrite never produces this pattern.
            if (realDate.matches("[0-9]{2}-[0-9]{2}-[0-9]{4}")) {
                realDate = date.substring(6) + "-" + date.substring(0, 2) + "-" + date.substring(3, 5);
            }

            sql += "  and date like '%" + com.zendevo.zendevo.util.MacUtils.escapeSql(realDate) + "%'";
        }

        sql += " order by date desc";

        return sql;
    }

    /**
     * 
     * 方法描述：SQL，type为0时不按类型过滤
     */
    static String selectDistinctDates(String mac, String stationMac, int type) {
        String sql;
        // type 0 drops the type filter; any other value appends 'type=' with that number before
        // the ordering.
        if (type == 0) {
            // With neither mac nor stationMac, dates are limited to rows whose mac is in the list
            // from AppUtils.buildMacList; otherwise each non-empty value adds its own equality, so
            // both can apply together.
            if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(stationMac)) {

                sql =
                    "select distinct date from tab_alarmmsg " + " where usertag='"
                        + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "' and mac in "
                        + com.zendevo.zendevo.util.AppUtils.buildMacList() + " order by date desc";
            } else {
                sql =
                    "select distinct date from tab_alarmmsg " + " where usertag='"
                        + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "'";
                if (!TextUtils.isEmpty(mac)) {
                    sql += " and mac='" + com.zendevo.zendevo.util.MacUtils.escapeSql(mac) + "'";
                }
                if (!TextUtils.isEmpty(stationMac)) {
                    sql += " and stationMac='" + com.zendevo.zendevo.util.MacUtils.escapeSql(stationMac) + "'";
                }
                sql += " order by date desc";
            }
        } else {
            if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(stationMac)) {
                sql =
                    "select distinct date from tab_alarmmsg " + " where usertag='"
                        + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "' and mac in "
                        + com.zendevo.zendevo.util.AppUtils.buildMacList() + " and type=" + type + " order by date desc";
            } else {
                sql =
                    "select distinct date from tab_alarmmsg " + " where usertag='"
                        + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "'";
                if (!TextUtils.isEmpty(mac)) {
                    sql += " and mac='" + com.zendevo.zendevo.util.MacUtils.escapeSql(mac) + "'";
                }
                if (!TextUtils.isEmpty(stationMac)) {
                    sql += " and stationMac='" + com.zendevo.zendevo.util.MacUtils.escapeSql(stationMac) + "'";
                }
                sql += " and type=" + type + " order by date desc";
            }
        }
        return sql;
    }

    /**
     * Returns at most the two newest type 19 alarms of the current user ('limit 0,2' skips none
     * and takes two), narrowed by mac and stationMac only when those are non-empty.
     */
    static String selectLatestAlerts(String finalMac, String stationMac) {
        String sql =
            "select * from tab_alarmmsg " + " where usertag='" + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag())
                + "'";
        if (!TextUtils.isEmpty(finalMac)) {
            sql += " and mac='" + com.zendevo.zendevo.util.MacUtils.escapeSql(finalMac) + "'";
        }
        if (!TextUtils.isEmpty(stationMac)) {
            sql += " and stationMac= '" + com.zendevo.zendevo.util.MacUtils.escapeSql(stationMac) + "'";
        }
        sql += " " + "and type=19" + " order by date desc limit 0,2";
        return sql;
    }

    /**
     * 
     * 方法描述：根据预览资源类型设置isPic，jpg为1，gif为2，其它为0
     */
    public static void computeIsPic(MessageAlarm msgEntity) {
        // mediaRes is read as a comma list and mediaPre as an index into it: with mediaRes
        // "mp4,jpg" and mediaPre "1" the entry is "jpg", giving isPic 1.
        String mediaPre = msgEntity.getMediaRes();
        String[] urlArr = null;
        if (mediaPre != null) {
            urlArr = mediaPre.contains(",") ? mediaPre.split(",") : new String[] {mediaPre};
        } else {
            // A null mediaRes becomes a one-element array holding null, which matches neither
            // "jpg" nor "gif", so index 0 leaves isPic at 0.
            urlArr = new String[] {null};
        }
        int isPic = 0;
        // The index must be below the entry count; an empty mediaPre leaves isPic at 0, and a
        // non-numeric one makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(msgEntity.getMediaPre()) && urlArr.length > 0
            && Integer.parseInt(msgEntity.getMediaPre()) < urlArr.length) {
            if ("jpg".equals(urlArr[Integer.parseInt(msgEntity.getMediaPre())])) {
                isPic = 1;
            } else if ("gif".equals(urlArr[Integer.parseInt(msgEntity.getMediaPre())])) {
                isPic = 2;
            }
        }
        msgEntity.setIsPic(isPic);

    }

    /**
     * 
     * 方法描述：标记报警为已回复
     */
    public static String markAnswered(String dbId) {
        // dbId is appended unquoted and the update carries no usertag condition.
        String sql = "update tab_alarmmsg set answer = 1";
        sql += "  where seqno=" + dbId;
        return sql;
    }

    public static String markRead(MessageAlarm msg) {
        String sql = "update tab_alarmmsg set read = 1";
        sql += "  where seqno=" + msg.getDBID();
        return sql;
    }

    public static String addUniqueMsgIdIndex() {
        // DDL asking for a unique constraint on msgId in tab_alarmmsg.
        return "alter table " + "tab_alarmmsg add unique (msgId)";
    }

}
