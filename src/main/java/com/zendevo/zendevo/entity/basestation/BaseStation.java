/*
 * Models a base station: connection settings (IP, port, DDNS host and port, UID, user, password),
 * version and capability flags, cloud and push data, and per-channel BpiInfo slots. It also drives
 * the native EllaRaJNI handle lifecycle. create lazily obtains a handle and stores it with
 * setSDKHandler. login checks the handle state and, when needed, runs performLogin, where only one
 * thread calls the native Login and concurrent callers wait for its result. logout ends the
 * session but keeps the handle. release frees the handle and sets it to -1, so the next create
 * builds a new one. A handle counts as present only when it is greater than 0.
 */
package com.zendevo.zendevo.entity.basestation;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.PushConfigInfo;
import com.zendevo.zendevo.entity.UsingCloudService;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.IvyIoInteger;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public class BaseStation extends Device implements Serializable {

    private static String TAG = "BaseStation";
    /**
     * 机器型号
     */
    private int productType = 0;
    /**
     * 产品名称
     */
    private String productName = "";
    private String uid = "";
    private int port = 0;
    private String ip = "";
    private String ddns = "";
    /**
     * The DDNS port starts at 88 until setDdnsPort changes it.
     */
    private int ddnsPort = 88;
    private String user = "";
    private String pwd = "";
    private int channelCount = 8;
    /**
     * This field is static and not final, so every BaseStation shares it. It sizes mBpiInfos and
     * is what getMaxChannels returns, separate from the per-instance channelCount.
     */
    private static int MAX_CHANNELS = 8;
    private String stationId = "";
    private int hasusertag = 1;
    private int pushSwitch = 1;
    private int storeSwitch = 1;
    /**
     * Starts as MAX_CHANNELS empty slots. setBpiInfos replaces the whole array, so its length can
     * then differ from MAX_CHANNELS.
     */
    private BpiInfo[] mBpiInfos = new BpiInfo[MAX_CHANNELS];
    private String appVersion;
    private String sysVersion;
    private String appClientVersion = "";
    // 是否支持富媒体信息，1：支持
    private int supportRichMedia = 1;
    /**
     * 是否支持本地存储录像显示，1：支持
     */
    private int supportStor = 1;
    /**
     * 当前diagnosis的处理状态
     */
    private int handleState;
    /**
     * 当前设备的权限.
     */
    private ECameraPermission permission = ECameraPermission.UNKNOW;

    private BaseStationAbilityInitModel mBSAbilityInitModel = null;
    private int isOpenedVideoChannel = 0;

    private UsingCloudService mUsingCloudService;
    private CloudServiceInfo mCloudServiceInfo;
    /**
     * Starts as a new ActiveGrant rather than null, so getActiveGrant returns an object unless
     * setActiveGrant passes null.
     */
    private ActiveGrant activeGrant = new ActiveGrant();

    private PushConfigInfo pushConfigInfo;
    /**
     * 查询机器所有设备当前能否接入设备
     */
    private int deviceCount;
    /**
     * 查询机器所有设备信息
     */
    private DevInfoModel devInfo;
    private boolean isSettingCompensation = false;

    /**
     * Login coordination state shared by threads calling performLogin. isLogin marks a native
     * login in progress. isBreak is volatile so waiting threads see it cleared. mLoginReturn holds
     * the last login result, or -1 before any attempt, and is also returned to waiters.
     */
    private boolean isLogin = false;
    private volatile boolean isBreak = false;
    private int mLoginReturn = -1;


    public BaseStation() {
        type = EDeviceType.BASE_STATION;
    }

    public String getAppClientVersion() {
        return appClientVersion;
    }

    public void setAppClientVersion(String appClientVersion) {
        this.appClientVersion = appClientVersion;
    }
    public int getMaxChannels() {

        return MAX_CHANNELS;
    }

    /**
     * Queries the current handle without creating one. Returns true only for native state 2, the
     * same code login() treats as already logged in.
     */
    public boolean checkHandle() {
        int hr = EllaRaJNI.CheckHandle(getSDKHandler());
        Logger.info(TAG, "checkHandler=" + hr + ",,mac=" + getMacAddr());
        if (hr == 2) {
            return true;
        }
        return false;
    }

    public boolean isSettingCompensation() {
        return isSettingCompensation;
    }

    public void setSettingCompensation(boolean isSettingCompensation) {
        this.isSettingCompensation = isSettingCompensation;
    }

    /**
     * Null, empty or "-1" all become "", so callers never get null here; getAppVersion follows the
     * same rule.
     */
    public String getSysVersion() {
        if (TextUtils.isEmpty(sysVersion) || sysVersion.equals("-1"))
            return "";

        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getIp() {

        return ip;
    }

    public void setIp(String ip) {

        this.ip = ip;
    }

    public boolean isNeedUpdateBpiInfo() {
        return needUpdateBpiInfo;
    }

    public void setNeedUpdateBpiInfo(boolean needUpdateBpiInfo) {
        this.needUpdateBpiInfo = needUpdateBpiInfo;
    }

    public boolean isAllowablePurchase() {
        return allowable;
    }

    public UsingCloudService getUsingCloudService() {
        return mUsingCloudService;
    }

    public void setUsingCloudService(UsingCloudService mUsingCloudService) {
        this.mUsingCloudService = mUsingCloudService;
    }

    public CloudServiceInfo getCloudServiceInfo() {
        return mCloudServiceInfo;
    }

    public void setCloudServiceInfo(CloudServiceInfo mCloudServiceInfo) {
        this.mCloudServiceInfo = mCloudServiceInfo;
    }

    public ActiveGrant getActiveGrant() {
        return activeGrant;
    }

    public void setActiveGrant(ActiveGrant activeGrant) {
        this.activeGrant = activeGrant;
    }

    /**
     * 查询机器所有设备当前能否接入设备
     */
    public int getDeviceCount() {

        return deviceCount;
    }

    /**
     * 设置机器设备当前能否接入设
     */
    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    /**
     * This flag is read by isNeedUpdateBpiInfo and written by setNeedUpdateBpiInfo; nothing else
     * in this class changes it.
     */
    private boolean needUpdateBpiInfo;

    public DevInfoModel getDevInfoModel() {
        return devInfo;
    }

    public void setDevInfo(DevInfoModel devInfo) {
        this.devInfo = devInfo;
    }

    public int getPushSwitch() {

        return pushSwitch;
    }

    public void setPushSwitch(int pushSwitch) {

        this.pushSwitch = pushSwitch;
    }

    public String getProductName() {

        return productName;
    }

    public void setProductName(String productName) {

        this.productName = productName;
    }

    public int getProductType() {

        return productType;
    }

    public void setProductType(int productType) {

        this.productType = productType;
    }

    /**
     * Null or empty gives "". Otherwise the value is uppercased with Locale.US, so the result does
     * not depend on the device's default locale.
     */
    public String getUid() {
        if (TextUtils.isEmpty(uid))
            return "";

        return uid.toUpperCase(Locale.US);
    }

    public void setUid(String uid) {

        // Stored uppercased as well; a null argument throws NullPointerException on toUpperCase.
        this.uid = uid.toUpperCase(Locale.US);
    }

    public int getPort() {

        return port;
    }

    public void setPort(int port) {

        this.port = port;
    }

    public String getDdns() {

        return ddns;
    }

    public void setDdns(String ddns) {

        this.ddns = ddns;
    }

    public int getDdnsPort() {

        return ddnsPort;
    }

    public void setDdnsPort(int ddnsPort) {

        this.ddnsPort = ddnsPort;
    }

    public String getUser() {

        return user;
    }

    public void setUser(String user) {

        this.user = user;
    }

    public String getPwd() {

        return pwd;
    }

    public void setPwd(String pwd) {

        this.pwd = pwd;
    }

    public int getChannelCount() {

        return channelCount;
    }

    public void setChannelCount(int channelCount) {

        this.channelCount = channelCount;
    }

    public String getStationId() {

        return stationId;
    }

    public void setStationId(String stationId) {

        this.stationId = stationId;
    }

    public int getHasusertag() {

        return hasusertag;
    }

    public void setHasusertag(int hasusertag) {

        this.hasusertag = hasusertag;
    }


    public int getStoreSwitch() {

        return storeSwitch;
    }

    public void setStoreSwitch(int storeSwitch) {

        this.storeSwitch = storeSwitch;
    }



    @Override
    public void setIsOpenedVideoChannel(int isOpenedVideoChannel) {

        this.isOpenedVideoChannel = isOpenedVideoChannel;
    }

    @Override
    public int getIsOpenedVideoChannel() {

        return isOpenedVideoChannel;
    }


    /**
     * Returns the internal array itself, so changing its elements changes this station's slots.
     */
    public BpiInfo[] getBpiInfos() {
        return mBpiInfos;
    }

    public void setBpiInfos(BpiInfo[] bpiInfos) {
        this.mBpiInfos = bpiInfos;
    }

    public String getAppVersion() {
        if (TextUtils.isEmpty(appVersion) || appVersion.equals("-1"))
            return "";

        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }



    public int getSupportRichMedia() {

        return supportRichMedia;
    }

    public void setSupportRichMedia(int supportRichMedia) {

        this.supportRichMedia = supportRichMedia;
    }


    public int getSupportStor() {

        return supportStor;
    }

    public void setSupportStor(int supportStor) {

        this.supportStor = supportStor;
    }

    public BaseStationAbilityInitModel getBSAbilityInitModel() {

        return mBSAbilityInitModel;
    }

    public void setBSAbilityInitModel(BaseStationAbilityInitModel value) {

        this.mBSAbilityInitModel = value;
    }

    /**
     * 登录接口
     */
    public int login() {
        // 检测设备状态是否,可以进行登录
        int checkHandleResult = EllaRaJNI.CheckHandle(this.create());
        // create() runs first so a handle exists before its state is checked. Native state 2 maps
        // to 0 (already logged in), 4 maps to 8, 6 maps to 3, and any other state leads to a real
        // login.
        if (checkHandleResult == 2) {
            Logger.info(TAG, "已经登录不需要重复登录");
            return 0;
        } else if (checkHandleResult == 4) {
            Logger.info(TAG, "超过最大用户数");
            return 8;
        } else if (checkHandleResult == 6) {
            Logger.error(TAG, "用户名或者密码错误");
            return 3;
        } else {
            return performLogin();
        }
    }

    /**
     * 执行登陆操作
     *
     * @return 登录结果
     */
    private int performLogin() {
        boolean first;
        // The check and the set are inside one lock, so among concurrent callers exactly one sees
        // isLogin false and performs the native login.
        synchronized (this) {
            first = !isLogin;
            if (first) {
                isLogin = true;
                isBreak = true;
            }
        }
        if (first) {
            long s = System.currentTimeMillis();
            // Output parameter that the native Login fills with the permission level; it starts at
            // -1.
            IvyIoInteger integer = new IvyIoInteger(-1);
            Logger.info(TAG, "login start: " + getDeviceName() + ", handlerNO = " + getSDKHandler());
            int nResult = EllaRaJNI.Login(this.getSDKHandler(), integer, 30000);
            Logger.info(TAG, "login end  : " + getDeviceName() + ", loginResult = " + nResult
                    + ", permission = " + integer);
            this.setPermission(ECameraPermission.getTypeOf(integer.intValue()));
            long e = System.currentTimeMillis();
            boolean isAllowLogin = nResult == 0
                    || nResult == 16
                    || nResult == 3
                    || nResult == 8;
            if (mLoginReturn != -1 && !isAllowLogin) {
                mLoginReturn = nResult;
            } else {
                mLoginReturn = nResult;
            }
            // Result 15 is rewritten to 0, so callers treat it as success. For example, native 15
            // makes login() return 0 and clears the restarting and upgrading flags below.
            if (mLoginReturn == 15) {
                mLoginReturn = 0;
            }
            this.setPermission(ECameraPermission.getTypeOf(integer.intValue()));
            // Only a successful result clears the restarting and firmware-upgrading states.
            if (mLoginReturn == 0) {
                this.setIsReStarting(false);
                this.setIsFirmwareUpgrading(false);
            }
            // Both flags are reset under the lock. Clearing isBreak releases the threads waiting
            // in the else branch.
            synchronized (this) {
                // isLogin is cleared by the first caller so the next login attempt runs again.
                isLogin = false;
                isBreak = false;
            }
        } else {

            // Callers that arrive during a login poll every 300 ms until the first caller clears
            // isBreak. They then return that caller's mLoginReturn instead of logging in again.
            while (isBreak)
                SystemClock.sleep(300);
        }
        return mLoginReturn;
    }

    /**
     * 如果当前设备的句柄没有创建，则重新创创建
     *
     * @return 设备的句柄
     */
    public int create() {
        // Double-checked creation. The unlocked check is a fast path, and the second check inside
        // the lock stops two threads from both creating a native handle.
        if (this.getSDKHandler() > 0) {
            return this.getSDKHandler();
        }
        synchronized (this) {
            if (this.getSDKHandler() > 0) {
                return this.getSDKHandler();
            }
            String ddns = getDdns();
            // The DDNS name is resolved only for the log line. If resolution fails, the original
            // name is kept. EllaRaJNI.create below still receives getDdns().
            if(!TextUtils.isEmpty(ddns)) {
                Logger.info(TAG, "DDNS解析 begin: "+this.getDeviceName()+", ddns(解析前) = "+ddns);
                try {
                    ddns = InetAddress.getByName(ddns).getHostAddress();
                } catch (UnknownHostException e) {
                    Logger.error(TAG, "DDNS解析异常: "+this.getDeviceName()+", 异常信息 = "+e);
                    ddns = getDdns();
                }
                Logger.info(TAG, "DDNS解析 end  : "+this.getDeviceName()+", ddns(解析后) = "+ddns);
            }
            // The diagnostic dump includes name, MAC, user, UID, DDNS, ports and connection type,
            // but not the password.
            StringBuilder sb = new StringBuilder();
            sb.append("\n=================== BPI create info ===================\n");
            sb.append("===== name           = ").append(this.getDeviceName()).append("\n");
            sb.append("===== mac            = ").append(this.getMacAddr()).append("\n");
            sb.append("===== usr            = ").append(this.getUser()).append("\n");
            sb.append("===== uid            = ").append(this.getUid()).append("\n");
            sb.append("===== ddns           = ").append(this.getDdns()).append("\n");
            sb.append("===== ddns(host)     = ").append(ddns).append("\n");
            sb.append("===== ddnsWebPort    = ").append(this.getDdnsPort()).append("\n");
            sb.append("===== ip             = ").append(this.getIp()).append("\n");
            sb.append("===== webPort        = ").append(this.getPort()).append("\n");
            sb.append("===== P2pConnType    = ").append(this.getP2pConnType().ordinal()).append("\n");
            sb.append("=======================================================\n");
            String logInfo =  sb.toString();
            Logger.info(TAG, logInfo);
            Logger.info(TAG, "BPI Create handler begin: "+this.getDeviceName());
            int handlerNO = EllaRaJNI.create(this.getIp(), this.getDdns(), this.getUid(), this.getUser(), this.getPwd(),
                    this.getPort(), this.getDdnsPort(), this.getMacAddr(), this.getP2pConnType().ordinal(), 1002);
            Logger.info(TAG, "BPI Create handler end  : "+this.getDeviceName()+", handleNO = "+
                    handlerNO);
            // If the native create returns 0 or less, that value is stored anyway, and the next
            // create() call tries again because only values above 0 count as present.
            this.setSDKHandler(handlerNO);
            return handlerNO;
        }
    }

    /**
     * 执行登出操作
     */
    public void logout() {
        // Without a handle this only logs and returns. Unlike release, a logout keeps the handle
        // and permission, so a later create() reuses the same handle.
        if (this.getSDKHandler() <= 0) {
            Logger.error(TAG, "logout(exception): "+this.getDeviceName()+",handlerNO = "+
                    this.getSDKHandler());
            return;
        }
        Logger.info(TAG, "logout start:" + this.getDeviceName() + "  ，handlerNO:" + this.getSDKHandler());
        EllaRaJNI.Logout(this.getSDKHandler());
        Logger.info(TAG, "logout end.");
    }

    /**
     * 执行释放操作
     */
    public void release() {
        // Does nothing without a handle, so calling it twice is harmless.
        if (this.getSDKHandler() <= 0) {
            Logger.info(TAG, "release(exception): "+this.getDeviceName()+",handlerNO = "+
                    this.getSDKHandler());
            return;
        }
        long s = System.currentTimeMillis();
        Logger.info(TAG, "release start. deviceName=" + this.getDeviceName() + ",handlerNO=" + this.getSDKHandler());
        EllaRaJNI.Release(this.getSDKHandler());
        // Resetting to -1 makes the next create() build a new native handle. Permission goes back
        // to UNKNOW until a login sets it again.
        this.setSDKHandler(-1);
        this.setPermission(ECameraPermission.UNKNOW);
        long e = System.currentTimeMillis();
        Logger.info(TAG, "release end.耗时：" + (e - s));
    }

    public ECameraPermission getPermission() {
        return this.permission;
    }

    public void setPermission(ECameraPermission permission) {
        this.permission = permission;
    }

    public int getHandleState() {
        return handleState;
    }

    public void setHandleState(int handleState) {
        this.handleState = handleState;
    }
    public PushConfigInfo getPushConfigInfo() {
        return pushConfigInfo;
    }

    public void setPushConfigInfo(PushConfigInfo pushConfigInfo) {
        this.pushConfigInfo = pushConfigInfo;
    }
}
