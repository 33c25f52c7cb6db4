/*
 * Small string helpers that share one SecureRandom: a blank test that also treats the exact text
 * "null" as empty, a hex form of each UTF-16 unit, and random letter-and-digit strings.
 */
package com.zendevo.zendevo.util;

import java.security.SecureRandom;

/**
 * String helpers.
 */
public class StringUtil {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    private StringUtil() {
    }

    public static boolean isEmpty(String text) {
        // Trimming makes whitespace-only text empty, but the "null" match is exact, so " null " is
        // not empty.
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    /** The text as the devices' Unicode form: four hex digits per UTF-16 unit. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Upper-case and zero-padded: "é" (U+00E9) gives "00E9"; a character outside the BMP
            // gives two groups, one per surrogate.
            sb.append(String.format("%04X", (int) text.charAt(i)));
        }
        return sb.toString();
    }

    /** length random letters and digits. */
    public static String randomString(int length) {
        // A length of zero gives "".
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
