package com.zendevo.zendevo.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text encodings for storage and the cloud: SQL string literals, Base64 for credentials kept in
 * preferences and passwords exchanged with the cloud, folder names from MAC addresses and the
 * key derived from the account password.
 */
public class MacUtils {

    private MacUtils() {
    }

    /** The text as the inside of an SQL string literal (quotes doubled). */
    public static String escapeSql(String text) {
        return text == null ? "" : text.replace("'", "''");
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Reverses encode; text that is not Base64 is returned as it is. */
    public static String decodePassword(String encoded) {
        if (encoded == null || encoded.length() == 0) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    /** The folder name older versions used for a device's files. */
    public static String encodeMac(String mac) {
        if (mac == null) {
            return "";
        }
        return Base64.encodeToString(mac.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** MD5 of the password, as lower-case hex. */
    public static String encryptKey(String password) {
        if (password == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
