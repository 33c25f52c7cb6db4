/*
 * Key names for AppPreferences, visible only inside this package; changing a value orphans any
 * data saved under the old key.
 */
package com.zendevo.zendevo.prefs;

public class PrefKeys {
    static String accessToken = "accessToken";
    static String refreshToken = "refreshToken";
    static String tokenExpires = "tokenExpires";
    static String isLogin = "isLogin";

    static String betaStatus = "betaStatus";
    static String autoEncryptKey = "autoencryptkey";
}
