/*
 * Builds SQL for tab_systemmsg, each statement limited to the current Account's user tag, escaped
 * with MacUtils.escapeSql.
 */
package com.zendevo.zendevo.db.sql;

import com.zendevo.zendevo.entity.Account;

public final class SystemMsgSql {

    /**
     * 
     * 方法描述：SQL语句
     */
    public static String deleteById(String id) {
        // id goes in unquoted and must be a numeric literal.
        String sql = "delete from tab_systemmsg where usertag='"
            + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "' and id=" + id;

        return sql;
    }

    static String selectAll() {
        String sql = "select * from tab_systemmsg " + " where usertag='"
            + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "'";
        return sql;
    }

    /**
     * 
     * 方法描述：标记系统消息为已读
     */
    public static String markRead(String id){
        // Marks one message read, matching both the user tag and the unquoted id.
        String sql = "update tab_systemmsg set read = 1 " + " where usertag='"
            + com.zendevo.zendevo.util.MacUtils.escapeSql(Account.getInstance().getUserTag()) + "' and id=" + id;
        return sql;
    }
}
