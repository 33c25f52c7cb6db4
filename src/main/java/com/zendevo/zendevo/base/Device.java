/*
 * Serializable model of one device: identity (type, name, MAC), cloud recording fields, firmware
 * and connection state, debug status and a list of smart-detection switches. Most members are
 * plain accessors. The logic sits in the getters that turn null or placeholder values into empty
 * strings, and in the switch list, which gets four default switches when read while empty.
 * compareTo orders devices by ascending priority, then newest creation time first.
 */
package com.zendevo.zendevo.base;

import android.text.TextUtils;

import com.zendevo.zendevo.entity.EConnSelectType;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.SmartSwitch;
import com.zendevo.zendevo.entity.basestation.DevInfo;
import com.zendevo.zendevo.entity.basestation.EDeviceType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Device implements Comparable<Device>, Serializable {
    /**
     * Values for debugStatus; the field starts at -1, equal to DEBUGSTATUS_UNKNOW, until
     * setDebugStatus is called.
     */
    public static final int DEBUGSTATUS_UNAUTHORIZED = 0;
    public static final int DEBUGSTATUS_UNKNOW = -1;
    public static final int DEBUGSTATUS_AUTHORIZED = 1;
    public static final int DEBUGSTATUS_REJECTED = 2;
    public static final int DEBUGSTATUS_CHECK_VERSION = 3;
    public static final int DEBUGSTATUS_INIT = 4;
    public static final int DEBUGSTATUS_ACCEPTED = 5;
    public static final int DEBUGSTATUS_CHECK_ACCEPTED = 6;
    public static final int DEBUGSTATUS_CHECK_INIT = 7;
    public static final int DEBUGSTATUS_CLOSED = 8;
    public static final int DEBUGSTATUS_FEEDBACK = 9;

    /**
     * Whitelist for setSupportSmartSwitches: only these five names are accepted, while the
     * defaults added by getSupportSmartSwitches cover four of them and leave out
     * switch_face_detect.
     */
    private static String[] SUPPORT_SMART_SWITCH = {"switch_delivery_detect", "switch_animal_detect", "switch_car_detect", "switch_human_detect", "switch_face_detect"};
    private boolean isNeedSmartAllOpen;


    public HashMap<String, String> getCopyrightContent() {
        return copyrightContent;
    }

    public void setCopyrightContent(HashMap<String, String> copyrightContent) {
        this.copyrightContent = copyrightContent;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }


    private boolean debug = false;//是否进入debug模式，默认都是false

    // 该属性表示了是否允许进行视频播放
    protected boolean allowable;

    public boolean isAllowable() {
        return allowable;
    }

    private long cvrSysTime;
    private long createTime;
    /**
     * -1 sorts before every non-negative priority in compareTo.
     */
    private int priority = -1;
    protected EDeviceType type;
    private String deviceName;
    /**
     * Empty by default; getMacAddr also maps null and "-1" to an empty string.
     */
    protected String macAddr = "";
    protected int isOpenedVideoChannel = 0;
    private int nvrSDKHandler = -1;
    private int is_open_cloud = -1;
    private String cvrType;
    private String cvrEndTime;
    private boolean isReStarting;
    /**
     * getDateList and setDateList hand this list object over directly without copying, so a
     * caller's edits change this device's list.
     */
    private List<String> datelist = new ArrayList<String>();
    private boolean _isFirmwareUpgrading = false;
    private EFirmwareVersion firmwareState = EFirmwareVersion.UNKNOW;
    private EConnSelectType p2pConnType = EConnSelectType.P2P;
    private HashMap<String, String> copyrightContent = null;
    private DevInfo devInfo;
    private boolean hasGetPushScribeStatus = true;    //保存获取服务状态返回是否异常
    private int debugStatus = -1;
    protected int supportFaceAi = -1;
    private boolean isIntelligentCloudService = false;//是否是智能服务
    /**
     * Starts empty; the first getSupportSmartSwitches call fills in defaults.
     */
    private List<SmartSwitch> smartSwitchList = new ArrayList<SmartSwitch>();
    private boolean isSupportSmartFreeCloudService;//是否免费智能服务


    public int getDebugStatus() {
        return debugStatus;
    }

    public void setDebugStatus(int debugStatus) {
        this.debugStatus = debugStatus;
    }


    public int getSDKHandler() {
        return nvrSDKHandler;
    }

    public void setSDKHandler(int handler) {
        this.nvrSDKHandler = handler;
    }

    public String getCvrType() {
        return cvrType;
    }

    public void setCvrType(String cvrStartTime) {
        this.cvrType = cvrStartTime;
    }

    public String getCvrEndTime() {
        return cvrEndTime;
    }

    public long getCvrSysTime() {
        return cvrSysTime;
    }

    public void setCvrEndTime(String cvrEndTime) {
        this.cvrEndTime = cvrEndTime;
    }

    public void setCvrSysTime(long cvrSysTime) {
        this.cvrSysTime = cvrSysTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isReStarting() {
        return isReStarting;
    }

    public void setIsReStarting(boolean isReStarting) {
        this.isReStarting = isReStarting;
    }

    public int getIsOpenedVideoChannel() {
        return isOpenedVideoChannel;
    }

    public void setIsOpenedVideoChannel(int isOpenedVideoChannel) {
        this.isOpenedVideoChannel = isOpenedVideoChannel;
    }

    public int get_open_cloud() {
        return is_open_cloud;
    }

    public void set_open_cloud(int is_open_cloud) {
        this.is_open_cloud = is_open_cloud;
    }

    public List<String> getDateList() {
        return datelist;
    }

    public void setDateList(List<String> list) {
        this.datelist = list;
    }

    public Device(EDeviceType type) {
        super();
        this.type = type;
    }

    /**
     * Leaves type null, so getType returns null until a subclass assigns it.
     */
    public Device() {
    }

    public void setMacAddr(String MacAddr) {
        this.macAddr = MacAddr;
    }

    /**
     * Returns "" for null, empty or "-1"; otherwise the address upper-cased, e.g. "ab12" becomes
     * "AB12".
     */
    public String getMacAddr() {
        if (TextUtils.isEmpty(macAddr) || macAddr.equals("-1")) {
            return "";
        }
        return macAddr.toUpperCase();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean getIsFirmwareUpgrading() {
        return _isFirmwareUpgrading;
    }

    public void setIsFirmwareUpgrading(boolean isFirmwareUpgrading) {
        this._isFirmwareUpgrading = isFirmwareUpgrading;
    }

    public EFirmwareVersion getFirmwareState() {
        return firmwareState;
    }

    public void setFirmwareState(EFirmwareVersion firmwareState) {
        this.firmwareState = firmwareState;
    }

    public EConnSelectType getP2pConnType() {
        return p2pConnType;
    }

    public void setP2pConnType(EConnSelectType p2pConnType) {
        this.p2pConnType = p2pConnType;
    }

    public DevInfo getDevInfo() {
        return devInfo;
    }

    public void setDevInfo(DevInfo devInfo) {
        this.devInfo = devInfo;
    }

    /**
     * Maps null to "", so callers can use the result without a null check.
     */
    public String getDeviceName() {
        if (TextUtils.isEmpty(deviceName)) {
            return "";
        }

        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setHasGetPushScribeStatus(boolean hasGetPushScribeStatus) {
        this.hasGetPushScribeStatus = hasGetPushScribeStatus;
    }

    public boolean getHasGetPushScribeStatus() {
        return hasGetPushScribeStatus;
    }

    public EDeviceType getType() {
        return type;
    }

    public int getSupportFaceAi() {
        return supportFaceAi;
    }

    public void setSupportFaceAi(int supportFaceAi) {
        this.supportFaceAi = supportFaceAi;
    }

    public boolean isIntelligentCloudService() {
        return isIntelligentCloudService;
    }

    public void setIntelligentCloudService(boolean intelligentCloudService) {
        isIntelligentCloudService = intelligentCloudService;
    }

    /**
     * Changes the stored list: reading it while empty adds delivery, car, animal and human
     * switches, each with value 0, so later reads and getSupportSwitchStr see them as well.
     */
    public List<SmartSwitch> getSupportSmartSwitches() {
        if (smartSwitchList != null && smartSwitchList.size() == 0) {
            // 列表为空时填入默认能力开关
            smartSwitchList.add(new SmartSwitch("switch_delivery_detect", 0));
            smartSwitchList.add(new SmartSwitch("switch_car_detect", 0));
            smartSwitchList.add(new SmartSwitch("switch_animal_detect", 0));
            smartSwitchList.add(new SmartSwitch("switch_human_detect", 0));
        }
        return smartSwitchList;
    }

    /**
     * Joins switch names with commas in list order, e.g. a list of human then car gives
     * "switch_human_detect,switch_car_detect". It does not fill the list; when the list is empty
     * it returns the same four default names as a literal string.
     */
    public String getSupportSwitchStr() {
        String supportSwitchStr = "";
        for (SmartSwitch smartSwitch : smartSwitchList) {
            if (supportSwitchStr.length() == 0) {
                supportSwitchStr = smartSwitch.getSwitch_name();
            } else {
                supportSwitchStr += "," + smartSwitch.getSwitch_name();
            }
        }

        if (TextUtils.isEmpty(supportSwitchStr)) {
            return "switch_delivery_detect,switch_car_detect,switch_animal_detect,switch_human_detect";
        }

        return supportSwitchStr;
    }

    /**
     * Appends one switch with value 0 if switchName is in SUPPORT_SMART_SWITCH and ignores any
     * other name. A name passed twice is added twice, and names go after any defaults that
     * getSupportSmartSwitches already added. switchName must not be null, since equals is called
     * on it.
     */
    public void setSupportSmartSwitches(String switchName) {
        for (String supportSwitch : SUPPORT_SMART_SWITCH) {
            if (switchName.equals(supportSwitch)) {
                smartSwitchList.add(new SmartSwitch(supportSwitch, 0));
                break;
            }
        }
    }

    /**
     * Lower priority comes first; on equal priority the larger createTime comes first; equal in
     * both gives 0. E.g. priorities 1 and 3 give -1; both at 2 with createTime 500 and 300 give
     * -1, so the 500 device leads.
     */
    @Override
    public int compareTo(Device another) {
        int result = 0;
        if (this.priority != another.priority) {
            result = this.priority < another.priority ? -1 : 1;
        } else if (this.createTime != another.createTime) {
            result = this.createTime > another.createTime ? -1 : 1;
        }
        return result;
    }

    public boolean isNeedSmartAllOpen() {
        return isNeedSmartAllOpen;
    }

    public void setNeedSmartAllOpen(boolean needSmartAllOpen) {
        isNeedSmartAllOpen = needSmartAllOpen;
    }

    public boolean isSupportSmartFreeCloudService() {
        return isSupportSmartFreeCloudService;
    }

    public void setSupportSmartFreeCloudService(boolean supportSmartFreeCloudService) {
        isSupportSmartFreeCloudService = supportSmartFreeCloudService;
    }

    public void setAllowable(boolean allowable) {
        this.allowable = allowable;
    }
}
