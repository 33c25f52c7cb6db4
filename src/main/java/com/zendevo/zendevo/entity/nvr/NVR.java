/*
 * Models a network video recorder as a Device and manages its native SDK session: it builds a
 * handle from the stored UID, DDNS name or IP address, logs in on that handle, and later releases
 * it. login() creates a handle if none exists and asks the SDK for the handle's state. It then
 * either returns a code at once or runs one of two login paths, chosen by isFosNVR(). The FosNVR
 * path retries through DDNS and then IP after certain P2P results, rebuilding the handle before
 * each retry; the other path logs in once. Both paths share the isLogin/isBreak gate and the
 * mLoginReturn field, so concurrent callers wait for one login and all return its result.
 */
package com.zendevo.zendevo.entity.nvr;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.basestation.BaseStationAbilityInitModel;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.nvr.MotionDetectConfig;
import com.ellara.sdk.nvr.ProductAllInfo;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Url;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class NVR extends Device implements Serializable {
    public boolean isSetPushConfigInfo = false;
    private String TAG = "NVR";
    /**
     * 连接超时时间
     */
    private int timeOutMS = 30 * 1000;
    /**
     * UID
     */
    private String uid = "";
    private int ipPort = 0;
    private String ip = "";
    private String ddns = "";
    /**
     * Port used with the DDNS address in create(boolean); the IP routes use ipPort instead.
     */
    private int ddnsPort = 88;
    private String username = "admin";
    private String password = "";

    private int channelCount = 4; //通道数量
    //权限
    private ECameraPermission permission = ECameraPermission.UNKNOW;
    /**
     * Set by tryBeginLogin for the caller that wins the right to log in, and cleared when that
     * login ends so a later call can start a new one. Volatile because the flag is read outside
     * the lock.
     */
    private volatile boolean isLogin = false;
    /**
     * Waiting callers poll this flag every 300 ms. The winning login clears it after isLogin, and
     * that releases the waiters to read mLoginReturn.
     */
    private volatile boolean isBreak = false;
    /**
     * Result of the last SDK login, -1 until a login has run. It is shared so that waiting callers
     * return the winner's value instead of logging in again.
     */
    private int mLoginReturn = -1;
    /**
     * Raw add-type code that getAddType() maps to another code.
     */
    private int addNvrType = 0;
    private boolean isExistUnreadMsg;
    //存储产品类型
    public String productType = "";
    private int hasusertag;
    private String NVRId = "";
    private String conType = "";
    public BaseStationAbilityInitModel mNVRAbilityInitModel = null;
    private boolean isConnected = false;
    private List<NVRIPCInfo> nvripcInfos = new ArrayList<>();
    private MotionDetectConfig motionDetectConfig;
    private ProductAllInfo productAllInfo;
    private int handleState;
    private String deviceType;

    /**
     * True only for a 24-character UID whose last four characters, upper-cased, are 422M or 428M.
     * Any other length gives false, so an empty UID never matches.
     */
    public boolean isJGNVR() {
        if (uid.length() == 24) {
            return ("422M".equals(uid.toUpperCase().substring(20, 24)) || "428M".equals(uid.toUpperCase().substring(20, 24)));
        } else {
            return false;
        }
    }

    //是否是HH型号的NVR
    public boolean isHHNVR() {
        // Uses the same length rule with the suffixes 428H and 42AH. For example, a 24-character
        // UID ending in "42ah" upper-cases to "42AH" and gives true.
        if (uid.length() == 24) {
            return ("428H".equals(uid.toUpperCase().substring(20, 24)) || "42AH".equals(uid.toUpperCase().substring(20, 24)));
        } else {
            return false;
        }
    }

    public boolean isFosNVR() {
        // Returns true whenever the UID is not 24 characters with "42" at positions 20 and 21, so
        // an empty or short UID counts as FosNVR. A UID ending in 428H gives false here and true
        // from isHHNVR.
        if (TextUtils.isEmpty(uid) || uid.length() != 24 || !"42".equals(uid.toUpperCase().substring(20, 22))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isExistUnreadMsg() {
        return isExistUnreadMsg;
    }


    /**
     * With 0, create(boolean) builds the handle from the UID; with 1, it uses DDNS or IP.
     * perFosNVRLogin moves this value between the two, and a successful connectDevice saves it.
     */
    private int connectType = 0;


    /**
     * 设置当前添加类型
     */
    public void setAddNvrType(int mAddNvrType) {
        this.addNvrType = mAddNvrType;
    }

    /**
     * 获取当前添加类型
     */
    public int getAddNvrType() {
        return addNvrType;
    }

    public NVR() {
        // Tags the device type so that code working with the Device base class can recognise an
        // NVR.
        type = EDeviceType.NVR;
    }

    public String getDdns() {
        return ddns;
    }

    public void setDdns(String ddns) {
        this.ddns = ddns;
    }

    public String getUserName() {
        return username;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIpPort() {
        return ipPort;
    }

    public void setIpPort(int ipPort) {
        this.ipPort = ipPort;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getDdnsPort() {
        return ddnsPort;
    }

    public void setDdnsPort(int ddnsPort) {
        this.ddnsPort = ddnsPort;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public ECameraPermission getPermission() {
        return permission;
    }

    public void setPermission(ECameraPermission permission) {
        this.permission = permission;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /**
     * Runs one blocking login on the current handle, waiting up to timeOutMS. Permission is taken
     * from the usrRight value the SDK fills in, even when the login fails. The result is stored in
     * mLoginReturn, with 15 counted as 0, and only a 0 saves connectType and clears the restarting
     * and upgrading flags.
     */
    private void connectDevice() {
        long startConnectTime = System.currentTimeMillis();
        IvyIoInteger usrRight = new IvyIoInteger(-1);
        Logger.info(TAG, "login start: " + getDeviceName() + ", handlerNO = " + getSDKHandler());
        int apiRet = FosNVRJNI.Login(getSDKHandler(), usrRight, timeOutMS);
        setPermission(ECameraPermission.getTypeOf(usrRight.intValue()));
        Logger.info(TAG, "login end  : " + getDeviceName() + ", loginResult = " + mLoginReturn + ", permission = " + usrRight);
        Logger.warn(TAG, "FosNVR--connectDevice connectType= " + connectType + "result=  " + apiRet + "time=  " + (System.currentTimeMillis() - startConnectTime));
        boolean mConnectionOK = (0 == apiRet) || (16 == apiRet) || (3 == apiRet) || (8 == apiRet);
        if (mLoginReturn != -1 && !mConnectionOK) {
            mLoginReturn = apiRet;
        } else {
            mLoginReturn = apiRet;
        }
        // Here 15 becomes success for every device, whereas performLogin does this only when
        // isFosNVR() is false.
        if (mLoginReturn == 15) {
            mLoginReturn = 0;
        }
        if (mLoginReturn == 0) {
            // Stores the route type that has just succeeded for this device.
            AlarmRepository.saveConnectType(this, connectType);
            setIsReStarting(false);
            setIsFirmwareUpgrading(false);
        }
    }


    /**
     * Login path for non-FosNVR devices, with a single attempt. Only the caller for which
     * tryBeginLogin returns true calls the SDK. Every other caller sleeps in 300 ms steps until
     * isBreak drops, then returns the shared mLoginReturn.
     */
    private int performLogin() {
        if (tryBeginLogin()) {
            IvyIoInteger usrRight = new IvyIoInteger(-1);
            long begin = System.currentTimeMillis();
            Logger.warn(TAG, "FosNVRJNI.Login before SDKHandler==" + getSDKHandler() + ",,devName=" + getDeviceName() +
                    ",uid==" + getUid() + ",mac=" + getMacAddr() + ",usrRight=" + usrRight);
            int apiRet = FosNVRJNI.Login(getSDKHandler(), usrRight, timeOutMS);
            long end = System.currentTimeMillis();
            boolean connetionOK = (0 == apiRet) || (16 == apiRet) || (3 == apiRet) || (8 == apiRet);
            if (mLoginReturn != -1 && !connetionOK) {
                mLoginReturn = apiRet;
            } else {
                mLoginReturn = apiRet;
            }
            // Unlike connectDevice, this step turns 15 into 0 only for a UID that isFosNVR
            // rejects.
            if (!isFosNVR() && mLoginReturn == 15) {
                mLoginReturn = 0;//不等于FOSNVR也要当成登录成功
            }
            // Permission is taken from the right the SDK reported, whether or not the login
            // succeeded.
            setPermission(ECameraPermission.getTypeOf(usrRight.intValue()));
            if (mLoginReturn == 0) {
                setIsReStarting(false);
                setIsFirmwareUpgrading(false);
            }
            Logger.warn(TAG, "FosNVRJNI.Login after result==" + mLoginReturn + ",uid=="
                    + getUid() + ",,mac=" + getMacAddr() + ",,deviceName=" + getDeviceName() + ",,userRight="
                    + usrRight + ",,耗时=" + (end - begin) + "ms");
            // isLogin is cleared first and isBreak second. Waiters leave their loop only after the
            // second write, and by then mLoginReturn already holds this attempt's result.
            isLogin = false;
            isBreak = false;
        } else {
            // The wait has no timeout; it ends only when the winning call clears isBreak.
            while (isBreak) {
                SystemClock.sleep(300);
            }
        }
        return mLoginReturn;
    }

    /**
     * Reports whether the SDK already counts this handle as logged in, using the same 2/11 test as
     * login(). Unlike login(), it does not store the state in handleState.
     */
    public boolean checkHandle() {
        //1.检查设备是否有登陆 不管多少路视频都只需要登陆一次，重复的登陆会衍生错误
        int checkHandle = IvyIoSdkJni.checkHandle(getSDKHandler());
        Logger.info(TAG, "checkHandler=" + checkHandle + ",,mac=" + getMacAddr());
        return checkHandle == 2
                || checkHandle == 11;
    }

    //p2p穿透登陆，返回11或1时依次尝试DDNS、IP连接
    private int perFosNVRLogin() {
        // Traced example: connectType is 0 and mac, ddns and ip are all set. P2P returns 11, so
        // connectType becomes 1 and the handle is rebuilt through DDNS. If that returns 1, the
        // handle is rebuilt from the IP. If that also fails, connectType goes back to 0 and the
        // last result is returned.
        if (tryBeginLogin()) {
            connectDevice();
            // Only results 11 and 1 trigger the fallbacks; any other result is returned unchanged.
            if (11 == mLoginReturn || 1 == mLoginReturn) {
                if (connectType == 0) {
                    connectType = 1;
                    // The DDNS step needs both mac and ddns; without either, the code goes
                    // straight to the IP attempt.
                    if (!TextUtils.isEmpty(macAddr) && !TextUtils.isEmpty(ddns)) {
                        // release() must come first: create returns early while a handle is
                        // positive, so without it the new address would be ignored.
                        release();
                        // Since connectType is now 1, create(false) takes the DDNS branch.
                        create(false);
                        connectDevice();
                        if (11 == mLoginReturn || 1 == mLoginReturn) {
                            if (!TextUtils.isEmpty(ip)) {
                                release();
                                create(true);
                                connectDevice();
                                if (11 == mLoginReturn || 1 == mLoginReturn) {
                                    // Every route has failed, so the next attempt starts from the
                                    // UID again. If DDNS fails and ip is empty, connectType stays
                                    // 1.
                                    connectType = 0;
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(ip)) {
                            release();
                            create(true);
                            connectDevice();
                            if (11 == mLoginReturn || 1 == mLoginReturn) {
                                connectType = 0;
                            }
                        } else {
                            connectType = 0;
                        }
                    }
                } else {//IP
                    // Runs when connectType was already nonzero at entry, so only the IP retry is
                    // tried.
                    if (!TextUtils.isEmpty(getIp())) {
                        release();
                        create(true);
                        connectDevice();
                        if (11 == mLoginReturn || 1 == mLoginReturn) {
                            connectType = 0;
                        }
                    } else {
                        connectType = 0;
                    }
                }
            }
            isLogin = false;
            isBreak = false;
        } else {
            while (isBreak) {
                SystemClock.sleep(300);
            }
        }
        // The caller that logged in opens the gate again before releasing the waiters.
        return mLoginReturn;
    }

    /**
     * Synchronized check-and-set that makes exactly one concurrent caller the one that logs in. It
     * raises both flags so the other callers begin waiting.
     */
    private synchronized boolean tryBeginLogin() {
        if (isLogin) {
            return false;
        }
        isLogin = true;
        isBreak = true;
        return true;
    }

    public int login() {
        // Double-checked creation: the unlocked test skips the lock when a handle exists, and the
        // locked retest stops two threads from each creating a handle.
        if (this.getSDKHandler() <= 0) {
            synchronized (this) {
                if (this.getSDKHandler() <= 0) {
                    // FosNVR devices use create(false), which follows connectType and DDNS; other
                    // devices use create(), built from ip and the UID.
                    if (isFosNVR()) {
                        create(false);
                    } else {
                        create();
                    }
                }
            }
        }
        //1.检查设备是否有登陆
        int checkHandle = IvyIoSdkJni.checkHandle(getSDKHandler());
        Logger.info(TAG, "checkHandler=" + checkHandle + ",,mac=" + getMacAddr());
        // Stored so other code can read the last SDK handle state through getHandleState.
        setHandleState(checkHandle);
        if (checkHandle == 2 ||
                checkHandle == 11) {//已经登录不需要重复登录
            Logger.info(TAG, "已经登录不需要重复登录");
            return 0;
        } else if (checkHandle == 4) {//超过最大用户数
            Logger.info(TAG, "超过最大用户数");
            // SDK state 4 returns code 8 and state 6 returns 3, both without attempting a login.
            return 8;
        } else if (checkHandle == 6) {//用户名或者密码错误
            Logger.warn(TAG, "用户名或者密码错误");
            return 3;
        } else {
            // Every other state, including a freshly created handle, leads to a real login.
            if (isFosNVR()) {
                //p2p穿透登陆
                return perFosNVRLogin();
            } else {
                return performLogin();
            }
        }
    }


    /**
     * Acts only when the handle is positive. It keeps the handle, so release() is still needed to
     * free it.
     */
    public void logout() {//3.logout
        if (this.getSDKHandler() <= 0) {
            Logger.warn(TAG, "logout(exception): " + getDeviceName() + "," + "handlerNO = " + getSDKHandler());
            return;
        }
        Logger.info(TAG, "logout start:" + getDeviceName() + "  ，handlerNO:" + getSDKHandler());
        IvyIoSdkJni.logout(getSDKHandler());
        Logger.info(TAG, "logout end.");
    }

    /**
     * Does nothing when a handle already exists. Otherwise it builds the Url from ip and ipPort,
     * passes the UID as well, stores the new handle and limits it to a CPU count of 1.
     */
    public void create() {//1.create
        if (this.getSDKHandler() > 0) {
            return;
        }
        Logger.debug(TAG, "FosNVRJNI.Create before" +
                "," + "mac==" + this.getMacAddr() + ",,userName=" + this.getUserName() +
                ",," + "pwd=******" + ",,uid=" + this.getUid() + ",,P2pConnType=" + this.getP2pConnType().ordinal());
        Url url = new Url();
        Logger.debug(TAG, "FosNVRJNI.Create before,getIp()==" + this.getIp());
        Logger.debug(TAG, "FosNVRJNI.Create before,getIpPort()==" + this.getIpPort());
        url.url = this.getIp();
        url.port = this.getIpPort();
        int mHandler = IvyIoSdkJni.create(url, this.getUid(), this.getMacAddr(), this.getUserName(), this.getPassword(), 2);
        this.setSDKHandler(mHandler);
        IvyIoSdkJni.setCPUCount(mHandler, 1);
        Logger.debug(TAG, "FosNVRJNI.Create after" +
                "," + "mac=" + this.getMacAddr() + ", mHandler==" + this.getSDKHandler());
    }

    /**
     * Chooses the address for the new handle. With connectType 0 and a UID set, the SDK gets the
     * UID and an empty Url. With connectType 1, isIp false and ddns set, the resolved DDNS host is
     * used with ddnsPort. With isIp true, ip and ipPort are used.
     */
    public void create(boolean isIp) {//1.create
        if (getSDKHandler() > 0) {
            return;
        }
        Logger.debug(TAG, "FosNVRJNI.Create before" +
                "," + "mac==" + this.getMacAddr() + ",,userName=" + this.getUserName() +
                ",," + "pwd=******" + ",,uid=" + this.getUid() + ",,P2pConnType=" + this.getP2pConnType().ordinal());
        Url url = new Url();
        int handler = 0;
        // An empty UID forces the address path and sets connectType to 1, so later calls stay on
        // that path.
        if (connectType == 1 || TextUtils.isEmpty(this.getUid())) {
            if (TextUtils.isEmpty(this.getUid())) {
                connectType = 1;
            }
            String ddns = this.getDdns();
            // DDNS解析
            if (!TextUtils.isEmpty(ddns) && (connectType == 1)) {
                Logger.info(TAG, "DDNS解析 begin: " + getDeviceName() + ", ddns(解析前) = " + ddns);
                try {
                    // getByName performs a blocking DNS lookup. On failure the unresolved name is
                    // passed to the SDK instead.
                    InetAddress ia = InetAddress.getByName(ddns);
                    ddns = ia.getHostAddress();
                } catch (UnknownHostException e) {
                    Logger.warn(TAG, "DDNS解析异常: " + getDeviceName() + ", 异常信息 = " + e);
                    ddns = this.getDdns();
                }
                Logger.info(TAG, "DDNS解析 end  : " + getDeviceName() + ", ddns(解析后) = " + ddns);
            }
            if (isIp) {//IP登录
                Logger.warn(TAG, "FosNVR--createIP" + this.getIp());
                url.url = this.getIp();
                url.port = this.getIpPort();
                handler = IvyIoSdkJni.createEx1(url, "", this.getMacAddr(), this.getUserName(), this.getPassword(), 2, 1001, 0);
            } else if (!TextUtils.isEmpty(this.getDdns())) {
                Logger.warn(TAG, "FosNVR--createDDNS" + ddns);
                url.url = ddns;
                url.port = this.getDdnsPort();
                handler = IvyIoSdkJni.createEx1(url, "", this.getMacAddr(), this.getUserName(), this.getPassword(), 2, 1001, 0);
            } else {//DDNS为空
                Logger.warn(TAG, "FosNVR--DDNS为空 createIP" + this.getIp());
                url.url = this.getIp();
                url.port = this.getIpPort();
                handler = IvyIoSdkJni.createEx1(url, "", this.getMacAddr(), this.getUserName(), this.getPassword(), 2, 1001, 0);
            }
        } else {
            Logger.warn(TAG, "FosNVR--createUID" + this.getUid());
            // The Url is left empty, so the SDK connects by UID alone.
            handler = IvyIoSdkJni.createEx1(url, this.getUid(), this.getMacAddr(), this.getUserName(), this.getPassword(), 2, 1001, 0);
        }
        this.setSDKHandler(handler);
        // Applies only to UIDs that AppUtils.isFosUid accepts.
        if (AppUtils.isFosUid(this.getUid())) {
            Logger.info(TAG, "enableChannel4Playback  start=" + DateUtil.format("yyyy-MM-dd HH:mm:ss")+" uid="+this.getUid() +" deviceName="+ this.getDeviceName());
            IvyIoSdkJni.enableChannel4Playback(handler, 1);//可同时回放多通道
            Logger.info(TAG, "enableChannel4Playback  end=" + DateUtil.format("yyyy-MM-dd HH:mm:ss"));
        }
        // Every handle made by this overload gets a CPU count of 1, as in create().
        IvyIoSdkJni.setCPUCount(handler, 1);
        Logger.debug(TAG, "FosNVRJNI.Create after," + "mac=" + this.getMacAddr() + ", mHandler==" + this.getSDKHandler());
    }


    /**
     * Frees the handle through EllaRaJNI and sets it to -1, so login() and both create methods
     * treat it as absent and build a new one. Permission is reset to UNKNOW.
     */
    public void release() {
        if (this.getSDKHandler() <= 0) {
            Logger.info(TAG, "release(exception): " + getDeviceName() + "," + "handlerNO = " + getSDKHandler());
            return;
        }
        long startTime = System.currentTimeMillis();
        Logger.info(TAG, "release start. deviceName=" + this.getDeviceName() + ",handlerNO=" + getSDKHandler());
        EllaRaJNI.Release(this.getSDKHandler());
        this.setSDKHandler(-1);
        setPermission(ECameraPermission.UNKNOW);
        Logger.info(TAG, "release end." + "耗时：" + (System.currentTimeMillis() - startTime));
    }


    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    /**
     * A plain flag set by callers; nothing in this class's login or release code changes it.
     */
    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    /**
     * Returns the stored list itself, so changes made by a caller also change this NVR's list.
     */
    public List<NVRIPCInfo> getNvripcInfos() {
        return nvripcInfos;
    }

    public void setNvripcInfos(List<NVRIPCInfo> nvripcInfos) {
        this.nvripcInfos = nvripcInfos;
    }

    public MotionDetectConfig getMotionDetectConfig() {
        return motionDetectConfig;
    }

    public void setMotionDetectConfig(MotionDetectConfig motionDetectConfig) {
        this.motionDetectConfig = motionDetectConfig;
    }

    public String getConType() {
        return conType;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }

    private boolean isSettingCompensation = false;

    public boolean isSettingCompensation() {
        return isSettingCompensation;
    }

    public void setSettingCompensation(boolean settingCompensation) {
        isSettingCompensation = settingCompensation;
    }

    public void setExistUnreadMsg(boolean existUnreadMsg) {
        isExistUnreadMsg = existUnreadMsg;
    }

    public int getHasusertag() {
        return hasusertag;
    }

    public void setHasusertag(int hasusertag) {
        this.hasusertag = hasusertag;
    }

    public String getNVRId() {
        return NVRId;
    }

    public void setNVRId(String NVRId) {
        this.NVRId = NVRId;
    }

    public ProductAllInfo getProductAllInfo() {
        return productAllInfo;
    }

    public void setProductAllInfo(ProductAllInfo productAllInfo) {
        this.productAllInfo = productAllInfo;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public int getAddType() {
        // Maps add-type codes: 7 gives 1, 6 gives 0 and 5 gives 2. Anything else, including the
        // default 0, gives -1.
        switch (addNvrType) {
            case 7:
                return 1;
            case 6:
                return 0;
            case 5:
                return 2;
            default:
                return -1;
        }
    }

    public int getHandleState() {
        return handleState;
    }

    public void setHandleState(int handleState) {
        this.handleState = handleState;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public BaseStationAbilityInitModel getmNVRAbilityInitModel() {
        return mNVRAbilityInitModel;
    }

    public void setmNVRAbilityInitModel(BaseStationAbilityInitModel mNVRAbilityInitModel) {
        this.mNVRAbilityInitModel = mNVRAbilityInitModel;
    }
}
