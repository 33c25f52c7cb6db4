/*
 * Builds SQL for tab_activity_center, each statement limited to the current Account's user tag,
 * escaped with MacUtils.escapeSql.
 */
package com.zendevo.zendevo.db.sql;

import com.zendevo.zendevo.entity.Account;

public final class ActivityCenterSql {

    /**
     * 
     * 方法描述：SQL语句
     */
    public static String deleteById(String id) {
        // The id is appended unquoted, so it must be a numeric literal for the comparison to work
        // as written.
        String sql = "delete from tab_activity_center where usertag='"
            + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "' and id=" + id;

        return sql;
    }

    static String selectAll() {
        String sql = "select * from tab_activity_center " + " where usertag='"
            + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "'";
        return sql;
    }

    public static String markAllRead() {
        // Marks every row of the current user read.
        String sql = "update tab_activity_center set read = 1 " + " where usertag='"
            + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "'";
        return sql;
    }
}
