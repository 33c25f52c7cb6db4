/*
 * Builds the cloud's request targets from one mutable server address. The static initializer calls
 * setServerUrl with the system property or the local default, and setServerUrl rewrites every
 * address field at once. Each builder reads serverUrl when it is called, so anything built before
 * a later setServerUrl keeps the old server. Builders come in three shapes: a String URL whose
 * values travel in an encoded query string through url(name, pairs), a RequestParams holding
 * parameters through params(name, pairs), and an ApiListRequest for list values. Both helpers take
 * alternating name and value arguments, so argument order matters.
 */
package com.zendevo.zendevo.net.request;

import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;

import json.core.JsonArray;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The cloud's endpoints. Every URL is the server address followed by "/api/" and the endpoint's
 * name; a RequestParams also carries the form parameters that are posted there.
 *
 * The server address is a setting: the system property "zendevo.cloud.url" at start, or
 * {@link #setServerUrl(String)} at any time (runs and tests point it at this machine). The
 * per-service addresses (push, rich media, sdk, smart, the guide videos) follow it.
 */
public class ApiUrls {

    /**
     * Read once, by the static initializer; setting the property later has no effect until
     * setServerUrl is called.
     */
    public static final String SERVER_PROPERTY = "zendevo.cloud.url";

    /** Base of every endpoint, for example "http://127.0.0.1:8080". */
    public static String serverUrl;
    /**
     * Separate fields, but setServerUrl writes the same address to each of the four base fields.
     */
    public static String pushBaseUrl;
    public static String richMediaBaseUrl;
    public static String sdkBaseUrl;
    public static String smartBaseUrl;
    /** Where the add-device guide videos are, for example "http://127.0.0.1:8080/files/user-guide/". */
    public static String guideVideoUrl;
    /**
     * setServerUrl also sets this to the server address.
     */
    public static String defaultValue;
    /** Host of the server in use, and of the global (non-CN) server. */
    public static String currentServer;
    /**
     * setServerUrl sets this to the same host as currentServer.
     */
    public static String globalServer;
    /**
     * The port of the server address; URI.getPort gives -1 when the address has no explicit port.
     */
    public static int httpsPort;

    static {
        // Runs when the class first loads, so every static field is filled before any builder
        // reads it.
        setServerUrl(System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8080"));
    }

    /** Points every endpoint at the given server, for example "http://127.0.0.1:8080". */
    public static void setServerUrl(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        serverUrl = url;
        pushBaseUrl = url;
        richMediaBaseUrl = url;
        sdkBaseUrl = url;
        smartBaseUrl = url;
        guideVideoUrl = url + "/files/user-guide/";
        defaultValue = url;
        URI uri = URI.create(url);
        currentServer = uri.getHost();
        globalServer = uri.getHost();
        httpsPort = uri.getPort();
    }

    /**
     * Every endpoint address is serverUrl, then "/api/", then the name, read at call time.
     */
    private static String url(String name) {
        return serverUrl + "/api/" + name;
    }

    /** URL with a query string built from name/value pairs; null values are left out. */
    private static String url(String name, Object... pairs) {
        // Example: url("recordDate", "userId", "u1", "macAddr", null) gives serverUrl +
        // "/api/recordDate?userId=u1". The null pair is skipped, and the separator switches to '&'
        // only after a value has been written.
        StringBuilder sb = new StringBuilder(url(name));
        char sep = '?';
        // The i + 1 bound ignores a trailing name with no value. Names are appended as given; only
        // values are encoded, after String.valueOf turns numbers and booleans into text, so true
        // becomes "true".
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] == null) {
                continue;
            }
            sb.append(sep).append(pairs[i]).append('=').append(encode(String.valueOf(pairs[i + 1])));
            sep = '&';
        }
        return sb.toString();
    }

    /**
     * Unlike url(), this does not skip null values: every pair goes to put as given, with its name
     * turned into a String.
     */
    private static RequestParams params(String name, Object... pairs) {
        RequestParams request = new RequestParams(url(name));
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            request.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return request;
    }

    private static String encode(String value) {
        try {
            // URLEncoder form encoding turns a space into '+' and '&' into "%26". UTF-8 is a
            // charset every Java platform must support, so the fallback that returns the raw value
            // is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // ---- account ----

    public static RequestParams loginRequest(String username, String password, EFosCloudZone zone) {
        // zone goes in as the zone object itself, not as a String.
        return params("login", "username", username, "password", password, "zone", zone);
    }

    public static RequestParams thirdPartyAuthorizeRequest(Map<String, String> thirdParams, String zone) {
        // The extra parameters are added after zone through params.putAll.
        RequestParams request = params("thirdPartyLogin", "zone", zone);
        request.params.putAll(thirdParams);
        return request;
    }

    public static RequestParams registerRequest(String userName, String password, String userId, String mail, String erpType, boolean isSubscribe) {
        // The subscribe flag is sent as a boolean under "subscribe"; registerChsRequest below
        // sends its flag under "bindMD".
        return params("register", "username", userName, "password", password, "userId", userId, "email", mail, "erpType", erpType, "subscribe", isSubscribe);
    }

    public static RequestParams registerChsRequest(String userName, String password, String userId, String mail, String erpType, boolean isBindMDEnable) {
        return params("registerChs", "username", userName, "password", password, "userId", userId, "email", mail, "erpType", erpType, "bindMD", isBindMDEnable);
    }

    public static String userInfoUrl() {
        return url("userInfo");
    }

    public static RequestParams modifyAccountInfoRequest(String nickName, String phoneNo, int gender, String address) {
        return params("modifyAccountInfo", "nickName", nickName, "phoneNo", phoneNo, "gender", gender, "address", address);
    }

    public static RequestParams resetPwdRequest(String username, String password, String verifyCode) {
        return params("resetPwd", "username", username, "password", password, "verifyCode", verifyCode);
    }

    public static RequestParams resetPwdCodeValidRequest(String username, String code) {
        return params("resetPwdCodeValid", "username", username, "code", code);
    }

    public static RequestParams resetPwdBySmsRequest(String cloudName, String code) {
        // cloudName is sent under the key "username".
        return params("resetPwdBySms", "username", cloudName, "code", code);
    }

    public static RequestParams sendCodeEmail(int type, String account, String language) {
        return params("sendCodeEmail", "type", type, "account", account, "language", language);
    }

    public static RequestParams sendCodeForBindingEmailRequest(String email) {
        return params("sendCodeForBindingEmail", "email", email);
    }

    public static String bindRelationUrl() {
        return url("bindRelation");
    }

    public static RequestParams unbindRelation(String type) {
        return params("unbindRelation", "type", type);
    }

    public static RequestParams getCloudServerInfo(String userId) {
        return params("cloudServerInfo", "userId", userId);
    }

    public static RequestParams cloudSecureServerRequest() {
        // Same endpoint as getCloudServerInfo, but with no userId parameter.
        return params("cloudServerInfo");
    }

    public static String currentServiceUrl(String macAddr) {
        // A null macAddr gives the bare URL because url() drops null values; this holds for every
        // query-string builder in this class.
        return url("currentService", "macAddr", macAddr);
    }

    public static String supports24HUrl() {
        return url("supports24H");
    }

    public static String supportCrvUrl() {
        return url("supportCrv");
    }

    public static String marketActivityStatusUrl() {
        return url("marketActivityStatus");
    }

    public static String lastBlockIdUrl() {
        return url("lastBlockId");
    }

    public static String familyMemberShieldUrl() {
        return url("familyMemberShield");
    }

    public static String appUpdateInfoUrl() {
        return url("appUpdateInfo");
    }

    public static RequestParams updatePraiseRequest(int praise) {
        return params("updatePraise", "praise", praise);
    }

    public static String userStorageInfoUrl() {
        return url("userStorageInfo");
    }

    public static RequestParams authorizeGrantCodeRequest(String devices) {
        return params("authorizeGrantCode", "devices", devices);
    }

    public static RequestParams alexaCodeExchangeRequest(String code) {
        return params("alexaCodeExchange", "code", code);
    }

    // ---- devices ----

    public static String allDevicesUrl() {
        return url("allDevices");
    }

    public static RequestParams addDeviceRequest(Camera camera, boolean isBasestationDevice) {
        // The name, credentials and ids all come from the Camera, and the flag is sent as a
        // boolean.
        return params("addDevice", "macAddr", camera.getMacAddr(), "ipcUid", camera.getIpcUid(), "deviceName", camera.getDeviceName(),
                "username", camera.getUsername(), "password", camera.getPassword(), "isBasestationDevice", isBasestationDevice);
    }

    public static RequestParams modifyDeviceRequest(Camera camera, String extra) {
        // modifyDevice resends the camera's name and credentials together with extra.
        return params("modifyDevice", "macAddr", camera.getMacAddr(), "deviceName", camera.getDeviceName(),
                "username", camera.getUsername(), "password", camera.getPassword(), "extra", extra);
    }

    public static RequestParams deleteDeviceRequest(String id) {
        return params("deleteDevice", "id", id);
    }

    public static RequestParams addBpiRequest(BaseStation bpi) {
        // The base station's getUser and getPwd are sent under "username" and "password".
        return params("addBpi", "macAddr", bpi.getMacAddr(), "uid", bpi.getUid(), "deviceName", bpi.getDeviceName(),
                "username", bpi.getUser(), "password", bpi.getPwd(), "channelCount", bpi.getChannelCount());
    }

    public static RequestParams updateChannelListRequest(BaseStation bpi) {
        return params("updateChannelList", "macAddr", bpi.getMacAddr(), "channelCount", bpi.getChannelCount());
    }

    public static RequestParams updateBpiInfoRequest(BaseStation bpi, Map<String, String> values) {
        RequestParams request = params("updateBpiInfo", "macAddr", bpi.getMacAddr());
        request.params.putAll(values);
        return request;
    }

    public static RequestParams updateUserPwdForStation(BaseStation station, HashMap<String, String> values) {
        RequestParams request = params("updateUserPwdForStation", "macAddr", station.getMacAddr());
        request.params.putAll(values);
        return request;
    }

    public static RequestParams deleteNvrRequest(String nvrId) {
        return params("deleteNvr", "id", nvrId);
    }

    public static RequestParams updateNvrNameRequest(NVR nvr, String deviceName) {
        // The NVR is identified by both its id and its MAC address.
        return params("updateNvrName", "id", nvr.getNVRId(), "macAddr", nvr.getMacAddr(), "deviceName", deviceName);
    }

    public static RequestParams updateNvrUserRequest(NVR nvr, String userName, String password) {
        return params("updateNvrUser", "id", nvr.getNVRId(), "macAddr", nvr.getMacAddr(), "username", userName, "password", password);
    }

    public static RequestParams updateHasUserTagRequest(String nvrId, String hasUserTag) {
        // The key is the lowercase "hasusertag", unlike the camel-case keys elsewhere.
        return params("updateHasUserTag", "id", nvrId, "hasusertag", hasUserTag);
    }

    public static String comparedDeviceUrl(String devMac) {
        return url("comparedDevice", "macAddr", devMac);
    }

    public static RequestParams addGwDeviceRequest(String macAddress, int subDeviceId) {
        return params("addGwDevice", "macAddr", macAddress, "subDeviceId", subDeviceId);
    }

    public static RequestParams addGwExtraInfoRequest(String macAddr, String name, String model, JsonArray devices, JsonArray dualIrDevices) {
        // The two device lists go in as JsonArray objects, not as strings.
        return params("addGwExtraInfo", "macAddr", macAddr, "name", name, "model", model, "devices", devices, "dualIrDevices", dualIrDevices);
    }

    public static RequestParams addSubExtraInfoRequest(String gwMac, String subMac) {
        return params("addSubExtraInfo", "gwMac", gwMac, "subMac", subMac);
    }

    public static RequestParams deleteIotDeviceRequest(String devId) {
        return params("deleteIotDevice", "deviceId", devId);
    }

    public static RequestParams deleteIotCameraRequest(String ivid) {
        return params("deleteIotCamera", "ivid", ivid);
    }

    public static String deleteIpcSubdevice(String peerId) {
        // Returns a String URL even though the name has no Url suffix; peerId goes in the query
        // string.
        return url("deleteIpcSubdevice", "peerId", peerId);
    }

    public static RequestParams iotBindDeviceRequest(String pid) {
        return params("iotBindDevice", "pid", pid);
    }

    public static String queryAddIotDeviceInfoUrl(String deviceId) {
        return url("queryAddIotDeviceInfo", "deviceId", deviceId);
    }

    public static String queryIpcSubAddResultUrl(String token, String requestId) {
        return url("queryIpcSubAddResult", "token", token, "requestId", requestId);
    }

    public static String iotDeviceConfigUrl(String ivid, String deviceId) {
        return url("iotDeviceConfig", "ivid", ivid, "deviceId", deviceId);
    }

    public static String iotProductByDeviceIdUrl(String ivid) {
        return url("iotProductByDeviceId", "ivid", ivid);
    }

    public static RequestParams iotDeviceRebootRequest(String ivid) {
        return params("iotDeviceReboot", "ivid", ivid);
    }

    public static RequestParams setIotDevicePropertyRequest(String devId, String property, String value) {
        return params("setIotDeviceProperty", "deviceId", devId, "property", property, "value", value);
    }

    public static String getDevProperties(String ivid) {
        return url("devProperties", "ivid", ivid);
    }

    public static RequestParams setDevControlRequest(String superId, String command) {
        // superId and command are passed through as given; no command text is built here.
        return params("setDevControl", "superId", superId, "command", command);
    }

    public static String queryDeviceInfoUrl(String ivid) {
        return url("queryDeviceInfo", "ivid", ivid);
    }

    public static String gwOnlineStatusUrl(String deviceId) {
        return url("gwOnlineStatus", "deviceId", deviceId);
    }

    public static String queryLanguageUrl(String deviceId) {
        return url("queryLanguage", "deviceId", deviceId);
    }

    public static String queryDefenseSettingUrl(String ivid) {
        return url("queryDefenseSetting", "ivid", ivid);
    }

    public static String deleteDefenseSettingUrl(int id) {
        // String.valueOf turns the int id into text, so 42 gives "id=42".
        return url("deleteDefenseSetting", "id", id);
    }

    public static RequestParams updateDefenseFlagRequest(int defenseFlag, int defenseType) {
        return params("updateDefenseFlag", "defenseFlag", defenseFlag, "defenseType", defenseType);
    }

    public static String deviceStatusLastTime(String uid) {
        return url("deviceStatusLastTime", "uid", uid);
    }

    public static String queryDefenseAlarmDurationUrl(String ipId) {
        return url("queryDefenseAlarmDuration", "ipId", ipId);
    }

    public static RequestParams setDefenseAlarmDurationRequest(String macAddr, int time) {
        return params("setDefenseAlarmDuration", "macAddr", macAddr, "time", time);
    }

    public static String resetAlarmUrl(String account, String ivid) {
        // account and ivid go in the query string, so both are encoded.
        return url("resetAlarm", "account", account, "ivid", ivid);
    }

    public static RequestParams updateSilentUpgradeRequest(String devMac, String state) {
        return params("updateSilentUpgrade", "macAddr", devMac, "state", state);
    }

    public static RequestParams getAudioRequest() {
        // Has no parameters at all.
        return params("audio");
    }

    public static RequestParams setAudioRequest(String deviceId, int audioValue) {
        // audioValue is sent under the key "value".
        return params("setAudio", "deviceId", deviceId, "value", audioValue);
    }

    // ---- sharing ----

    public static RequestParams addShareUserRequest(String ipId, String shareUser) {
        return params("addShareUser", "ipId", ipId, "shareUser", shareUser);
    }

    public static RequestParams deleteMemberRequest(String ipId) {
        return params("deleteMember", "ipId", ipId);
    }

    public static RequestParams updateMemberRequest(String memberId, String memberName) {
        return params("updateMember", "memberId", memberId, "memberName", memberName);
    }

    public static RequestParams invitationFamilyMemberRequest(String userId, String inviterId) {
        return params("invitationFamilyMember", "userId", userId, "inviterId", inviterId);
    }

    /** The account's family members and invitees. */
    public static String familyMembersUrl() {
        return url("familyMembers");
    }

    public static RequestParams cancelSharedCamera(String ivid) {
        return params("cancelSharedCamera", "ivid", ivid);
    }

    // ---- push and messages ----

    public static RequestParams fcmLoginRequest(String userId, String clientType, String clientId) {
        // These login and logout requests carry their values in the URL's query string rather than
        // as put parameters, so null values are dropped instead of sent.
        return new RequestParams(url("fcmLogin", "userId", userId, "clientType", clientType, "clientId", clientId));
    }

    public static RequestParams fcmLogoutRequest(String clientType, String clientId) {
        return new RequestParams(url("fcmLogout", "clientType", clientType, "clientId", clientId));
    }

    public static RequestParams jpushLogin(String appKey, String appId, String regisId) {
        // regisId is sent under "registrationId".
        return new RequestParams(url("jpushLogin", "appKey", appKey, "appId", appId, "registrationId", regisId));
    }

    public static RequestParams jpushServerLogoutRequest(String userId, String userName) {
        return new RequestParams(url("jpushLogout", "userId", userId, "username", userName));
    }

    /** The push access address, asked of the given push base address. */
    public static String accessAddressUrl(String baseUrl, String userId) {
        // Uses the given base instead of serverUrl, so the caller chooses which server answers;
        // only userId is encoded.
        return baseUrl + "/api/accessAddress?userId=" + encode(userId);
    }

    /** The alternative push access address, asked of the given push base address. */
    public static String altAccessAddressUrl(String baseUrl, String userId) {
        return baseUrl + "/api/altAccessAddress?userId=" + encode(userId);
    }

    public static RequestParams pushOpenRequest(String mac) {
        return params("pushOpen", "macAddr", mac);
    }

    public static RequestParams pushCloseRequest(String mac) {
        return params("pushClose", "macAddr", mac);
    }

    public static String pushSubscribeStatusUrl(String ipcMacs) {
        // ipcMacs is one String, encoded whole, so any separators inside it are encoded too: ','
        // becomes "%2C".
        return url("pushSubscribeStatus", "macAddrs", ipcMacs);
    }

    public static String disturbTimeUrl() {
        return url("disturbTime");
    }

    public static String enableMsgOptimizeUrl() {
        return url("enableMsgOptimize");
    }

    public static String systemMessageUrl() {
        return url("systemMessage");
    }

    public static String latestDoorBellUrl(String tag) {
        return url("latestDoorBell", "tag", tag);
    }

    public static String activityCenterMsgUrl() {
        return url("activityCenterMsg");
    }

    public static String directActivityCenterUrl(String target) {
        // The target address is itself encoded as the url value, so "a?b=1" becomes "a%3Fb%3D1".
        return url("directActivityCenter", "url", target);
    }

    public static String richMediaServerDomainUrl(String serverCode) {
        return url("richMediaServerDomain", "serverCode", serverCode);
    }

    // ---- rules and smart services ----

    public static String queryIotRule() {
        return url("queryIotRule");
    }

    public static RequestParams deleteIotRuleRequest(String ruleId) {
        return params("deleteIotRule", "ruleId", ruleId);
    }

    public static RequestParams updateIotRuleStatusRequest(String ruleId, int enable) {
        return params("updateIotRuleStatus", "ruleId", ruleId, "enable", enable);
    }

    public static RequestParams executeTapToRunRequest(String sceneId) {
        return params("executeTapToRun", "sceneId", sceneId);
    }

    public static String allRuleEngineByUserUrl() {
        return url("allRuleEngineByUser");
    }

    public static RequestParams saveRuleEngine(String json) {
        // The rule's JSON text is sent under "rule".
        return params("saveRuleEngine", "rule", json);
    }

    public static RequestParams startRuleEngineRequest(String ivid) {
        // The ivid argument is sent under the key "ruleId".
        return params("startRuleEngine", "ruleId", ivid);
    }

    public static RequestParams stopRuleEngineRequest(String ivid) {
        return params("stopRuleEngine", "ruleId", ivid);
    }

    public static RequestParams getIlksTslLastUpdateTime(String userId) {
        // Built with params, so userId is a parameter of the request rather than part of its URL.
        return params("ilksTslLastUpdateTime", "userId", userId);
    }

    public static RequestParams ilksTslLanguageRequest(String appId, String language) {
        return params("ilksTslLanguage", "appId", appId, "language", language);
    }

    public static String allSmartSwitchUrl() {
        return url("allSmartSwitch");
    }

    public static String querySmartSwitchStatusUrl(String macAddr) {
        return url("querySmartSwitchStatus", "macAddr", macAddr);
    }

    public static RequestParams updateSmartSwitchStatusRequest(String userId, String ipId, String language, int type, int value) {
        // Five parameters in this order: userId, ipId and language, then the int type and value.
        return params("updateSmartSwitchStatus", "userId", userId, "ipId", ipId, "language", language, "type", type, "value", value);
    }

    public static RequestParams alexaGoogleDeviceNameRequest(String macAddr) {
        return params("alexaGoogleDeviceName", "macAddr", macAddr);
    }

    public static RequestParams updateSmartDeviceNameRequest(String mac, String deviceName, String region) {
        return params("updateSmartDeviceName", "macAddr", mac, "deviceName", deviceName, "region", region);
    }

    public static RequestParams updateAlexaGoogleStatusRequest(String token, int type, String region) {
        return params("updateAlexaGoogleStatus", "token", token, "type", type, "region", region);
    }

    public static String functionSwitchStatusUrl() {
        return url("functionSwitchStatus");
    }

    public static String functionSwitchStatusUrl(String macAddr) {
        // functionSwitchStatusUrl(null) builds the same URL as the no-argument form, because url()
        // drops null values.
        return url("functionSwitchStatus", "macAddr", macAddr);
    }

    public static String promotionSwitchUrl() {
        return url("promotionSwitch");
    }

    public static RequestParams switchPopupRequest(int switchStatus) {
        return params("switchPopup", "switchStatus", switchStatus);
    }

    public static RequestParams promotionProductRequest(String macAddr, String productName, String oemCode, AppConstants.PromotionType type) {
        // type goes in as an AppConstants.PromotionType value, not as a String.
        return params("promotionProduct", "macAddr", macAddr, "productName", productName, "oemCode", oemCode, "type", type);
    }

    // ---- faces and reviews ----

    public static RequestParams aiFacePositionRequest(String deviceId, String mediaId) {
        return params("aiFacePosition", "deviceId", deviceId, "mediaId", mediaId);
    }

    public static String analyzeFaceRequestUrl() {
        return url("analyzeFace");
    }

    public static String queryUserBaseImageUrl() {
        return url("queryUserBaseImage");
    }

    public static RequestParams queryImageBaseInfoRequest() {
        return params("queryImageBaseInfo");
    }

    public static RequestParams deleteBaseFaceInfoRequest(String id) {
        return params("deleteBaseFaceInfo", "id", id);
    }

    public static RequestParams updateBaseFaceLabel(String faceId, String label) {
        return params("updateBaseFaceLabel", "faceId", faceId, "label", label);
    }

    public static ApiListRequest smartReviewListRequest(ArrayList<String> ipcMacs, long beginTime, long endTime) {
        // An ApiListRequest, because macAddrs is a list. The list and both times go in as objects,
        // and the LinkedHashMap keeps them in this insertion order.
        ApiListRequest request = new ApiListRequest(url("smartReviewList"));
        request.params.put("macAddrs", ipcMacs);
        request.params.put("beginTime", beginTime);
        request.params.put("endTime", endTime);
        return request;
    }

    public static String smartReviewVideoUrl(String macAddress, String keyId, long timeStamp) {
        // timeStamp is sent under "timestamp" and written in full by String.valueOf.
        return url("smartReviewVideo", "macAddr", macAddress, "keyId", keyId, "timestamp", timeStamp);
    }

    public static String smartReviewDownloadUrl(String ipcMac, String module, long detailId) {
        return url("smartReviewDownload", "macAddr", ipcMac, "module", module, "detailId", detailId);
    }

    public static String reviewCoverUrl() {
        return url("reviewCover");
    }

    // ---- cloud recordings and services ----

    public static String recordDateUrl(String userId, String macAddr) {
        return url("recordDate", "userId", userId, "macAddr", macAddr);
    }

    public static String cloudVideoListUrl(String devId, int year, int month, int day) {
        // The date goes as three separate int parameters, not as one date string.
        return url("cloudVideoList", "deviceId", devId, "year", year, "month", month, "day", day);
    }

    public static String cloudVideoUrl(String devId, String videoId, long time) {
        // The long time is written in full by String.valueOf.
        return url("cloudVideo", "deviceId", devId, "videoId", videoId, "time", time);
    }

    public static String cloudVideoDownloadUrl(String userId, String macAddr, long timestamp) {
        return url("cloudVideoDownload", "userId", userId, "macAddr", macAddr, "timestamp", timestamp);
    }

    public static String cloudServerOpenUrl(String macAddr, boolean open) {
        // The flag is written as "open=true" or "open=false".
        return url("cloudServerOpen", "macAddr", macAddr, "open", open);
    }

    public static String cloudServiceExpiredTimeUrl(String macAddr, String product) {
        return url("cloudServiceExpiredTime", "macAddr", macAddr, "product", product);
    }

    public static String devStorageInfoUrl(String macAddr) {
        return url("devStorageInfo", "macAddr", macAddr);
    }

    public static String validActiveGrantDataUrl() {
        return url("validActiveGrantData");
    }

    public static String notActiveGrantDataUrl() {
        return url("notActiveGrantData");
    }

    public static String queryOrderNotActiveUrl(String userId, String ivid) {
        return url("queryOrderNotActive", "userId", userId, "ivid", ivid);
    }

    public static String queryUserUsingServiceUrl() {
        return url("queryUserUsingService");
    }

    public static RequestParams activeRequest(String macAddr, String productId) {
        return params("active", "macAddr", macAddr, "productId", productId);
    }

    public static RequestParams activeWithExceptionRequest(String macAddr, String productId, String key) {
        // Same "active" endpoint as activeRequest, with an extra key parameter.
        return params("active", "macAddr", macAddr, "productId", productId, "key", key);
    }

    public static RequestParams activeFreeRequest(String macAddr, String productId) {
        return params("activeFree", "macAddr", macAddr, "productId", productId);
    }

    public static String unusedFreeServiceUrl(String query) {
        // The query is appended unencoded after '?', so the caller must pass it already encoded,
        // such as "a=1&b=2".
        return url("unusedFreeService") + "?" + query;
    }

    /** The cloud service product (purchase) page for a device. */
    public static String cloudServiceProductUrl(String macAddr, String query) {
        // Not under "/api/": the purchase page is under "/files/". Only macAddr is encoded; the
        // query is appended raw after '&'.
        return serverUrl + "/files/purchase.html?macAddr=" + encode(macAddr) + "&" + query;
    }

    /**
     * deviceName is encoded into the query string, so spaces become '+'.
     */
    public static String upgradeListUrl(String deviceName) {
        return url("upgradeList", "deviceName", deviceName);
    }

    public static String getValidSerialUrl(String serialNumber) {
        return url("validSerial", "serialNumber", serialNumber);
    }

    public static RequestParams purchaseResultRequest(String deviceId, String productNo) {
        return params("purchaseResult", "deviceId", deviceId, "productNo", productNo);
    }

    public static RequestParams updatePedestrianLicenseStatusRequest(String deviceId, String status) {
        return params("updatePedestrianLicenseStatus", "deviceId", deviceId, "status", status);
    }

    public static RequestParams couponByCodeRequest(String couponCode) {
        return params("couponByCode", "couponCode", couponCode);
    }

    public static String couponRedeemUrl(String couponCode) {
        return url("couponRedeem", "couponCode", couponCode);
    }

    public static RequestParams activateCouponRequest(long srcChannel, String couponCode, String snId) {
        // srcChannel is a long, written in full.
        return params("activateCoupon", "srcChannel", srcChannel, "couponCode", couponCode, "snId", snId);
    }

    public static String paypalDirectUrl(String base, String capitalOrderNo) {
        // Adds '&' if base already has a query, else '?': "/pay?a=1" with order "X1" gives
        // "/pay?a=1&capitalOrderNo=X1".
        return base + (base.contains("?") ? "&" : "?") + "capitalOrderNo=" + encode(capitalOrderNo);
    }

    public static String worldpayDirectUrl(String base) {
        // Returns base unchanged.
        return base;
    }

    // ---- firmware and debugging ----

    public static String firmwareLatestUrl(String productName, String macAddr, int hardwareMajor, int hardwareMinor, int hardwareBuild,
                                           int firmwareMajor, int firmwareMinor, int firmwareBuild, int firmwarePatch, String extra) {
        return url("firmwareLatest", "productName", productName, "macAddr", macAddr,
                "hardware", hardwareMajor + "." + hardwareMinor + "." + hardwareBuild,
                "firmware", firmwareMajor + "." + firmwareMinor + "." + firmwareBuild + "." + firmwarePatch, "extra", extra);
    }

    public static String firmwareLatest(String productName, String macAddr, int hardwareMajor, int hardwareMinor, int hardwareBuild,
                                        int firmwareMajor, int firmwareMinor, int firmwareBuild, int firmwarePatch, String extra) {
        // Builds the same URL as firmwareLatestUrl, argument for argument.
        return firmwareLatestUrl(productName, macAddr, hardwareMajor, hardwareMinor, hardwareBuild, firmwareMajor, firmwareMinor, firmwareBuild, firmwarePatch, extra);
    }

    public static RequestParams firmwareRequest(String ivid) {
        // The debug endpoints carry a "debug" prefix that the method names lack.
        return params("debugFirmware", "ivid", ivid);
    }

    public static RequestParams allStatusRequest() {
        return params("debugAllStatus");
    }

    public static RequestParams appModifyStatusRequest(String macAddr, String status) {
        return params("debugModifyStatus", "macAddr", macAddr, "status", status);
    }

    public static RequestParams saveVersionRequest(String deviceId, String version, String codeVersion) {
        return params("debugSaveVersion", "deviceId", deviceId, "version", version, "codeVersion", codeVersion);
    }

    public static RequestParams copyrightContentRequest(String macAddr) {
        // A query-string URL wrapped in RequestParams, like the push login builders.
        return new RequestParams(url("copyrightContent", "macAddr", macAddr));
    }

    public static String appIotFirmwareUpgradeUrl(String productId, String deviceId, String version) {
        // iotFirmwareUpgradeInfoUrl takes the same productId, deviceId and version in the same
        // order; only the endpoint name differs.
        return url("iotFirmwareUpgrade", "productId", productId, "deviceId", deviceId, "version", version);
    }

    public static String iotFirmwareUpgradeInfoUrl(String productId, String deviceId, String version) {
        return url("iotFirmwareUpgradeInfo", "productId", productId, "deviceId", deviceId, "version", version);
    }

    public static String iotFirmwareUpgradeStatusUrl(String macAddr, String alexaId) {
        return url("iotFirmwareUpgradeStatus", "macAddr", macAddr, "alexaId", alexaId);
    }

    public static String iotUpgradeInfoUrl(String deviceId) {
        return url("iotUpgradeInfo", "deviceId", deviceId);
    }

    // ---- account settings ----

    public static String timeZoneUrl() {
        return url("timeZone");
    }

    public static RequestParams setTimeZoneRequest(int timeZone, int dstOffset) {
        // dstOffset is sent under "timeOffset".
        return params("setTimeZone", "timeZone", timeZone, "timeOffset", dstOffset);
    }

    public static String notifyFlagUrl() {
        return url("notifyFlag");
    }

    public static String userSettingsUrl() {
        return url("userSettings");
    }

    public static String serverConfigUrl() {
        return url("serverConfig");
    }

    public static String cloudAccountUrl() {
        return url("cloudAccount");
    }

    public static String alexaStatusUrl() {
        return url("alexaStatus");
    }

    public static String googleLinkStatusUrl() {
        return url("googleLinkStatus");
    }

    public static RequestParams bindThirdAccountRequest(Map<String, String> thirdParams) {
        RequestParams request = params("bindThirdAccount");
        request.params.putAll(thirdParams);
        return request;
    }

    // ---- sos contacts ----

    public static RequestParams addSosRequest(String name, String number, int index) {
        // index is sent as an int under "index", the same key deleteSosRequest uses.
        return params("addSos", "name", name, "number", number, "index", index);
    }

    public static String querySosUrl() {
        return url("querySos");
    }

    public static RequestParams deleteSosRequest(int index) {
        return params("deleteSos", "index", index);
    }

    // ---- devices (more) ----

    public static RequestParams renameCameraRequest(String id, String name, String ivid) {
        // name is sent under "deviceName".
        return params("renameCamera", "id", id, "deviceName", name, "ivid", ivid);
    }

    public static RequestParams renameBaseStationRequest(BaseStation station, String name) {
        // The station's id comes from getStationId.
        return params("renameBaseStation", "macAddr", station.getMacAddr(), "id", station.getStationId(), "deviceName", name);
    }

    public static RequestParams updateCameraDataRequest(Map<String, String> values) {
        RequestParams request = params("updateCameraData");
        request.params.putAll(values);
        return request;
    }

    public static RequestParams deleteSharedCameraRequest(String macAddr) {
        return params("deleteSharedCamera", "macAddr", macAddr);
    }

    public static String deleteCheckUrl(String macAddr) {
        return url("deleteCheck", "macAddr", macAddr);
    }

    public static String deviceGrantUrl(String macAddr) {
        return url("deviceGrant", "macAddr", macAddr);
    }

    public static RequestParams switchRichMediaRequest(String macAddr, int status) {
        return params("switchRichMedia", "macAddr", macAddr, "status", status);
    }

    public static String licenseStatusUrl(String macAddr, String type) {
        return url("licenseStatus", "macAddr", macAddr, "type", type);
    }

    public static String pushMsgUrl(String macAddr, String extra) {
        return url("pushMsg", "macAddr", macAddr, "extra", extra);
    }

    public static String offlineMessageUrl(long minMsgId) {
        // minMsgId is written in full, so 1234567890123 gives "minMsgId=1234567890123".
        return url("offlineMessage", "minMsgId", minMsgId);
    }

    public static String smartFreeCloudUrl(String macAddrs) {
        // macAddrs is one encoded String, as in pushSubscribeStatusUrl.
        return url("smartFreeCloud", "macAddrs", macAddrs);
    }

    public static RequestParams migrateUidRequest(String uids) {
        return params("migrateUid", "uids", uids);
    }

    public static String migratedUidUrl(String uid) {
        return url("migratedUid", "uid", uid);
    }

    public static RequestParams setMigrateRequest(String uid, int status) {
        return params("setMigrate", "uid", uid, "status", status);
    }

    public static String deviceFunctionListUrl(boolean forCondition, boolean upload) {
        // The two flags are sent as "condition" and "upload", each "true" or "false".
        return url("deviceFunctionList", "condition", forCondition, "upload", upload);
    }

    public static RequestParams gatewaySubDeviceRequest(String imei, int action, String gatewayIvid, String subDeviceType) {
        // gatewayIvid is sent under "ivid", and action is an int.
        return params("gatewaySubDevice", "imei", imei, "action", action, "ivid", gatewayIvid, "subDeviceType", subDeviceType);
    }

    public static String smokeSensorStatusUrl(String ivid) {
        return url("smokeSensorStatus", "ivid", ivid);
    }

    public static String silentUpgradeUrl(String deviceId) {
        return url("silentUpgrade", "deviceId", deviceId);
    }

    public static RequestParams deleteRuleEngineRequest(String ruleId) {
        // Uses the same "ruleId" key as deleteIotRuleRequest, but on the deleteRuleEngine
        // endpoint.
        return params("deleteRuleEngine", "ruleId", ruleId);
    }
}
