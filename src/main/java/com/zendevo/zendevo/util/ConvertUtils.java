/*
 * Static helpers for converting binary digit strings to numbers, dp to pixels, and plain text to a
 * regex literal.
 */
package com.zendevo.zendevo.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * 类型转换的工具类
 */

public class ConvertUtils {

    /**
     * 二进制字符串转换为整数
     */
    public static int binaryStringToInt(String str) {
        // Walks from the last character, adding 1 << i for each '1'. For example, "101" gives 1 +
        // 4 = 5.
        int result = 0;
        for (int i = 0; i < str.length(); i++) {
            // Each character is parsed as a digit, so a non-digit character throws
            // NumberFormatException, and any digit other than 1 adds nothing.
            if (Integer.parseInt(str.charAt(str.length() - 1 - i) + "") == 1) {
                result = result + (1 << i);
            }
        }
        return result;
    }

    /**
     * 二进制转换为整数
     */
    public static long binaryStringToLong(String str) {
        long result = 0;
        // Builds each power of two by repeated doubling for its distance from the end. For
        // example, "110" adds 2 and 4 for 6. Characters other than '1' are skipped without error.
        for (int i = str.length() - 1; i >= 0; i--) {
            if (str.charAt(i) == '1') {
                long temp = 1;
                for (int j = 0; j < str.length() - i - 1; j++)
                    temp *= 2;
                result = result + temp;
            }
        }
        return result;
    }

    /**
     * 转换出dp在不同分辨率设备上对应的px
     */
    public static float dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        // Scales by the display density. For example, 16 dp at density 2.0 gives 32.0 px.
        float px = r.getDisplayMetrics().density * dp;
        return px;
    }


    /**
     * 字符串转换为正则专用字符串
     */
    public static String escapeRegex(String str) {
        // Every regex metacharacter is escaped. Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(str)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                // Backslash is handled first so the escapes added for other characters are not
                // doubled again. For example, "a.b" becomes "a\.b".
                if (str.charAt(i) == '\\') {
                    sb.append("\\\\");
                } else if (str.charAt(i) == '[') {
                    sb.append("\\[");
                } else if (str.charAt(i) == ']') {
                    sb.append("\\]");
                } else if ("{}().*+?^$|".indexOf(str.charAt(i)) >= 0) {
                    sb.append('\\').append(str.charAt(i));
                } else {
                    sb.append(str.charAt(i));
                }
            }
            return sb.toString();
        }
        return str;
    }
}
