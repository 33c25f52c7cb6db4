/*
 * Typed accessors over a single key-value preferences store, each method reading or writing one
 * fixed key through BasePreferences, most of them in getter and setter pairs on the same string.
 * Keys come either as literals or from PrefKeys, and a value is only read back by code that uses
 * exactly the same spelling. A few keys are built at call time: per-device and per-product keys
 * append an id, and user-scoped longs are prefixed with the current Account's user tag. The SMS
 * code counter packs a day and a count into one string, so the count restarts on a new day.
 */
package com.zendevo.zendevo.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.util.DateUtil;

/**
 * Holds no state of its own; the Context goes to BasePreferences and may be null, since PrefsStore
 * then falls back to the application context.
 */
public class AppPreferences extends BasePreferences {
    public AppPreferences(Context context) {
        super(context);
    }

    /**
     * Absent reads as the string "0", not the empty string that most string getters here fall back
     * to.
     */
    public String getBetaStatus() {
        return getString(PrefKeys.betaStatus, "0");
    }

    public void setAccountNickname(String data) {
        putString("accountnickname", data);
    }

    public void setSmartServiceSupported(boolean value) {
        putBoolean("isSupportSmartService", value);
    }

    public boolean isClickDebugEnabled() {
        return getBoolean("click_debug_enable", false);
    }

    public void setAccountPhoneNo(String value) {
        putString("accountphoneno", value);
    }

    /**
     * Stored as an int under PrefKeys.tokenExpires, so it must be written with this method or
     * writeInt; reading an int from a key that holds a long throws inside PrefsStore, which then
     * returns 0.
     */
    public void setTokenExpires(int value) {
        putInt(PrefKeys.tokenExpires, value);
    }

    public boolean isCloudVideoMode() {
        return getBoolean("cloud_video_mode", false);
    }

    public void setPushUrl(String data) {
        putString("push_url", data);
    }

    public void setSpUserId(String data) {
        putString("sp_userid", data);
    }

    /**
     * With no default given, BasePreferences supplies -1, so an absent key reads as -1; the
     * overload below lets the caller choose the default.
     */
    public int readInt(String key) {
        return getInt(key).intValue();
    }

    public void setAccountRealName(String value) {
        putString("accountrealname", value);
    }

    public void setSpUsername(String value) {
        putString("sp_username", value);
    }

    /**
     * The boxed Integer from BasePreferences is never null here, because PrefsStore returns a
     * primitive that is boxed on the way out.
     */
    public int readInt(String key, int defValue) {
        return getInt(key, defValue).intValue();
    }

    public void setAccountThirdAccount(String value) {
        putString("accountthirdAccount", value);
    }

    public void setAppThemeMode(int value) {
        putInt("app_theme_mode", value);
    }

    /**
     * Absent reads as 0, the default BasePreferences uses for longs.
     */
    public long readLong(String key) {
        return getLong(key).longValue();
    }

    public void setAddDeviceGuideShown(boolean value) {
        putBoolean("AddDeviceGuide", value);
    }

    public void setEssentialColorMode(int value) {
        putInt("essential_color_mode", value);
    }

    /**
     * Absent reads as an empty string, the default of the one-argument getString.
     */
    public String getDeviceUnique() {
        return getString("deviceunique");
    }

    public void setAlexaLinked(boolean value) {
        putBoolean("AlexaLink", value);
    }

    /**
     * Only ever sets the flag to true, which isTimelineColorUpdateNote then reports.
     */
    public void markTimelineColorUpdated() {
        putBoolean("timeline_color_update_note", true);
    }

    public String getEnableUnlockUser() {
        return getString("enable_unlock_user");
    }

    public void setAutoEncryptKey(String data) {
        putString(PrefKeys.autoEncryptKey, data);
    }

    public int getEssentialColorMode() {
        return getInt("essential_color_mode", 0).intValue();
    }

    public void setBetaStatus(String data) {
        putString(PrefKeys.betaStatus, data);
    }

    public boolean isSetFamilyFaceDialog() {
        return getBoolean("set_family_face_dialog", false);
    }

    public void setClickDebugEnabled(boolean value) {
        putBoolean("click_debug_enable", value);
    }

    /**
     * One key per device, "ipc_firmware_upgrade_str_" followed by deviceKey; absent reads as an
     * empty string.
     */
    public String getIpcFirmwareUpgradeStr(String deviceKey) {
        return getString("ipc_firmware_upgrade_str_" + deviceKey);
    }

    public void setCloudVideoMode(boolean value) {
        putBoolean("cloud_video_mode", value);
    }

    /**
     * Gives the same result as readStringByKey: both fall back to an empty string when the key is
     * absent.
     */
    public String readStringValue(String key) {
        return getString(key, "");
    }

    public void writeInt(String key, int value) {
        putInt(key, value);
    }

    public boolean isGoogleAssistantLinked() {
        return getBoolean("GoogleAssistantLink", false);
    }

    public void writeLong(String key, long value) {
        putLong(key, value);
    }

    /**
     * Returns a boxed Boolean that is never null, since PrefsStore yields a primitive that gets
     * boxed.
     */
    public Boolean hasLoggedInApp() {
        return getBoolean("has_login_app", false);
    }

    public void setDeviceUnique(String data) {
        putString("deviceunique", data);
    }

    public boolean isHelpAddDevSlide() {
        return getBoolean("help_add_dev_slide", false);
    }

    /**
     * The suffix is appended with no separator, so suffix "A" gives the key
     * "enable_list_free_serviceA"; readBoolean with the same concatenated key reads it back.
     */
    public void setFreeServiceListEnabled(String keySuffix, boolean value) {
        putBoolean("enable_list_free_service" + keySuffix, value);
    }

    public boolean isHelpCloudHistory() {
        return getBoolean("help_cloud_history", false);
    }

    public void setEnableUnlockUser(String data) {
        putString("enable_unlock_user", data);
    }

    public boolean isHelpCoudService() {
        return getBoolean("help_coud_service", false);
    }

    public void setSetFamilyFaceDialog(boolean value) {
        putBoolean("set_family_face_dialog", value);
    }

    public boolean isHelpLiveMore() {
        return getBoolean("help_live_more", false);
    }

    /**
     * The value comes first and the device key second; the key it writes is the one
     * getIpcFirmwareUpgradeStr reads for the same device.
     */
    public void setIpcFirmwareUpgradeStr(String data, String deviceKey) {
        putString("ipc_firmware_upgrade_str_" + deviceKey, data);
    }

    public boolean isHelpLiveZoom() {
        return getBoolean("help_live_zoom", false);
    }

    public void writeString(String key, String value) {
        putString(key, value);
    }

    public boolean isHelpSetting() {
        return getBoolean("help_setting", false);
    }

    public void setGoogleAssistantLinked(boolean value) {
        putBoolean("GoogleAssistantLink", value);
    }

    public boolean isHelpUnlockDialogStatus() {
        return getBoolean("help_unlock_dialog_status", false);
    }

    public void setHasLoginApp(boolean value) {
        putBoolean("has_login_app", value);
    }

    public String getHomePopupUrl() {
        return getString("home_popup_url", "");
    }

    public void setHelpAddDevSlide(boolean value) {
        putBoolean("help_add_dev_slide", value);
    }

    public boolean isHomeSmartRecognitionDialog() {
        return getBoolean("home_smart_recognition_dialog", false);
    }

    public void setHelpCloudHistory(boolean value) {
        putBoolean("help_cloud_history", value);
    }

    /**
     * Boxed the same way as hasLoggedInApp and isWifiOnly; absent reads as false.
     */
    public Boolean isDelHisFile() {
        return getBoolean("del_his_file", false);
    }

    public void setHelpCoudService(boolean value) {
        putBoolean("help_coud_service", value);
    }

    /**
     * No explicit default: getBoolean(key) supplies false, so a fresh install reads as logged out.
     */
    public boolean isLoggedIn() {
        return getBoolean(PrefKeys.isLogin).booleanValue();
    }

    public void setHelpLiveMore(boolean value) {
        putBoolean("help_live_more", value);
    }

    public boolean isNewThirdPartyLogin() {
        return getBoolean("is_new_third_party_login", false);
    }

    public void setHelpLiveZoom(boolean value) {
        putBoolean("help_live_zoom", value);
    }

    public boolean isThirdPartyLogin() {
        return getBoolean("is_third_party_login", false);
    }

    public void setHelpSetting(boolean value) {
        putBoolean("help_setting", value);
    }

    public Boolean isWifiOnly() {
        return getBoolean("wifi_only", false);
    }

    public void setHelpUnlockDialogStatus(boolean value) {
        putBoolean("help_unlock_dialog_status", value);
    }

    /**
     * Absent reads as false through the one-argument getBoolean.
     */
    public boolean readBoolean(String key) {
        return getBoolean(key).booleanValue();
    }

    public void setHomePopupUrl(String data) {
        putString("home_popup_url", data);
    }

    public int getLastVersion() {
        return getInt("lastversion", 0).intValue();
    }

    public void setHomeSmartRecognitionDialog(boolean value) {
        putBoolean("home_smart_recognition_dialog", value);
    }

    public String getSpOpenId() {
        return getString("sp_openId");
    }

    public void setDelHisFile(boolean value) {
        putBoolean("del_his_file", value);
    }

    public boolean isPraiseGuideShown() {
        return getBoolean("PraiseGuide", false);
    }

    public void setLoggedIn(boolean value) {
        putBoolean(PrefKeys.isLogin, value);
    }

    public String readStringByKey(String key) {
        return getString(key);
    }

    public void setNewFunctionShown(boolean value) {
        putBoolean("NewFuntion", value);
    }

    public String getPushDeviceToken() {
        return getString("push_device_token", "");
    }

    public void setNewFunctionDialogShown(boolean value) {
        putBoolean("NewFuntionDialog", value);
    }

    /**
     * The stored key is the user tag followed directly by key, so tag "u7" and key "_a" give
     * "u7_a". With no Account or an empty tag, the read is skipped and 0 is returned, the same as
     * for an absent value.
     */
    public long getUserScopedLong(String key) {
        if (Account.getInstance() == null || TextUtils.isEmpty(Account.getInstance().getUserTag())) {
            return 0;
        }
        return getLong(Account.getInstance().getUserTag() + key).longValue();
    }

    public void setNewThirdPartyLogin(boolean value) {
        putBoolean("is_new_third_party_login", value);
    }

    /**
     * Does the same lookup as getUserScopedLong with the key "user_max_msg_id", so both methods
     * address one stored value.
     */
    public long getUserMaxMsgId() {
        if (Account.getInstance() == null || TextUtils.isEmpty(Account.getInstance().getUserTag())) {
            return 0;
        }
        return getLong(Account.getInstance().getUserTag() + "user_max_msg_id").longValue();
    }

    public void setCloudRememberPwd(boolean value) {
        putBoolean("cloudremberpwd", value);
    }

    public String getRefreshToken() {
        return getString(PrefKeys.refreshToken);
    }

    public void setThirdPartyLogin(boolean value) {
        putBoolean("is_third_party_login", value);
    }

    public String getCloudPwd() {
        return getString("cloudpwd");
    }

    public void setWifiOnly(boolean value) {
        putBoolean("wifi_only", value);
    }

    public String getAccessToken() {
        return getString(PrefKeys.accessToken);
    }

    public String getCloudUsername() {
        return getString("cloudusername");
    }

    /**
     * Generic write paired with readBoolean; the caller picks the key, so it must match the exact
     * string any typed getter here uses.
     */
    public void writeBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public String getBindingPhoneNo() {
        return getString("bindingphoneNo", "");
    }

    public boolean isGuideSwitchTheme() {
        return getBoolean("guide_switch_theme", false);
    }

    public void setSpOpenId(String data) {
        putString("sp_openId", data);
    }

    public String getCountryCode() {
        return getString("countrycode", "");
    }

    public boolean isTimelineColorUpdateNote() {
        return getBoolean("timeline_color_update_note", false);
    }

    public void setPraiseGuideShown(boolean value) {
        putBoolean("PraiseGuide", value);
    }

    public String getAccountEmail() {
        return getString("accountemail", "");
    }

    // stored as "<day>,<count>"; the count only applies to the current day
    public int getSmsCodeCount() {
        try {
            String[] split;
            // Example: a stored "D,3" returns 3 when DateUtil.getTodayString() also returns D, and
            // 0 on any other day, so the count restarts without any write.
            String today = DateUtil.getTodayString();
            String stored = getString("getSmsCodeAsynNumber");
            if (!TextUtils.isEmpty(stored)) {
                split = stored.split(",");
                if (today.equals(split[0])) {
                    // A stored value with no comma or a non-numeric count throws here or on
                    // split[1]; the catch below turns that into 0.
                    return Integer.parseInt(split[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when nothing is stored, when the day differs, or when parsing failed.
        return 0;
    }

    /**
     * Identical to writeString; both store the value under the caller's key.
     */
    public void writeStringValue(String key, String value) {
        putString(key, value);
    }

    public int getAccountGender() {
        return getInt("accountgender", 0).intValue();
    }

    public boolean isSpecifyDetectionAreaDialog() {
        return getBoolean("specify_detection_area_dialog", false);
    }

    public void setPushDeviceToken(String data) {
        putString("push_device_token", data);
    }

    public String getAccountNickname() {
        return getString("accountnickname", "");
    }

    /**
     * Absent reads as -1, which a caller can tell apart from a stored 0.
     */
    public int getTokenExpires() {
        return getInt(PrefKeys.tokenExpires, -1).intValue();
    }

    /**
     * Counterpart of getUserScopedLong; with no Account or an empty user tag, the value is dropped
     * without any error.
     */
    public void writeUserScopedLong(String key, long value) {
        if (Account.getInstance() != null && !TextUtils.isEmpty(Account.getInstance().getUserTag())) {
            putLong(Account.getInstance().getUserTag() + key, value);
        }
    }

    public String getAccountPhoneNo() {
        return getString("accountphoneno", "");
    }

    public String getSpUserId() {
        return getString("sp_userid");
    }

    /**
     * Writes the key getUserMaxMsgId reads; the value is dropped without notice when there is no
     * user tag.
     */
    public void setUserMaxMsgId(long value) {
        if (Account.getInstance() != null && !TextUtils.isEmpty(Account.getInstance().getUserTag())) {
            putLong(Account.getInstance().getUserTag() + "user_max_msg_id", value);
        }
    }

    public String getPushUrl() {
        return getString("push_url", "");
    }

    public String getSpUsername() {
        return getString("sp_username");
    }

    public void setRefreshToken(String data) {
        putString(PrefKeys.refreshToken, data);
    }

    public String getAccountRealName() {
        return getString("accountrealname", "");
    }

    public boolean isSupportSmartService() {
        return getBoolean("isSupportSmartService", false);
    }

    public void setCloudPwd(String data) {
        putString("cloudpwd", data);
    }

    public String getAccountThirdAccount() {
        return getString("accountthirdAccount", "");
    }

    public void setAccessToken(String data) {
        putString(PrefKeys.accessToken, data);
    }

    public void setCloudUsername(String data) {
        putString("cloudusername", data);
    }

    public boolean isAddDeviceGuideShown() {
        return getBoolean("AddDeviceGuide", false);
    }

    public void setBindingPhoneNo(String data) {
        putString("bindingphoneNo", data);
    }

    /**
     * Only ever sets true; "guide_switch_theme" goes back to false only through writeBoolean with
     * that key.
     */
    public void markGuideSwitchTheme() {
        putBoolean("guide_switch_theme", true);
    }

    public boolean isAlexaLinked() {
        return getBoolean("AlexaLink", false);
    }

    public void setCountryCode(String value) {
        putString("countrycode", value);
    }

    public void setSmartServiceReddotTip(boolean value) {
        putBoolean("isSmartServiceReddotTip", value);
    }

    public int getAppThemeMode() {
        return getInt("app_theme_mode", 0).intValue();
    }

    public void setAccountEmail(String value) {
        putString("accountemail", value);
    }

    /**
     * Reads today's count and stores today plus that count plus one. With "D,3" stored and today
     * D, it writes "D,4"; on a new day E the read gives 0, so it writes "E,1".
     */
    public void updateSmsCodeCount() {
        putString("getSmsCodeAsynNumber", DateUtil.getTodayString() + "," + (getSmsCodeCount() + 1));
    }

    public String getAutoEncryptKey() {
        return getString(PrefKeys.autoEncryptKey);
    }

    public void setAccountGender(int value) {
        putInt("accountgender", value);
    }

    public void setSpecifyDetectionAreaDialog(boolean value) {
        putBoolean("specify_detection_area_dialog", value);
    }

    /**
     * The signed-in user name, stored under the key getCloudUsername reads.
     */
    public void saveUserName(String value) {
        setCloudUsername(value);
    }

    /**
     * The password, stored under the key getCloudPwd reads.
     */
    public void savePassword(String value) {
        setCloudPwd(value);
    }

    /**
     * Whether the credentials were kept, under the key setCloudRememberPwd writes.
     */
    public void setCredentialsSaved(boolean value) {
        setCloudRememberPwd(value);
    }

    public boolean isCloudRememberPwd() {
        return getBoolean("cloudremberpwd", false);
    }

    /**
     * The gesture password lives under the user name itself, as MainActivity reads it with
     * readStringValue.
     */
    public String getGesturePassword(String userName) {
        return readStringValue(userName);
    }

    public boolean isFaceGuideShown() {
        return getBoolean("FaceGuide", false);
    }

    public void setFaceGuideShown(boolean value) {
        putBoolean("FaceGuide", value);
    }

    public boolean isFreeCloudGuideShown() {
        return getBoolean("FreeCloudGuide", false);
    }

    public void setFreeCloudGuideShown(boolean value) {
        putBoolean("FreeCloudGuide", value);
    }

    /**
     * The key is per product: "tsl_last_update_time_" followed by the product id. Absent reads 0.
     */
    public long getTslLastUpdateTime(String productId) {
        return getLong("tsl_last_update_time_" + productId, 0).longValue();
    }

    /**
     * Writes the key getTslLastUpdateTime reads for the same product id.
     */
    public void setTslLastUpdateTime(String productId, long value) {
        putLong("tsl_last_update_time_" + productId, value);
    }
}
