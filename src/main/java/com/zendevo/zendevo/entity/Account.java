/*
 * Holds the one signed-in account in memory and mirrors part of it in AppPreferences. getInstance
 * builds the instance lazily under double-checked locking and, when an application context exists,
 * loads the persisted fields into it; writeSharePreference writes that same set back. Setters
 * change memory only, so a change survives a restart only if writeSharePreference runs afterwards.
 * ipCountry, subscribeEdm, the support flags, the tags, subToken, sign, subsign, expire and every
 * server address except the push and home popup URLs are never persisted and start empty after
 * each launch.
 */
package com.zendevo.zendevo.entity;

import android.content.Context;
import android.text.TextUtils;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.prefs.AppPreferences;

/**
 * The signed-in cloud account (one per app). The fields that outlive a restart are kept in
 * AppPreferences: writeSharePreference stores them, the first getInstance reads them back.
 */
public class Account {
    /**
     * volatile lets the unlocked first check in getInstance see only a fully loaded Account,
     * because the field is assigned after loading ends.
     */
    private static volatile Account instance;

    private boolean isLogin;
    private String userName;
    private String userId;
    private String openID;
    /**
     * Both tokens and tokenExpires are persisted, and tokenExpires is stored exactly as set, with
     * no unit conversion here.
     */
    private String accessToken;
    private String refreshToken;
    private int tokenExpires;
    private String autoEncryptKey;
    private String betaStatus;
    private String nickName;
    private String realName;
    private int gender;
    private String email;
    private String phoneNo;
    private String bindingphoneNo;
    private String thirdAccount;
    private String countryCode;
    private String ipCountry;
    private boolean subscribeEdm;
    private EFosCloudZone zone;
    /**
     * isSupportCrv, isSupport24H and disable_promotion_ad are ints rather than booleans. Like
     * ipCountry and subscribeEdm, they hold only what was set in this process.
     */
    private int isSupportCrv;
    private int isSupport24H;
    private int disable_promotion_ad;
    private boolean enableUnlock;
    private boolean alexaLink;
    private boolean googleAssistantLink;

    // cloud server addresses and tags of this account
    private String url;
    private String securityUrl;
    private String pushURL;
    private String sendMsgUrl;
    private String sendMsgUrlSecure;
    private String securitySendMsgUrl;
    private String storeUrl;
    private String securityStoreUrl;
    private String alexaUrl;
    private String securityAlexaUrl;
    private String richMediaUrl;
    private String securityRichMediaUrl;
    private String homePopupURL;
    private String userTag;
    private String storeTag;
    private String alexaTag;
    /**
     * subToken, sign, subsign and expire are plain strings kept only in memory, and expire is not
     * parsed here.
     */
    private String subToken;
    private String sign;
    private String subsign;
    private String expire;

    /**
     * Private, so every caller shares the one instance handed out by getInstance.
     */
    private Account() {
    }

    public static Account getInstance() {
        if (instance == null) {
            synchronized (Account.class) {
                if (instance == null) {
                    // The account is built in a local and published only at the end, so no caller
                    // gets one whose fields are still loading.
                    Account account = new Account();
                    Context context = ZendevoApplication.getAppContext();
                    // Without an application context the account stays at its defaults. Because
                    // instance is still set, later calls never retry the load.
                    if (context != null) {
                        account.readSharePreference(context);
                    }
                    instance = account;
                }
            }
        }
        // Every caller gets the same object, whose fields are then read and written without
        // locking.
        return instance;
    }

    /**
     * Reads each persisted field through a fresh AppPreferences; any field it doesn't touch keeps
     * its Java default.
     */
    private void readSharePreference(Context context) {
        AppPreferences prefs = new AppPreferences(context);
        isLogin = prefs.isLoggedIn();
        userName = prefs.getSpUsername();
        userId = prefs.getSpUserId();
        openID = prefs.getSpOpenId();
        accessToken = prefs.getAccessToken();
        refreshToken = prefs.getRefreshToken();
        tokenExpires = prefs.getTokenExpires();
        autoEncryptKey = prefs.getAutoEncryptKey();
        betaStatus = prefs.getBetaStatus();
        nickName = prefs.getAccountNickname();
        realName = prefs.getAccountRealName();
        gender = prefs.getAccountGender();
        email = prefs.getAccountEmail();
        phoneNo = prefs.getAccountPhoneNo();
        bindingphoneNo = prefs.getBindingPhoneNo();
        thirdAccount = prefs.getAccountThirdAccount();
        countryCode = prefs.getCountryCode();
        pushURL = prefs.getPushUrl();
        homePopupURL = prefs.getHomePopupUrl();
        // zone is stored by enum name. An empty or null value means no zone, so zone stays null.
        zone = TextUtils.isEmpty(prefs.readStringValue("zone")) ? null : EFosCloudZone.getZoneOf(prefs.readStringValue("zone"));
        alexaLink = prefs.isAlexaLinked();
        googleAssistantLink = prefs.isGoogleAssistantLinked();
        // Unlock is remembered as the user name it was enabled for. It turns on only when that
        // stored name equals the current non-empty userName, so after a sign-in as another user it
        // reads false.
        enableUnlock = !TextUtils.isEmpty(userName) && userName.equals(prefs.getEnableUnlockUser());
    }

    /** Stores the fields that outlive a restart. */
    public void writeSharePreference(Context context) {
        // Each call creates its own AppPreferences and passes every persisted field as held in
        // memory, nulls included.
        AppPreferences prefs = new AppPreferences(context);
        prefs.setLoggedIn(isLogin);
        prefs.setSpUsername(userName);
        prefs.setSpUserId(userId);
        prefs.setSpOpenId(openID);
        prefs.setAccessToken(accessToken);
        prefs.setRefreshToken(refreshToken);
        prefs.setTokenExpires(tokenExpires);
        prefs.setAutoEncryptKey(autoEncryptKey);
        prefs.setBetaStatus(betaStatus);
        prefs.setAccountNickname(nickName);
        prefs.setAccountRealName(realName);
        prefs.setAccountGender(gender);
        prefs.setAccountEmail(email);
        prefs.setAccountPhoneNo(phoneNo);
        prefs.setBindingPhoneNo(bindingphoneNo);
        prefs.setAccountThirdAccount(thirdAccount);
        prefs.setCountryCode(countryCode);
        prefs.setPushUrl(pushURL);
        prefs.setHomePopupUrl(homePopupURL);
        // Writes the enum name that readSharePreference feeds to getZoneOf. For no zone it writes
        // "", which the read side maps back to null.
        prefs.writeString("zone", zone == null ? "" : zone.name());
        prefs.setAlexaLinked(alexaLink);
        prefs.setGoogleAssistantLinked(googleAssistantLink);
        // Stores the user name only when unlock is on and a name exists; otherwise it stores "",
        // which never equals a non-empty userName on the next read.
        prefs.setEnableUnlockUser(enableUnlock && userName != null ? userName : "");
    }

    /**
     * These are plain accessors with no locking and no persistence, so call writeSharePreference
     * after changing a persisted field.
     */
    public boolean getIsLogin() { return isLogin; }
    public void setIsLogin(boolean isLogin) { this.isLogin = isLogin; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setOpenID(String openID) { this.openID = openID; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public void setTokenExpires(int tokenExpires) { this.tokenExpires = tokenExpires; }
    public void setAutoEncryptKey(String autoEncryptKey) { this.autoEncryptKey = autoEncryptKey; }
    public void setBetaStatus(String betaStatus) { this.betaStatus = betaStatus; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setRealName(String realName) { this.realName = realName; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public void setEmail(String email) { this.email = email; }
    public String getPhoneNo() { return phoneNo; }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
    public void setBindingphoneNo(String bindingphoneNo) { this.bindingphoneNo = bindingphoneNo; }
    public String getThirdAccount() { return thirdAccount; }
    public void setThirdAccount(String thirdAccount) { this.thirdAccount = thirdAccount; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getIpCountry() { return ipCountry; }
    public void setIpCountry(String ipCountry) { this.ipCountry = ipCountry; }
    public void setSubscribeEdm(boolean subscribeEdm) { this.subscribeEdm = subscribeEdm; }
    public EFosCloudZone getZone() { return zone; }
    public void setZone(EFosCloudZone zone) { this.zone = zone; }
    public int getIsSupportCrv() { return isSupportCrv; }
    public void setIsSupportCrv(int isSupportCrv) { this.isSupportCrv = isSupportCrv; }
    public int getIsSupport24H() { return isSupport24H; }
    public void setIsSupport24H(int isSupport24H) { this.isSupport24H = isSupport24H; }
    public int getDisable_promotion_ad() { return disable_promotion_ad; }
    public void setDisable_promotion_ad(int disable_promotion_ad) { this.disable_promotion_ad = disable_promotion_ad; }
    public boolean isEnableUnlock() { return enableUnlock; }
    public void setEnableUnlock(boolean enableUnlock) { this.enableUnlock = enableUnlock; }
    public boolean isAlexaLink() { return alexaLink; }
    public void setAlexaLink(boolean alexaLink) { this.alexaLink = alexaLink; }
    public boolean isGoogleAssistantLink() { return googleAssistantLink; }
    public void setGoogleAssistantLink(boolean googleAssistantLink) { this.googleAssistantLink = googleAssistantLink; }

    /**
     * Of the address fields, only pushURL and homePopupURL reach preferences; the rest must be set
     * again after every launch.
     */
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setSecurityUrl(String securityUrl) { this.securityUrl = securityUrl; }
    public void setPushURL(String pushURL) { this.pushURL = pushURL; }
    public void setSendMsgUrl(String sendMsgUrl) { this.sendMsgUrl = sendMsgUrl; }
    public void setSendMsgUrlSecure(String sendMsgUrlSecure) { this.sendMsgUrlSecure = sendMsgUrlSecure; }
    public void setSecuritySendMsgUrl(String securitySendMsgUrl) { this.securitySendMsgUrl = securitySendMsgUrl; }
    public String getStoreUrl() { return storeUrl; }
    public void setStoreUrl(String storeUrl) { this.storeUrl = storeUrl; }
    public void setSecurityStoreUrl(String securityStoreUrl) { this.securityStoreUrl = securityStoreUrl; }
    public String getAlexaUrl() { return alexaUrl; }
    public void setAlexaUrl(String alexaUrl) { this.alexaUrl = alexaUrl; }
    public String getSecurityAlexaUrl() { return securityAlexaUrl; }
    public void setSecurityAlexaUrl(String securityAlexaUrl) { this.securityAlexaUrl = securityAlexaUrl; }
    public String getRichMediaUrl() { return richMediaUrl; }
    public void setRichMediaUrl(String richMediaUrl) { this.richMediaUrl = richMediaUrl; }
    public String getSecurityRichMediaUrl() { return securityRichMediaUrl; }
    public void setSecurityRichMediaUrl(String securityRichMediaUrl) { this.securityRichMediaUrl = securityRichMediaUrl; }
    public String getHomePopupURL() { return homePopupURL; }
    public String getUserTag() { return userTag; }
    public void setUserTag(String userTag) { this.userTag = userTag; }
    public void setStoreTag(String storeTag) { this.storeTag = storeTag; }
    public String getAlexaTag() { return alexaTag; }
    public void setAlexaTag(String alexaTag) { this.alexaTag = alexaTag; }
    public String getSubToken() { return subToken; }
    public void setSubToken(String subToken) { this.subToken = subToken; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getSubsign() { return subsign; }
    public void setSubsign(String subsign) { this.subsign = subsign; }
    public String getExpire() { return expire; }
    public void setExpire(String expire) { this.expire = expire; }
}
