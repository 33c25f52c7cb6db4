/*
 * Stand-in for the native IvyIo crypto library. generatePassword gives the factory password of a
 * device from its uid; here a fixed digest of the uid (the simulated devices of stubs/devices.json
 * carry their passwords in the file instead).
 */
package com.ivyio.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class IvyCryptoJni {

    public static String generatePassword(String uid) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(uid).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
