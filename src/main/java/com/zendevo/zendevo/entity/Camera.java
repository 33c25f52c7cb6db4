/*
 * Models one camera: it holds its connection settings (UID, DDNS host, IP, ports, credentials),
 * its capability flags and the handle that the native EllaRaJNI SDK gives back for it, and it
 * drives that handle through its lifecycle. create builds the handle at most once until release
 * sets handlerNO back to 0, and every login variant calls create first, checks the native handle
 * state, and only then calls Login. The login methods share mLoginReturn, isLogin/isBreak and the
 * pair connectType/conn_connType, which the no-argument login uses to fall back between UID and
 * IP/DDNS connections. Login results are written to DeviceLog on a background executor, and the
 * chosen connection mode is saved through AlarmRepository.
 */
package com.zendevo.zendevo.entity;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.log.DeviceLog;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.ellara.sdk.ipc.CameraDetectConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.DevState;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.ScheduleRecordConfig;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.ivyio.sdk.ConnectionInfo;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Many getters turn null, empty or "-1" strings into "", so callers test for emptiness and never
 * get null from them.
 */
public class Camera extends Device implements Serializable {
    private static final String TAG = "Camera";
    /**
     * These public flags have no accessors, and nothing in this class reads or changes them after
     * they are set up.
     */
    public boolean isDetectConfigUpdated = false;
    public boolean isDDNSPortUpdated = false; // 是否更新DDNS
    public boolean isPushMinorLanguageUpdated = false; // 是否更新推送次要语言
    public boolean isSetAlexaUpdated = false; // 是否更新alexa
    private String ipcUid;   // 设备UID
    private String aliasName; // alias
    /**
     * Starts as "" rather than null, so getId returns "" until setId is called.
     */
    private String Id = "";

    private String ddns;
    private int ddnsPort;

    private String ip;
    private int ipPort;
    private int ipMediaPort;

    private String username;
    private String password;

    /**
     * Starts as an empty instance, so getDetectConfig does not return null unless
     * setDetectConfig(null) is called.
     */
    private CameraDetectConfig detectConfig = new CameraDetectConfig();

    private DevInfo deviceInfo;
    private DevState deviceState;


    /**
     * 0 means no native handle. The field is volatile because create reads it outside its lock on
     * the fast path, and release writes it from whatever thread frees the handle.
     */
    private volatile int handlerNO = 0;
    private ECameraPermission permission = ECameraPermission.UNKNOW;  // 账号权限
    private int freeCloudSwitch;    // 免费云存储开关
    private boolean isSettingCompensation = false;
    private int hasusertag;
    private boolean isConnected = false;
    private boolean isOnline = false;
    private int googleSupport; // 是否支持谷歌助手
    private int alexaSupport; // 是否支持alexa
    /**
     * -1 is the value before any support flag has been set, which keeps it apart from 0 and 1.
     */
    private int isSupportHdr = -1;
    private int isSupportEpt = -1;
    private int streamType = 0;
    private EWifiTestState wifiTestState = EWifiTestState.UNSOPPORT;
    private ESharedType shareType = ESharedType.NOT_SHARE;
    private ScheduleRecordConfig scheduleRecordConfig;
    private ActiveGrant activeGrant;
    private String upgradeTime;  // 设备升级的时间
    private UsingCloudService mUsingCloudService;
    private CurrentCloudServcer mCurrentCloudService;
    private String deviceType;
    private ConnectionInfo info4APP;
    private IvyTSLMode ivyTSLMode;
    private String additionInfo;
    private String appVersion; //app版本号
    private String sysVersion;// 系统版本号
    /**
     * connectType is the mode preferred for the next create, and login flips it during fallback.
     * conn_connType is the mode create actually chose for the current handle, and connectDevice
     * and validateDDNSConnect compare or save it.
     */
    private int connectType = 0;  //0表示UID连接，1表示IP/DDNS连接
    private int conn_connType;   //   创建设备时的连接类型
    private EAlexaState alexaState = null;
    private int migratedStatus = -1;
    /**
     * When this is not empty, create passes it to the SDK in place of ipcUid.
     */
    private String migratedUid;
    private String mOemCode = "";
    private ScheduleSleepConfig scheduleSleepConfig;
    private int googleoralexaenable;
    private ZendevoRtmpInfo zendevoRtmpInfo;//RTMP地址
    private int firstcCick;
    private int supportStore; //是否支持云服务
    private int supportRichMedia;
    private int supportP2p;
    private ProductAllInfo productAllInfo;
    private int productType;//产品类型
    private String productName;
    private PushConfigInfo pushConfigInfo;
    private boolean isExistUnreadMsg;
    private boolean isGatewayGamera;
    private String mIvid = "";
    private boolean isNewIOTPlatform;
    private boolean isMultiFace;
    /**
     * Starts as an empty list, so callers can iterate it before any setter runs.
     */
    private List<FosVideo> cloudVideoList = new ArrayList<>(); // 云视频列表

    /**
     * The device type is fixed to CAMERA here, after Device's constructor has run.
     */
    public Camera() {
        super();
        type = EDeviceType.CAMERA;
    }

    /**
     * Face AI counts as unsupported (-1) unless the store flag is exactly 1. Otherwise the value
     * comes from Device.
     */
    @Override
    public int getSupportFaceAi() {
        if (supportStore != 1) return -1;
        return super.getSupportFaceAi();
    }

    /**
     * 获取设备升级时间
     */
    public String getUpgradeTime() {
        return upgradeTime;
    }

    public void setUpgradeTime(String upgradeTime) {
        // Every value set here is also written to the error log.
        android.util.Log.e("dsadasdasd", "upgradeTime=  " + upgradeTime);
        this.upgradeTime = upgradeTime;
    }

    /**
     * 设备是否为刚升级
     */
    public boolean IsEquipmentUpgrade() {
        try {
            if (!TextUtils.isEmpty(upgradeTime)) {
                long upgradeTimeLong = Long.parseLong(upgradeTime);
                // Despite the variable name, the window is 5 minutes: 1000 × 60 × 5 = 300000 ms.
                long year = 1000 * 60 * 5;//五分钟
                long nowTime = System.currentTimeMillis();
                if (nowTime - upgradeTimeLong <= year) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public int getSupportP2p() {
        return supportP2p;
    }

    public void setSupportP2p(int supportP2p) {
        this.supportP2p = supportP2p;
    }

    public int getSupportRichMedia() {
        return supportRichMedia;
    }

    public void setSupportRichMedia(int supportRichMedia) {
        this.supportRichMedia = supportRichMedia;
    }

    public int getSupportStore() {
        return supportStore;
    }

    public void setSupportStore(int supportStore) {
        this.supportStore = supportStore;
    }

    /**
     * allowable is inherited from Device. Purchase also needs supportStore to be exactly 1.
     */
    public boolean isAllowablePurchase() {
        return allowable && supportStore == 1;
    }

    public int getGoogleoralexaenable() {
        return googleoralexaenable;
    }

    public void setGoogleoralexaenable(int googleoralexaenable) {
        this.googleoralexaenable = googleoralexaenable;

    }

    public ESharedType getShareType() {
        return this.shareType;
    }

    public void setShareType(ESharedType shareType) {
        this.shareType = shareType;
    }

    public int getIsSupportHdr() {
        return isSupportHdr;
    }

    public void setIsSupportHdr(int isSupportHdr) {
        this.isSupportHdr = isSupportHdr;
    }

    public int getIsSupportEpt() {
        return isSupportEpt;
    }

    public void setIsSupportEpt(int isSupportEpt) {
        this.isSupportEpt = isSupportEpt;
    }

    public EWifiTestState getWifiTestState() {
        return wifiTestState;
    }

    public void setWifiTestState(EWifiTestState wifiTestState) {
        this.wifiTestState = wifiTestState;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDdns() {
        if (TextUtils.isEmpty(ddns)) {
            return "";
        }
        if (ddns.length() >= 2) {
            return ddns.replace("https://", "").replace("http://", "");
        }
        return "";
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    /**
     * Negative ports are clamped to 0, and the same rule holds for ipPort and ipMediaPort.
     */
    public void setDdnsPort(int ddnsPort) {
        if (ddnsPort < 0)
            ddnsPort = 0;
        this.ddnsPort = ddnsPort;
    }

    /**
     * Same scheme stripping and length rule as getDdns.
     */
    public String getIp() {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        if (ip.length() >= 2) {
            return ip.replace("https://", "").replace("http://", "");
        }
        return "";
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getIpPort() {
        return ipPort;
    }

    public void setIpPort(int ipPort) {
        if (ipPort < 0)
            ipPort = 0;
        this.ipPort = ipPort;
    }

    public int getIpMediaPort() {
        return ipMediaPort;
    }

    public void setIpMediaPort(int ipMediaPort) {
        if (ipMediaPort < 0)
            ipMediaPort = 0;
        this.ipMediaPort = ipMediaPort;
    }

    public String getIpcUid() {
        // "-1" counts as no UID. The stored value is uppercased again with Locale.US so the result
        // does not depend on the device locale.
        if (!TextUtils.isEmpty(ipcUid) && !ipcUid.equals("-1")) {
            return ipcUid.toUpperCase(Locale.US);
        }
        return "";
    }

    public void setIpcUid(String ipcUid) {
        // The argument must not be null, because toUpperCase is called on it directly.
        this.ipcUid = ipcUid.toUpperCase(Locale.US);
    }

    public String getUsername() {
        if (TextUtils.isEmpty(username))
            return "";
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        if (TextUtils.isEmpty(password))
            return "";
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public CameraDetectConfig getDetectConfig() {
        return detectConfig;
    }

    public void setDetectConfig(CameraDetectConfig detectConfig) {
        this.detectConfig = detectConfig;
    }

    public String getAppVersion() {
        if (!TextUtils.isEmpty(appVersion) && !appVersion.equals("-1")) {
            return appVersion;
        }
        return "";
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public DevInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DevInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DevState getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(DevState deviceState) {
        this.deviceState = deviceState;
    }

    public int getHandlerNO() {
        return handlerNO;
    }

    public void setHandlerNO(int handlerNO) {
        this.handlerNO = handlerNO;
    }

    public ECameraPermission getPermission() {
        return permission;
    }

    public void setPermission(ECameraPermission permission) {
        this.permission = permission;
    }

    public ScheduleRecordConfig getScheduleRecordConfig() {
        return scheduleRecordConfig;
    }

    public void setScheduleRecordConfig(ScheduleRecordConfig scheduleRecordConfig) {
        this.scheduleRecordConfig = scheduleRecordConfig;
    }

    public boolean isSettingCompensation() {
        return isSettingCompensation;
    }

    public void setSettingCompensation(boolean isSettingCompensation) {
        this.isSettingCompensation = isSettingCompensation;
    }

    public int getFreeCloudSwitch() {
        return freeCloudSwitch;
    }

    public void setFreeCloudSwitch(int freeCloudSwitch) {
        this.freeCloudSwitch = freeCloudSwitch;
    }

    public String getAliasName() {
        return this.aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public ActiveGrant getActiveGrant() {
        // When nothing is set, a new empty ActiveGrant is returned but not stored, so changes made
        // to it are lost.
        return activeGrant == null ? new ActiveGrant() : activeGrant;
    }

    public void setActiveGrant(ActiveGrant activeGrant) {
        this.activeGrant = activeGrant;
    }

    public int getHasusertag() {
        return hasusertag;
    }

    public void setHasusertag(int hasusertag) {
        this.hasusertag = hasusertag;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getDeviceType() {
        return TextUtils.isEmpty(deviceType) ? "" : deviceType;
    }

    public void setDeviceType(String mDeviceType) {
        this.deviceType = mDeviceType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public UsingCloudService getUsingCloudService() {
        return mUsingCloudService;
    }

    public void setUsingCloudService(UsingCloudService mUsingCloudService) {
        this.mUsingCloudService = mUsingCloudService;
    }

    public CurrentCloudServcer getCurrentCloudService() {
        return mCurrentCloudService;
    }

    public void setCurrentCloudService(CurrentCloudServcer mCurrentCloudService) {
        this.mCurrentCloudService = mCurrentCloudService;
    }

    public int getAlexaSupport() {
        return alexaSupport;
    }

    public void setAlexaSupport(int alexaSupport) {
        this.alexaSupport = alexaSupport;
    }

    public int getGoogleSupport() {
        return googleSupport;
    }

    public void setGoogleSupport(int googleSupport) {
        this.googleSupport = googleSupport;
    }

    /**
     * There is no public setter. Only create assigns this value.
     */
    public int getConn_connType() {
        return conn_connType;
    }

    public ProductAllInfo getProductAllInfo() {
        return productAllInfo;
    }

    public void setProductAllInfo(ProductAllInfo productAllInfo) {
        this.productAllInfo = productAllInfo;
    }

    public ConnectionInfo getInfo4APP() {
        return info4APP;
    }

    /**
     * Private, because only the background task in setLoginBehavior fills it from the SDK.
     */
    private void setInfo4APP(ConnectionInfo info4APP) {
        this.info4APP = info4APP;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getProductName() {
        return TextUtils.isEmpty(productName) ? "" : productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public IvyTSLMode getIvyTSLMode() {
        return ivyTSLMode;
    }

    public void setIvyTSLMode(IvyTSLMode ivyTSLMode) {
        this.ivyTSLMode = ivyTSLMode;
    }

    public String getSysVersion() {
        if (!TextUtils.isEmpty(sysVersion) && !sysVersion.equals("-1")) {
            return sysVersion;
        }
        return "";
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public List<FosVideo> getCloudVideoList() {
        return cloudVideoList;
    }

    public void setCloudVideoList(List<FosVideo> cloudVideoList) {
        this.cloudVideoList = cloudVideoList;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public boolean getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean isConnect) {
        isConnected = isConnect;
    }

    public EAlexaState getAlexaState() {
        return alexaState;
    }

    public void setAlexaState(EAlexaState alexaState) {
        this.alexaState = alexaState;
    }

    public int getMigratedStatus() {
        return migratedStatus;
    }

    public void setMigratedStatus(int migratedStatus) {
        this.migratedStatus = migratedStatus;
    }

    public String getMigratedUid() {
        return TextUtils.isEmpty(migratedUid) ? "" : migratedUid;
    }

    public void setMigratedUid(String migratedUid) {
        this.migratedUid = migratedUid;
    }

    public int getFirstcCick() {
        return firstcCick;
    }

    public void setFirstcCick(int firstcCick) {
        this.firstcCick = firstcCick;
    }

    public String getOemCode() {
        return TextUtils.isEmpty(mOemCode) ? "" : mOemCode;
    }

    public String getAdditionInfo() {
        return TextUtils.isEmpty(additionInfo)
                || additionInfo.equals("-1") ? "" : additionInfo;
    }

    public void setAdditionInfo(String mAdditionInfo) {
        this.additionInfo = mAdditionInfo;
    }

    public void setOemCode(String oemCode) {
        this.mOemCode = oemCode;
    }

    public ScheduleSleepConfig getScheduleSleepConfig() {
        return scheduleSleepConfig;
    }

    public void setScheduleSleepConfig(
            ScheduleSleepConfig scheduleSleepConfig) {
        this.scheduleSleepConfig = scheduleSleepConfig;
    }

    public ZendevoRtmpInfo getZendevoRtmpInfo() {
        return zendevoRtmpInfo;
    }

    public void setZendevoRtmpInfo(ZendevoRtmpInfo zendevoRtmpInfo) {
        this.zendevoRtmpInfo = zendevoRtmpInfo;
    }

    public PushConfigInfo getPushConfigInfo() {
        return pushConfigInfo;
    }

    public void setPushConfigInfo(PushConfigInfo pushConfigInfo) {
        this.pushConfigInfo = pushConfigInfo;
    }

    public String getIvid() {
        return mIvid;
    }

    public void setIvid(String mIvid) {
        this.mIvid = mIvid;
    }

    /**
     * 检查连接句柄状态
     *
     * @return boolean
     */
    public boolean checkHandle() {
        boolean isCheckHandle = false;
        Logger.info(TAG, "CheckHandle begin: " + getDeviceName() + "  ，handlerNO:" + handlerNO);
        // Uses the field directly, so with no handle this checks handle 0 and does not create one.
        int CheckState = EllaRaJNI.CheckHandle(handlerNO);
        Logger.info(TAG, "CheckHandle end  :" + getDeviceName() + ", CheckState = " + CheckState);

        if (CheckState == 2
                || CheckState == 6
                || CheckState == 4) {
            isCheckHandle = true;
            if (!isOnline) {
                DeviceLog.recordLogin(0, 0, this);
            }
        }
        return isCheckHandle;
    }


    /**
     * 通过MAC地址校验DDNS连接是否指向本设备
     */
    private void validateDDNSConnect() {
        DevInfo devInfo = getDeviceInfo();
        if (devInfo == null) {
            DevInfo info = new DevInfo();
            // The 30000 ms timeout applies to the fetch. Its result is cached only when the call
            // returns 0 and the MAC is not "-1".
            int getDevInfoRe = EllaRaJNI.GetDevInfo(getHandlerNO(), 30000, info);
            if (getDevInfoRe == 0 && !"-1".equals(info.mac)) {
                setDeviceInfo(info);
                devInfo = info;
            }
            Logger.info(TAG, getDeviceName() + " getDevInfo=" + (devInfo != null));
        }

        if (devInfo != null) {
            // The comparison ignores case. A match saves connection type 1. A mismatch sets
            // mLoginReturn to 1, which the login fallback treats as a failure, releases the handle
            // and returns to UID mode.
            if (getMacAddr().toUpperCase(Locale.US).equals(devInfo.mac.toUpperCase(Locale.US))) {
                AlarmRepository.saveConnectType(this, 1);
            } else {
                mLoginReturn = 1;
                release();
                AlarmRepository.saveConnectType(this, 0);
                connectType = 0;
            }
        } else {
            // If the device info cannot be fetched, the login is also counted as failed (1). The
            // exception is a result of 3, which is kept.
            if (mLoginReturn != 3) {
                mLoginReturn = 1;
            }
        }
    }

    /**
     * 创建Handler
     *
     * @param preferIp 进行第一次尝试的方式
     * @return handler
     */
    public int create(boolean preferIp) {
        if (getHandlerNO() > 0) return getHandlerNO();
        synchronized (this) {
            if (getHandlerNO() > 0) return getHandlerNO();

            if (connectType == 0) {
                if (!TextUtils.isEmpty(getIpcUid())) {
                    conn_connType = 0;
                } else {
                    conn_connType = 1;
                }
            } else {
                if (!TextUtils.isEmpty(getDdns()) || !TextUtils.isEmpty(getIp())) {
                    conn_connType = 1;
                } else {
                    conn_connType = 0;
                }
            }

            // 进行DDNS地址解析
            String dDdns = getDdns();
            if (!TextUtils.isEmpty(dDdns)
                    && conn_connType == 1) {
                    Logger.info(TAG, "DDNS解析 begin: " + getDeviceName() + ", ddns(解析前) = " + dDdns);
                    try {
                        InetAddress address = InetAddress.getByName(dDdns);
                        dDdns = address.getHostAddress();
                    } catch (UnknownHostException e) {
                        Logger.warn(TAG, "DDNS解析异常: " + getDeviceName() + ", 异常信息 = " + e);
                        dDdns = getDdns();
                    }
                    Logger.info(TAG, "DDNS解析 end  : " + getDeviceName() + ", ddns(解析后) = " + dDdns);
            }

            // The password is only logged as a mask, never as plain text.
            Logger.info(TAG, "\n=================== IPC create info ===================\n"
                            + "===== name           = "
                            + getDeviceName()
                            + "\n"
                            + "===== mac            = "
                            + getMacAddr()
                            + "\n"
                            + "===== usr            = "
                            + getUsername()
                            + "\n"
                            + "===== uid            = "
                            + getIpcUid()
                            + "\n"
                            + "===== ddns           = "
                            + getDdns()
                            + "\n"
                            + "===== ddns(host)     = "
                            + dDdns
                            + "\n"
                            + "===== ddnsWebPort    = "
                            + getDdnsPort()
                            + "\n"
                            + "===== ip             = "
                            + getIp()
                            + "\n"
                            + "===== webPort        = "
                            + getIpPort()
                            + "\n"
                            + "===== getPassword        = "
                            + (TextUtils.isEmpty(getPassword()) ? "" : "******")
                            + "\n"
                            + "===== P2pConnType    = "
                            + getP2pConnType().ordinal()
                            + "\n=======================================================\n"
            );

            int handler;
            Logger.info(TAG, "IPC Create handler begin: " + getDeviceName());
            // When the UID is not valid, IP/DDNS mode sends only one address: the IP if preferIp
            // is set, otherwise the resolved DDNS host when a DDNS is set, and the IP as the last
            // choice. UID mode sends both. A valid UID takes the other create overload with its
            // extra arguments. In every case the migrated UID takes the place of ipcUid when it is
            // set.
            if (!AppUtils.isValidUid(getIpcUid())) {
                if (conn_connType == 1) {
                    if (preferIp) {
                        handler = EllaRaJNI.create(getIp(), "",
                                !TextUtils.isEmpty(getMigratedUid()) ? getMigratedUid() : getIpcUid(), getUsername(), getPassword(),
                                getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType()
                                        .ordinal(),
                                1000, conn_connType);
                    } else {
                        if (!TextUtils.isEmpty(getDdns())) {
                            handler = EllaRaJNI.create("", dDdns,
                                    !TextUtils.isEmpty(getMigratedUid()) ? getMigratedUid() : getIpcUid(), getUsername(), getPassword(),
                                    getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType()
                                            .ordinal(),
                                    1000, conn_connType);
                        } else {
                            handler = EllaRaJNI.create(getIp(), "",
                                    !TextUtils.isEmpty(getMigratedUid()) ? getMigratedUid() : getIpcUid(), getUsername(), getPassword(),
                                    getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType()
                                            .ordinal(),
                                    1000, conn_connType);
                        }

                    }
                } else {
                    handler = EllaRaJNI.create(getIp(), dDdns,
                            !TextUtils.isEmpty(getMigratedUid()) ? getMigratedUid() : getIpcUid(), getUsername(), getPassword(),
                            getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType()
                                    .ordinal(),
                            1000, conn_connType);
                }
            } else {
                handler = EllaRaJNI.create(getIp(), dDdns,
                        !TextUtils.isEmpty(getMigratedUid()) ? getMigratedUid() : getIpcUid(), getUsername(), getPassword(),
                        getIpPort(), getDdnsPort(), getMacAddr(), getP2pConnType()
                                .ordinal(),
                        1004, conn_connType,
                        3, 0);
            }

            // The handle is stored before the playback channel is turned on, so getHandlerNO
            // already returns it to other threads.
            setHandlerNO(handler);
            Logger.info(TAG, "IPC Create handler end  : " + getDeviceName() + ", handler = " + handler + ", conn_connType = " + conn_connType);
            // For UIDs that AppUtils marks as playback UIDs, playback is turned on for the new
            // handle straight away, while still inside the lock.
            if (AppUtils.isPlaybackUid(getIpcUid())) {
                Logger.info(TAG, "enableChannel4Playback  start=" + DateUtil.format("yyyy-MM-dd HH:mm:ss") + " uid=" + getIpcUid() + " deviceName=" + getDeviceName());
                IvyIoSdkJni.enableChannel4Playback(handler, 1);
                Logger.info(TAG, "enableChannel4Playback  end=" + DateUtil.format("yyyy-MM-dd HH:mm:ss"));
            }
            return handler;
        }
    }


    /**
     * -1 means no login result has been recorded yet. The first result is therefore always passed
     * to setLoginBehavior, whatever its value.
     */
    private int mLoginReturn = -1;    //登录返回的结果
    /**
     * isLogin lets only one login run at a time. isBreak stays true while that login runs, and
     * other callers sleep until it is cleared.
     */
    private volatile boolean isLogin = false, isBreak = false;    //是否正在登录和是否中断操作
    private boolean mFirstConnect = true;      //是否进行了第一次连接操作

    public boolean isNewIOTPlatform() {
        return isNewIOTPlatform;
    }

    public void setNewIOTPlatform(boolean isNewIOTPlatform) {
        this.isNewIOTPlatform = isNewIOTPlatform;
    }

    public boolean isExistUnreadMsg() {
        return isExistUnreadMsg;
    }

    public void setExistUnreadMsg(boolean existUnreadMsg) {
        isExistUnreadMsg = existUnreadMsg;
    }

    public boolean isGatewayGamera() {
        return isGatewayGamera;
    }

    public void setGatewayGamera(boolean gatewayGamera) {
        isGatewayGamera = gatewayGamera;
    }

    public boolean isMultiFace() {
        return isMultiFace;
    }

    public void setMultiFace(boolean isMultiFace) {
        this.isMultiFace = isMultiFace;
    }

    public boolean isFirstConnect() {
        return mFirstConnect;
    }

    public void setFirstConnect(boolean mFirstConnect) {
        this.mFirstConnect = mFirstConnect;
    }

    /**
     * 账号登陆操作，失败时在UID与IP/DDNS连接间切换重试
     *
     * @return 登录结果
     */
    public int login() {
        int iLoginRe = 0;
        int CheckState = EllaRaJNI.CheckHandle(create(false));
        Log.e("dasdsad", "" + CheckState);

        if (CheckState == 2 || CheckState == 11) {
            iLoginRe = 0;
        } else if (CheckState == 6) {
            iLoginRe = 3;
        } else {
            if (tryBeginLogin()) {
                connectDevice();
                int loginResult = mLoginReturn;
                if (11 != loginResult && 1 != loginResult) {
                    isOnline = true;
                    if (conn_connType == 1) {
                        // A successful IP/DDNS login is counted only if the MAC check passes.
                        // validateDDNSConnect may still turn the result into 1 and release the
                        // handle.
                        validateDDNSConnect();
                    }
                } else if (conn_connType == 0) {
                    // UID连接失败，改用IP/DDNS重试
                    connectType = 1;
                    // These tests use the raw ddns and ip fields, and a MAC is needed because a
                    // later validateDDNSConnect compares against it. The old handle must be
                    // released first, or create would just return it and ignore the new
                    // connectType.
                    if (!TextUtils.isEmpty(macAddr) && (!TextUtils.isEmpty(ddns) || !TextUtils.isEmpty(ip))) {
                        release();
                        create(false);
                        connectDevice();
                        int retryResult = mLoginReturn;
                        if (11 != retryResult && 1 != retryResult) {
                            isOnline = true;
                            if (conn_connType == 1) {
                                validateDDNSConnect();
                            }
                        }
                        // Trace: the retry ran with connectType 1 and a DDNS or IP present, so
                        // conn_connType is 1 and connectType goes back to 0. The next create
                        // therefore tries UID first again.
                        if (conn_connType == 0) {
                            connectType = 1;
                        } else {
                            connectType = 0;
                        }
                    }
                } else if (!TextUtils.isEmpty(getIp())) {
                    // DDNS连接失败，改用IP重试
                    release();
                    // create(true) sends only the IP when the UID is not valid. The outcome of the
                    // retry is saved as the connection type: 1 on success, 0 on failure.
                    create(true);
                    connectDevice();
                    int retryResult = mLoginReturn;
                    if (11 != retryResult && 1 != retryResult) {
                        isOnline = true;
                        AlarmRepository.saveConnectType(this, 1);
                    } else {
                        AlarmRepository.saveConnectType(this, 0);
                        connectType = 0;
                    }
                } else {
                    // There is no IP to fall back to, so the next create goes back to UID mode.
                    connectType = 0;
                }
                // Clearing isBreak lets the waiting callers return. It is cleared only after every
                // retry and validation, so they see the final mLoginReturn.
                isBreak = false;
            } else {
                while (isBreak) {
                    SystemClock.sleep(300);
                }
            }
            isLogin = false;
            return mLoginReturn;
        }
        return iLoginRe;
    }

    /**
     * synchronized makes the test and the setting of isLogin one atomic step, so exactly one
     * concurrent caller gets true.
     */
    private synchronized boolean tryBeginLogin() {
        if (isLogin) {
            return false;
        }
        isLogin = true;
        isBreak = true;
        return true;
    }

    /**
     * 账号登陆操作
     *
     * @return 登录结果
     */
    public int login(boolean isLocal) {
        int CheckState = EllaRaJNI.CheckHandle(create(false));
        IvyIoInteger permission = new IvyIoInteger(-1);
        int iLoginRe;

        if (CheckState == 2
                || CheckState == 11) {
            iLoginRe = 0;
        } else if (CheckState == 6) {
            iLoginRe = 3;
        } else {
            if (tryBeginLogin()) {
                long timeStart, timeEnd;
                timeStart = new Date().getTime();
                Logger.info(TAG, "login start: " + getDeviceName() + ", handlerNO = " + getHandlerNO());

                iLoginRe = EllaRaJNI.Login(getHandlerNO(), permission, 30000);
                timeEnd = new Date().getTime();

                boolean isCanNotVisit = (iLoginRe == 0
                        || iLoginRe == 16
                        || iLoginRe == 3
                        || iLoginRe == 8
                        || iLoginRe == 15);

                if (mLoginReturn == -1 || isCanNotVisit) {
                    mLoginReturn = iLoginRe;
                    if (iLoginRe == 15)
                        mLoginReturn = 0;
                    setLoginBehavior(timeEnd - timeStart, mLoginReturn);
                } else {
                    mLoginReturn = iLoginRe;
                }

                Logger.info(TAG, "login end  : " + getDeviceName() + ", loginResult = " + mLoginReturn + ", permission = " + permission);
                // The permission comes from the value the SDK wrote into the IvyIoInteger during
                // Login. It stays at the value for -1 if Login did not fill it.
                setPermission(ECameraPermission.getTypeOf(permission.intValue()));
                isBreak = false;
            } else {
                while (isBreak) {
                    SystemClock.sleep(300);
                }
            }
            isLogin = false;
            // Cleared by every caller, including those that only waited for another thread's
            // login.
            if (mFirstConnect) {
                mFirstConnect = false;
            }
            return mLoginReturn;
        }
        return iLoginRe;
    }

    /**
     * 登录设备并记录登录结果
     */
    private void connectDevice() {
        long timeStart, timeEnd;
        timeStart = new Date().getTime();
        IvyIoInteger permission = new IvyIoInteger(-1);
        Logger.info(TAG, "login start: " + getDeviceName() + ", handlerNO = " + getHandlerNO());
        int iLoginRe = EllaRaJNI.Login(getHandlerNO(), permission, 30000);
        // The permission is set straight after Login, before the result is classified, so it is
        // updated on failures too.
        setPermission(ECameraPermission.getTypeOf(permission.intValue()));
        Logger.info(TAG, "login end  : " + getDeviceName() + ", loginResult = " + iLoginRe + ", permission = " + permission);
        timeEnd = new Date().getTime();

        boolean isCanNotVisit = (iLoginRe == 0
                || iLoginRe == 16
                || iLoginRe == 3
                || iLoginRe == 8
                || iLoginRe == 15);

        if (mLoginReturn != -1 && !isCanNotVisit) {
            mLoginReturn = iLoginRe;
        } else {
            mLoginReturn = iLoginRe;
            if (iLoginRe == 15)
                mLoginReturn = 0;
            if (getConnectType() != conn_connType) {
                AlarmRepository.saveConnectType(this, conn_connType);
            }
            setLoginBehavior(timeEnd - timeStart, mLoginReturn);
        }
        if (mFirstConnect) {
            mFirstConnect = false;
        }
    }


    /**
     * 记录登录耗时和结果
     *
     * @param spaceTime  long
     * @param loginResul int
     */
    private void setLoginBehavior(final long spaceTime, final int loginResul) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                ConnectionInfo connectionInfo = new ConnectionInfo();
                EllaRaJNI.GetInfo4APP(getHandlerNO(), connectionInfo);
                setInfo4APP(connectionInfo);
                DeviceLog.recordLogin(loginResul, spaceTime, Camera.this);
            }
        });
    }


    /**
     * login in lan
     */
    public int loginInLan() {
        create(false);
        int iLoginRe;
        IvyIoInteger permission = new IvyIoInteger(-1);
        Logger.info(TAG, "login in lan start: " + getDeviceName() + ", handlerNO = " + getHandlerNO());
        iLoginRe = EllaRaJNI.Login(getHandlerNO(), permission, 20000);
        Logger.info(TAG, "login in lan end  : " + getDeviceName() + ", loginResult = " + iLoginRe + ", permission = " + permission);
        if (iLoginRe == 15)
            iLoginRe = 0;
        setPermission(ECameraPermission.getTypeOf(permission.intValue()));
        if (mFirstConnect) {
            mFirstConnect = false;
        }
        return iLoginRe;
    }

    /**
     * Unlike checkHandle(), this accepts the states 2, 6 and 11 (not 4) and writes no login
     * record. The isP2P argument does not change the result.
     */
    public boolean checkHandle(boolean isP2P) {
        boolean isCheckHandle = false;
        Logger.info(TAG, "CheckHandle begin: " + getDeviceName() + "  ，handlerNO:" + handlerNO);
        int CheckState = EllaRaJNI.CheckHandle(handlerNO);
        Logger.info(TAG, "CheckHandle end  :" + getDeviceName() + ", CheckState = " + CheckState);
        switch (CheckState) {
            case 2:
            case 6:
            case 11:
                isCheckHandle = true;
                break;
            default:
                break;
        }
        return isCheckHandle;
    }

    /**
     * Only logs out of the session. The handle stays allocated and handlerNO keeps its value, so
     * release is still needed to free it.
     */
    public void logout() {
        if (getHandlerNO() > 0) {
            Logger.info(TAG, "logout start:" + getDeviceName() + "  ，handlerNO:" + handlerNO);
            EllaRaJNI.Logout(getHandlerNO());
            Logger.info(TAG, "logout end.");
        } else {
            Logger.warn(TAG, "logout(exception): " + getDeviceName() + ",handlerNO = " + getHandlerNO());
        }
    }

    /**
     * Frees the native handle and sets handlerNO to 0, so the next create builds a new one. The
     * permission goes back to UNKNOW, but isOnline and mLoginReturn stay as they were.
     */
    public void release() {
        if (getHandlerNO() > 0) {
            long release_time = System.currentTimeMillis();
            Logger.warn(TAG, "release start. deviceName=" + getDeviceName() + "handlerNO=" + getHandlerNO());
            EllaRaJNI.Release(getHandlerNO());
            setHandlerNO(0);
            setPermission(ECameraPermission.UNKNOW);
            Logger.warn(TAG, "release end." + "耗时：" + (System.currentTimeMillis() - release_time));
        } else {
            Logger.warn(TAG, "release(exception): " + getDeviceName() + ",handlerNO = " + getHandlerNO());
        }
    }

    /**
     * Returns the raw SDK state without interpreting it. Callers can compare it with the values
     * that checkHandle and login accept.
     */
    public int getcheckHandle() {
        Logger.info(TAG, "CheckHandle begin: " + getDeviceName() + "  ，handlerNO:" + handlerNO);
        int CheckState = EllaRaJNI.CheckHandle(handlerNO);
        Logger.info(TAG, "CheckHandle end  :" + getDeviceName() + ", CheckState = " + CheckState);
        return CheckState;
    }
}
