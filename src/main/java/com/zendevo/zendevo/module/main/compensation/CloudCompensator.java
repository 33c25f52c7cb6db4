/*
 * Reconciles what IP cameras, base stations and NVRs report about themselves with what the cloud
 * account holds, then pushes settings or field changes in whichever direction is needed. Each
 * compensate method first checks and sets the device's settingCompensation flag so that calls
 * cannot overlap. It reads device state through native SDK calls or DiscoveryController queries
 * and compares it with the active grant, cached info and account data. It then writes push,
 * cloud-storage or Alexa settings to the device and sends changed fields to the server through
 * RequestManager. Base-station work is partly asynchronous, with queries filling caches that a
 * later pass compares. Camera and NVR work uses native calls that return their results directly,
 * so those methods block while the calls run.
 */
package com.zendevo.zendevo.module.main.compensation;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ZendevoRtmpInfo;
import com.zendevo.zendevo.entity.PushConfigInfo;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.CloudServiceInfo;
import com.zendevo.zendevo.entity.basestation.DevInfoModel;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.device.command.DiscoveryController;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.net.command.QueryCallback;
import com.zendevo.zendevo.net.log.DeviceLog;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.CompensationCallback;
import com.zendevo.zendevo.net.request.CompensationRequest;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.SetPushClose;
import com.zendevo.zendevo.request.PushOpenEntity;
import com.zendevo.zendevo.request.UpdateBaseStationDataRequest;
import com.zendevo.zendevo.request.UpdateCameraDataRequest;
import com.zendevo.zendevo.request.UpdateUserTagForNvrRequest;
import com.zendevo.zendevo.request.UpdateUserTagRequest;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.StringUtil;
import com.ellara.sdk.ipc.DDNSConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.PortInfo;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.generalcomp.pixelshome.R;

import sdk.ivy.command.NativeJsonCall;

import json.core.JsonException;
import json.core.JsonResult;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Only static methods and one constant live here; all mutable state that the methods share is kept
 * on the Camera, BaseStation and NVR entities passed in, including the once-only flags that stop
 * steps from repeating.
 */
public class CloudCompensator {

    /**
     * Log tag shared by almost every debug and info line here, so one device's compensation trace
     * can be filtered as a unit.
     */
    private static final String LIST_TAG = "DeviceListAdapterController";

    /**
     * Returns quietly for a null camera or an empty MAC. Otherwise it sends the sleep command
     * through the camera's SDK handler. The cached Alexa state becomes SLEEP only inside
     * onSuccess, so a failed command leaves the cached state as it was.
     */
    public static void sendAlexaSleep(Camera camera) {
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }

        new EllaRaCommandImpl().setAlexaSleep(camera.getHandlerNO(), new OperationCallback() {
            @Override
            public void onSuccess(Object o) {
                camera.setAlexaState(EAlexaState.SLEEP);

            }

            @Override
            public void onProgress(Object o, int progress) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Mirror of sendAlexaSleep with the same null and empty-MAC guards, setting the cached state
     * to WAKE only when the device confirms the command.
     */
    public static void sendAlexaWake(Camera camera) {
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }

        new EllaRaCommandImpl().setAlexaWake(camera.getHandlerNO(), new OperationCallback() {


            @Override
            public void onSuccess(Object o) {
                camera.setAlexaState(EAlexaState.WAKE);

            }

            @Override
            public void onProgress(Object o, int progress) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * True only when at least one entry in the camera's cloud-record service list has status
     * GRANT_STATUS_ACTIVE. A null camera, a null grant or an empty list gives false. Because
     * equals is called on the constant, a null status simply counts as inactive.
     */
    private static boolean hasCloudRecordGrant(Camera camera) {
        if (camera == null) {
            return false;
        }
        if (camera.getActiveGrant() == null) {
            return false;
        }

        if (camera.getActiveGrant().getCloudRecordServiceList().size() == 0) {
            return false;
        }
        for (CloudRecordService cloudService : camera.getActiveGrant().getCloudRecordServiceList()) {
            if (AppConstants.GRANT_STATUS_ACTIVE.equals(cloudService.get_grantStatus())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same test as hasCloudRecordGrant but over the rich-media service list. It decides whether a
     * successful device write is followed by server-side activation of each active grant.
     */
    private static boolean hasRichMediaGrant(Camera camera) {

        if (camera == null) {
            return false;
        }
        if (camera.getActiveGrant() == null) {
            return false;
        }

        if (camera.getActiveGrant().getRichMediaServiceList().size() == 0) {
            return false;
        }
        for (CloudRecordService cloudService : camera.getActiveGrant().getRichMediaServiceList()) {
            if (AppConstants.GRANT_STATUS_ACTIVE.equals(cloudService.get_grantStatus())) {
                return true;
            }
        }
        return false;
    }


    /**
     * True whenever the base station's grant lists any rich-media service, whatever its status.
     * The active grant is dereferenced directly, so callers must pass a station whose grant is
     * non-null.
     */
    private static boolean hasRichMediaService(BaseStation camera) {
        boolean result = false;
        if (camera.getActiveGrant().getRichMediaServiceList().size() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Stops at the first cloud-record service whose status equals GRANT_STATUS_ACTIVE. Unlike
     * hasCloudRecordGrant, it calls equals on the status itself, so it expects a non-null grant
     * and non-null statuses.
     */
    private static boolean hasCloudRecordService(BaseStation camera) {
        boolean result = false;
        if (camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
            for (CloudRecordService oneService : camera.getActiveGrant().getCloudRecordServiceList()) {
                if (oneService.get_grantStatus().equals(AppConstants.GRANT_STATUS_ACTIVE)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Runs three phases in order: cloud storage, push configuration, then device info. Each phase
     * queries the device asynchronously only when its cache is empty. The comparisons in the same
     * call use the cache as it was before that query, so a freshly queried value only affects the
     * next call. The settingCompensation flag is cleared only when the device-info phase ends: at
     * once when device info is cached, or later in the queryDevInfo callback.
     */
    public static void compensateBaseStationAndCloud(final BaseStation baseStation,
                                                     DiscoveryController deviceAdapterController) {
        // The flag stays true until the device-info phase finishes, including while its
        // asynchronous query is pending, so an overlapping call returns here without doing
        // anything.
        if (baseStation.isSettingCompensation()) {
            Logger.debug(LIST_TAG, baseStation.getDeviceName() + " compensationBaseStationAndCloud is already start, return.");
            return;
        }
        baseStation.setSettingCompensation(true);
        Logger.debug(LIST_TAG, baseStation.getDeviceName() + " begin compensationBaseStationAndCloud");
        //补偿基站云存储信息
        CompensationRequest request = null;
        final BaseStation curCamera = baseStation;
        // With no cached cloud service info, the query callback parses the reply and stores it on
        // the station for the next pass. The needCompensate test below still sees null in this
        // call.
        if (baseStation.getCloudServiceInfo() == null) {
            deviceAdapterController.queryCloudServiceInfo(baseStation, new QueryCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (o == null) {
                        return;
                    }
                    // Each field is copied only when present in the reply. A JsonException stops
                    // copying at the failing field, but whatever was parsed before it is still
                    // stored. szAccessToken is stored as userTag, the value the grant's user tag
                    // is later compared against.
                    CloudServiceInfo tempInfo = new CloudServiceInfo();
                    JsonResult cloudServiceInfo = (JsonResult) o;
                    try {
                        if (!cloudServiceInfo.isNull("isEnable")) {
                            tempInfo.isEnable = cloudServiceInfo.getInt("isEnable");
                        }
                        if (!cloudServiceInfo.isNull("channelSvrNum")) {
                            tempInfo.channelSvrNum = cloudServiceInfo.getInt("channelSvrNum");
                        }
                        if (!cloudServiceInfo.isNull("channelSvrEnableBits")) {
                            tempInfo.channelSvrEnableBits = cloudServiceInfo.getInt("channelSvrEnableBits");
                        }
                        if (!cloudServiceInfo.isNull("szStreamId")) {
                            tempInfo.streamId = cloudServiceInfo.getString("szStreamId");
                        }
                        if (!cloudServiceInfo.isNull("szAccessToken")) {
                            tempInfo.userTag = cloudServiceInfo.getString("szAccessToken");
                        }
                        if (!cloudServiceInfo.isNull("szPortal")) {
                            tempInfo.portal = cloudServiceInfo.getString("szPortal");
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                    curCamera.setCloudServiceInfo(tempInfo);
                }

                @Override
                public void onFailure(Object o, int i) {

                }

                @Override
                public void onProgress(Object o, int i) {

                }
            });
        }

        // Expected portal string is the current server followed by ':' and the HTTPS port. For
        // example, with server S and port 443 the device must report exactly "S:443", or the
        // portal alternative below triggers compensation.
        String portal = ApiUrls.currentServer + ":"
                + ApiUrls.httpsPort;
        //对比服务器信息与ipc端信息.获取ipc端最新的云存储信息.
        boolean needCompensate = false;
        // Any active cloud-record service forces compensation. Otherwise, when the grant lists
        // services and cloud info is cached, any mismatch does: channel count, stream id, user tag
        // or portal. Because && binds tighter than ||, each "non-empty and different" pair is a
        // single alternative. For example, grant stream id "A" against device "B" triggers it,
        // while an empty grant stream id skips that check.
        if (hasCloudRecordService(baseStation)) {
            needCompensate = true;
        } else if (baseStation.getActiveGrant().getCloudRecordServiceList().size() > 0
                && baseStation.getCloudServiceInfo() != null) {
            if (baseStation.getCloudServiceInfo().channelSvrNum != baseStation.getActiveGrant()
                    .getCloudRecordServiceList().get(0).getChannelSvrNum()
                    || !TextUtils.isEmpty(baseStation.getActiveGrant().getStramId())
                    && !baseStation.getActiveGrant().getStramId().equals(baseStation.getCloudServiceInfo().streamId)
                    || !TextUtils.isEmpty(baseStation.getActiveGrant().getCloudRecordServiceList().get(0).get_userTag())
                    && !baseStation.getActiveGrant().getCloudRecordServiceList().get(0).get_userTag()
                    .equals(baseStation.getCloudServiceInfo().userTag)
                    || !portal.equals(baseStation.getCloudServiceInfo().portal)) {
                needCompensate = true;
            }
        }
        if (needCompensate) {
            if (request == null) {
                request = new CompensationRequest();
            }
            // On success the cached cloud info is dropped, so the next pass queries the device
            // again and compares fresh values.
            request.compensateCloudService(baseStation, new CompensationCallback() {
                @Override
                public void onSuccess() {
                    curCamera.setCloudServiceInfo(null);
                }

                @Override
                public void onFailure() {

                }
            });
        }

        //补偿基站富媒体推送
        needCompensate = false;
        // Captured before any query is made, so the decision below works from the old cache; that
        // is null when the query is only just being issued.
        PushConfigInfo pushConfigInfo = baseStation.getPushConfigInfo();
        if (pushConfigInfo == null) {
            // Parses the push reply field by field, like the cloud query, and caches the result
            // for the next pass. A null payload leaves the cache empty.
            deviceAdapterController.queryPushConfig(baseStation.getSDKHandler(), new QueryCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (o == null) {
                        return;
                    }
                    PushConfigInfo tempInfo = new PushConfigInfo();
                    JsonResult pushConfigJson = (JsonResult) o;
                    try {
                        if (!pushConfigJson.isNull("isEnable")) {
                            tempInfo.isEnable = pushConfigJson.getInt("isEnable");
                        }
                        if (!pushConfigJson.isNull("fosTag")) {
                            tempInfo.FosTag = pushConfigJson.getString("fosTag");
                        }
                        if (!pushConfigJson.isNull("port")) {
                            tempInfo.port = pushConfigJson.getInt("port");
                        }
                        if (!pushConfigJson.isNull("pushServer")) {
                            tempInfo.pushServer = pushConfigJson.getInt("pushServer");
                        }
                        if (!pushConfigJson.isNull("richMediaEnable")) {
                            tempInfo.richMediaEnable = pushConfigJson.getInt("richMediaEnable");
                        }
                        if (!pushConfigJson.isNull("richMediaType")) {
                            tempInfo.richMediaType = pushConfigJson.getInt("richMediaType");
                        }
                        if (!pushConfigJson.isNull("server")) {
                            tempInfo.server = pushConfigJson.getString("server");
                        }
                        if (!pushConfigJson.isNull("securityServer")) {
                            tempInfo.securityServer = pushConfigJson.getString("securityServer");
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                    curCamera.setPushConfigInfo(tempInfo);
                }

                @Override
                public void onFailure(Object o, int i) {

                }

                @Override
                public void onProgress(Object o, int i) {

                }
            });
        }
        // Any listed rich-media service forces push compensation. Otherwise, with a cached config,
        // any of these also does: push disabled on the device, rich media off while the grant
        // lists rich-media services, or a device server or tag that differs from the current
        // server or the account's user tag.
        if (hasRichMediaService(baseStation)) {
            needCompensate = true;
        } else if (pushConfigInfo != null) {
            if (pushConfigInfo.isEnable == 0) {
                needCompensate = true;
            } else if (pushConfigInfo.richMediaEnable == 0
                    && baseStation.getActiveGrant().getRichMediaServiceList().size() > 0) {
                needCompensate = true;
            } else if (!ApiUrls.currentServer.equals(pushConfigInfo.server)
                    || !Account.getInstance().getUserTag().equals(pushConfigInfo.FosTag)) {
                needCompensate = true;
            }
        }
        // Any hasusertag other than 2 forces push compensation regardless of the checks above. The
        // success path below is what sets it to 2.
        if (baseStation.getHasusertag() != 2) {
            needCompensate = true;
        }
        if (needCompensate) {
            if (request == null) {
                request = new CompensationRequest();
            }
            // On success the push cache is cleared so it is re-read next pass. The local tag is
            // set to 2, and 2 is reported to the server with no listener, so a failure of that
            // report goes unnoticed here.
            request.compensatePushConfig(baseStation, true, new CompensationCallback() {
                @Override
                public void onSuccess() {
                    curCamera.setPushConfigInfo(null);
                    curCamera.setHasusertag(2);
                    RequestManager.getInstance().execute(RequestManager.createRequest(null, new UpdateUserTagRequest(curCamera, 2)).build());
                }

                @Override
                public void onFailure() {

                }
            });
        }

        // Device-info phase; both of its branches clear settingCompensation, which ends the guard
        // started at the top of the method.
        DevInfoModel devInfo = baseStation.getDevInfoModel();

        if (devInfo == null) {
            // Every exit path of this callback clears the flag: a null payload, a normal success
            // and onFailure. If the flag stayed set, the station could never be compensated again.
            deviceAdapterController.queryDevInfo(curCamera.getSDKHandler(), new QueryCallback() {
                @Override
                public void onSuccess(Object o) {
                    DevInfoModel tempInfo = new DevInfoModel();
                    if (o == null) {
                        curCamera.setSettingCompensation(false);
                        return;
                    }
                    JsonResult devInfo = (JsonResult) o;
                    try {
                        tempInfo.result = "";
                        if (!devInfo.isNull("devName")) {
                            // devName arrives Base64-encoded. The decoded bytes become a String
                            // through the platform default charset.
                            tempInfo.devName = new String(Base64.decode(devInfo.getString("devName"), Base64.DEFAULT));
                        }
                        if (!devInfo.isNull("productName")) {
                            tempInfo.productType = devInfo.getString("productName");
                        }
                        if (!devInfo.isNull("firmwareVersion")) {
                            tempInfo.firmwareVersion = devInfo.getString("firmwareVersion");
                        }
                        if (!devInfo.isNull("hardwareVersion")) {
                            tempInfo.hardwareVersion = devInfo.getString("hardwareVersion");
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                    // The model is cached before the sync, so the next pass takes the synchronous
                    // branch below instead of querying again.
                    curCamera.setDevInfo(tempInfo);
                    syncDevInfoToCloud(tempInfo, curCamera);
                    Logger.debug(LIST_TAG, curCamera.getDeviceName() + " compensationBaseStationAndCloud end");
                    curCamera.setSettingCompensation(false);
                }

                @Override
                public void onFailure(Object o, int i) {
                    curCamera.setSettingCompensation(false);
                }

                @Override
                public void onProgress(Object o, int i) {

                }
            });
        } else {
            // With cached device info the sync runs at once and the flag is cleared before this
            // method returns.
            syncDevInfoToCloud(devInfo, curCamera);
            curCamera.setSettingCompensation(false);
        }
    }

    /**
     * Collects only the fields that differ from the station's stored values and sends them in one
     * UpdateBaseStationDataRequest. A null model does nothing. The local version fields are
     * overwritten before the server answers, so if the request fails, later passes see no
     * difference and do not resend those versions.
     */
    private static void syncDevInfoToCloud(DevInfoModel devInfo, final BaseStation baseStation) {
        if (devInfo == null) {
            return;
        }

        final BaseStation curBaseStationCamera = baseStation;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        //检查版本号,是否需要更新云上版本号
        String hardwareVersion = devInfo.hardwareVersion;
        // Empty values and the literal "-1" are treated as no value and never sent. Hardware
        // version maps to the server's sysVersion key and firmware version to appVersion.
        if (!TextUtils.isEmpty(hardwareVersion) && !hardwareVersion.equals("-1")) {
            if (!hardwareVersion.equals(baseStation.getSysVersion())) {
                paramsMap.put("sysVersion", hardwareVersion);
                baseStation.setSysVersion(hardwareVersion);
            }
        }
        String firmwareVersion = devInfo.firmwareVersion;
        if (!TextUtils.isEmpty(firmwareVersion) && !firmwareVersion.equals("-1")) {
            if (!firmwareVersion.equals(baseStation.getAppVersion())) {
                paramsMap.put("appVersion", firmwareVersion);
                baseStation.setAppVersion(firmwareVersion);
            }
        }


        //检查富媒体推送配置
        boolean supported = (baseStation.getSupportRichMedia() == 1);
        // Sends "1" for supportRichMedia whenever the station's flag is not 1. The local flag is
        // not changed here, so the key is added on every pass until the entity itself is updated.
        if (!supported) {
            paramsMap.put("supportRichMedia", "1");
        }

        //检查云存储配置
        supported = (baseStation.getSupportStor() == 1);
        // Same rule for storage support: the station's getSupportStor value is checked, but the
        // request key is "supportStore".
        if (!supported) {
            paramsMap.put("supportStore", "1");
        }


        // No request is made when nothing differs. The listener only logs, so a failure is not
        // retried here.
        if (paramsMap.size() > 0) {
            UpdateBaseStationDataRequest request = new UpdateBaseStationDataRequest(
                    baseStation, paramsMap);
            RequestManager.getInstance().execute(RequestManager.createRequest(
                    new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Request mR, Object mT) {
                            Logger.debug(LIST_TAG, curBaseStationCamera.getDeviceName() + " 需要更新云上数据,成功");
                        }

                        @Override
                        public void onResponseFailed(Request mR, int errorCode, String msg) {
                            Logger.debug(LIST_TAG, curBaseStationCamera.getDeviceName() + " 需要更新云上数据,失败");
                        }
                    }, request).build());
        }
    }

    /**
     * Synchronous camera reconciliation. It reads product and device info, sends minor-language
     * texts, cloud config, DDNS and port, Alexa state, push and cloud-storage settings to the
     * device. It gathers every server-side change in updateMap and sends them in one
     * UpdateCameraDataRequest, then handles the Alexa link. Flags on the camera
     * (isPushMinorLanguageUpdated, isDDNSPortUpdated, isDetectConfigUpdated, isSetAlexaUpdated)
     * keep those steps from repeating on later passes.
     */
    public static void compensateIpcAndCloud(final Camera camera) {
        Logger.debug(LIST_TAG, camera.getDeviceName()
                + " compensationIPCAndCloud start");
        // Re-entry guard: the flag is set here and cleared only on the last lines of the method.
        if (camera.isSettingCompensation()) {
            Logger.debug(LIST_TAG, camera.getDeviceName() + " compensationIPCAndCloud is already start, return.");
            return;
        }
        camera.setSettingCompensation(true);
        ProductAllInfo productAllInfo = camera.getProductAllInfo();
        if (productAllInfo == null) {
            ProductAllInfo info = new ProductAllInfo();

            // The first call's return value is ignored. Only a zero return from the second call,
            // together with an ability array whose first entry is not -1, makes the info cached
            // and usable.
            EllaRaJNI.GetProductAllInfo(camera.getHandlerNO(), 30 * 1000, info, false, camera.getDeviceName());
            if (0 == EllaRaJNI.GetProductAllInfo(camera.getHandlerNO(), 30 * 1000, info, true, camera.getDeviceName())) {
                // Rejected info leaves productAllInfo null. Every later block that needs product
                // info, including push, cloud storage, support flags and motion detection, is then
                // skipped for this pass.
                if (info.ability != null && (-1 != info.ability[0])) {
                    camera.setProductAllInfo(info);
                    productAllInfo = info;
                }
            }

            Logger.debug(LIST_TAG, camera.getDeviceName() + " getProductAllInfo="
                    + (productAllInfo != null));
            // The ability array is logged even when the read failed; a fixed placeholder string is
            // used when the array is null.
            String deviceAbility = info.ability != null ? Arrays.toString(info.ability) : "[0,0,0,0]";
            String devAbility = "devAbility:" + deviceAbility;
            DeviceLog.record(camera.getMacAddr(), "getDevAbility", devAbility);
        }

        // 只补偿一次次语种
        if (AppUtils.isSupportPushMinorLanguage(camera) && !camera.isPushMinorLanguageUpdated) {
            camera.isPushMinorLanguageUpdated = true;
            // Matches 1 to 20 characters drawn from spaces, digits, ASCII letters, underscore,
            // hyphen and whitespace. "Front Door" matches, so no Unicode name is sent. A name with
            // non-ASCII letters, or a 25-character name, fails the match and is sent through
            // setDevNameUnicode after StringUtil.encode.
            String devNameRegex = "[ 0-9a-zA-Z_\\-\\s]{1,20}";
            // 判断设备名称是否支持次语种
            if (!camera.getDeviceName().matches(devNameRegex)) {
                String setDevNameUnicodeCMD = "cmd=setDevNameUnicode&devNameUnicode="
                        + StringUtil.encode(camera.getDeviceName());
                Logger.info(LIST_TAG, "setDevNameUnicode " + setDevNameUnicodeCMD);
                String setDevNameUnicodeResult = EllaRaJNI
                        .doCGI(camera.getHandlerNO(), setDevNameUnicodeCMD);
                Logger.info(LIST_TAG, "setDevNameUnicode" + setDevNameUnicodeResult);
            }

            // 补偿次语种
            String cmd = "cmd=setAlarmUnicode" + buildMinorLanguageParams(camera);
            Logger.info(LIST_TAG, "start setAlarmUnicode " + camera.getDeviceName() + ": " + cmd);
            String ret = EllaRaJNI.doCGI(camera.getHandlerNO(), cmd);
            Logger.info(LIST_TAG, "end setAlarmUnicode" + camera.getDeviceName() + ": " + ret);
        }

        // A device-info read is accepted only with a zero return and a mac other than "-1".
        // Otherwise devInfo ends up null, and the version, product and MAC sync near the end is
        // skipped.
        DevInfo devInfo = camera.getDeviceInfo();
        if (devInfo == null) {
            devInfo = new DevInfo();
            if (0 == EllaRaJNI.GetDevInfo(camera.getHandlerNO(), 30 * 1000,
                    devInfo) && !"-1".equals(devInfo.mac)) {
                camera.setDeviceInfo(devInfo);
                String devInfoStr = "firmwareVersion:" + devInfo.firmwareVer
                        + "|hardwareVersion:" + devInfo.hardwareVer
                        + "|language:" + devInfo.language
                        + "|mac:" + devInfo.mac
                        + "|oemCode:" + devInfo.oemCode
                        + "|productName:" + devInfo.productName;
                DeviceLog
                        .record(camera.getMacAddr(), "getDevInfo", devInfoStr);
            } else {
                devInfo = null;
            }

            Logger.debug(LIST_TAG, camera.getDeviceName() + " getDevInfo="
                    + (devInfo != null));
        }

        // The cloud config always carries the account's sub-token. It gains isEnable only when
        // hasDropbox holds, the 34055 reply has ret "0", and the reply contains isEnable. The
        // 34023 write result is not checked.
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", Account.getInstance().getSubToken());
        Logger.debug(LIST_TAG, "setCloudConfig start.");
        if (!TextUtils.isEmpty("6468") && AppUtils.hasDropbox(camera)) {
            JsonResult jReslut = NativeJsonCall.execute(camera.getHandlerNO(), 34055, "");
            if (null != jReslut) {
                Logger.debug(LIST_TAG, "getDropboxSetting result---->" + jReslut
                        .toString());
                try {
                    if (jReslut.getString("ret").equals("0")) {
                        if (!jReslut.isNull("isEnable")) {
                            param.put("isEnable", jReslut.getInt("isEnable"));
                        }
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
        }
        String cloudConfigStr = new JsonResult(param).toString();

        NativeJsonCall.execute(camera.getHandlerNO(), 34023, cloudConfigStr);
        Logger.debug(LIST_TAG, "setCloudConfig end.");

        // needUpdate and updateMap gather every server-side change from all later steps, so at
        // most one UpdateCameraDataRequest is sent per pass.
        boolean needUpdate = false;
        final HashMap<String, String> updateMap = new HashMap<String, String>(0);

        // DDNS and port are marked done only when both reads succeed, so a failed read is retried
        // on the next pass.
        if (!camera.isDDNSPortUpdated) {
            //get DDNS
            boolean ddnsGet = false;
            boolean portGet = false;
            DDNSConfig ddnsConfig = new DDNSConfig();
            if (0 == EllaRaJNI.GetDDNSConfig(camera.getHandlerNO(), ddnsConfig)) {
                String ipcDDNS = "";
                if (0 == ddnsConfig.ddnsServer) {
                    ipcDDNS = URLDecoder.decode(ddnsConfig.factoryDDNS).replace(
                            "https://", "").replace("http://", "");
                    if (!camera.getDdns().toLowerCase(Locale.US)
                            .equals(ipcDDNS.toLowerCase(Locale.US))) {
                        camera.setDdns(ipcDDNS);
                        needUpdate = true;
                        updateMap.put("ddns", camera.getDdns());
                    }
                } else {
                    ipcDDNS = URLDecoder.decode(ddnsConfig.hostName).replace(
                            "https://", "").replace("http://", "");
                    if (!camera.getDdns().toLowerCase(Locale.US)
                            .equals(ipcDDNS.toLowerCase(Locale.US))) {
                        camera.setDdns(ipcDDNS);
                        needUpdate = true;
                        updateMap.put("ddns", camera.getDdns());
                    }
                }

                ddnsGet = true;
            }


            //get port
            PortInfo portInfo = new PortInfo();
            if (0 == EllaRaJNI.GetPortInfo(camera.getHandlerNO(), portInfo)) {
                portGet = true;
                // The port is left alone when the camera already has a positive port and DDNS did
                // not change in this pass. Otherwise a differing webPort is stored and reported as
                // ddnsPort. Stored 0 with device 88 updates to 88; stored 80 with unchanged DDNS
                // stays 80 even if the device reports 88.
                if (camera.getDdnsPort() > 0 && TextUtils.isEmpty(updateMap.get("ddns"))) {

                } else if (camera.getDdnsPort() != portInfo.webPort) {
                    camera.setIpPort(portInfo.webPort);
                    updateMap.put("ddnsPort", portInfo.webPort + "");
                    needUpdate = true;
                }
            }

            if (ddnsGet && portGet) {
                camera.isDDNSPortUpdated = true;
            }
        }


        // All device writes below need valid product info, because the AppUtils support checks
        // they depend on read that info.
        if (productAllInfo != null) {


            // Alexa state is read only for supporting cameras with no cached state. It is set only
            // when ret is 0 and a state field is present.
            if (AppUtils.isSupportAlexaState(camera)) {
                if (camera.getAlexaState() == null) {
                    String jSON = new JsonResult().toString();
                    JsonResult jResult = NativeJsonCall.execute(camera.getHandlerNO(), 34039, jSON);
                    if (jResult != null) {
                        Logger.debug(LIST_TAG, "getAlexaState result=" + jResult.toString());
                        if (!jResult.isNull("ret")) {
                            try {
                                if (jResult.getInt("ret") == 0) {
                                    if (!jResult.isNull("state")) {
                                        camera.setAlexaState(EAlexaState.getElexaState(jResult.getInt("state")));
                                    }
                                }
                            } catch (JsonException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            //查询推送服务
            String jSON = new JsonResult().toString();
            // pushConfig stays null unless the reply has ret 0. A JsonException leaves the fields
            // parsed so far. This is the device's configuration before any write made below.
            JsonResult jResult = NativeJsonCall.execute(camera.getHandlerNO(), 34021, jSON);
            PushConfigInfo pushConfig = null;
            if (jResult != null) {
                Logger.debug(LIST_TAG, "getPushConfig result=" + jResult.toString());
                if (!jResult.isNull("ret")) {
                    try {
                        if (jResult.getInt("ret") == 0) {
                            pushConfig = new PushConfigInfo();
                            if (!jResult.isNull("isEnable")) {
                                pushConfig.isEnable = jResult.getInt("isEnable");
                            }
                            if (!jResult.isNull("statusMsg")) {
                                pushConfig.statusMsg = jResult.getString("statusMsg");
                            }
                            if (!jResult.isNull("pushServer")) {
                                pushConfig.pushServer = jResult.getInt("pushServer");
                            }
                            if (!jResult.isNull("tag")) {
                                pushConfig.tag = jResult.getString("tag");
                            }
                            if (!jResult.isNull("fosTag")) {
                                pushConfig.FosTag = jResult.getString("fosTag");
                            }
                            if (!jResult.isNull("server")) {
                                pushConfig.server = jResult.getString("server");
                            }
                            if (!jResult.isNull("port")) {
                                pushConfig.port = jResult.getInt("port");
                            }
                            if (!jResult.isNull("securityServer")) {
                                pushConfig.securityServer = jResult.getString("securityServer");
                            }
                            if (!jResult.isNull("securityPort")) {
                                pushConfig.securityPort = jResult.getInt("securityPort");
                            }
                            if (!jResult.isNull("richMediaEnable")) {
                                pushConfig.richMediaEnable = jResult.getInt("richMediaEnable");
                            }
                            if (!jResult.isNull("richMediaType")) {
                                pushConfig.richMediaType = jResult.getInt("richMediaType");
                            }
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The device's push config is logged only while the camera has no cached config, which
            // on a successful pass is replaced through the branches below.
            if (camera.getPushConfigInfo() == null) {
                if (pushConfig != null) {
                    String richMedia = "isEnable:" + pushConfig.isEnable
                            + "|statusMsg:" + pushConfig.statusMsg
                            + "|pushServer:" + pushConfig.pushServer
                            + "|server:" + pushConfig.server
                            + "|fosTag:" + pushConfig.FosTag
                            + "|tag:" + pushConfig.tag
                            + "|richMediaEnable:" + pushConfig.richMediaEnable
                            + "|richMediaType:" + pushConfig.richMediaType
                            + "|securityServer:" + pushConfig.securityServer
                            + "|securityPort:" + pushConfig.securityPort;
                    DeviceLog.record(camera.getMacAddr(), "richMedia", richMedia);
                }
            }
            // Host and port pairs for the push server and security server, chosen by whether the
            // app is on the global server. Index 0 holds the host and index 1 the port, as used
            // below.
            Object[] secueUrlInfo = null;
            Object[] fosUrlInfo = null;
            if (ApiUrls.currentServer.equals(ApiUrls.globalServer)) {
                secueUrlInfo = AppUtils.parseHostAndPort("https://security-api.myfoscam.com", false);
                fosUrlInfo = AppUtils
                        .parseHostAndPort("https://api.myfoscam.com", false);
            } else {
                secueUrlInfo = AppUtils.parseHostAndPort("https://api.myfoscam.cn", false);
                fosUrlInfo = AppUtils
                        .parseHostAndPort("https://api.myfoscam.cn", false);
            }

            Logger.debug(LIST_TAG, "设备是否支持富媒体推送：" + (1 == AppUtils.getRichMediaSupport(camera)));
            // Three-way branch on capability: rich-media-capable, text-push-only, or neither. From
            // the branches, hasusertag becomes 2 when push is set or nothing is needed, 1 when a
            // text-push write failed, and 0 when the camera supports neither.
            if (1 == AppUtils.getRichMediaSupport(camera)) {
                // A camera with rich-media services in its grant gets the full config through
                // 34019, including the rich-media flags. Security server fields are added only on
                // the global server.
                if (camera.getActiveGrant().getRichMediaServiceList().size() > 0) {
                    Logger.debug(LIST_TAG, camera.getDeviceName() + " 需要补偿富媒体推送");
                    //补偿IPC端富媒体
                    HashMap<String, Object> param1 = new HashMap<>();
                    param1.put("isEnable", 1);
                    param1.put("pushServer", 0xff);
                    param1.put("fosTag", Account.getInstance().getUserTag());
                    param1.put("server", fosUrlInfo[0]);
                    param1.put("port", fosUrlInfo[1]);
                    if (ApiUrls.currentServer.equals(ApiUrls.globalServer)) {
                        param1.put("securityServer", secueUrlInfo[0]);
                        param1.put("securityPort", secueUrlInfo[1]);
                    }
                    param1.put("richMediaEnable", 1);
                    param1.put("richMediaType", 1);
                    param1.put("supportRichMedia", 1);
                    String paramStr = new JsonResult(param1).toString();
                    JsonResult sInfo = NativeJsonCall.execute(camera.getHandlerNO(), 34019, paramStr);
                    // err starts as "unknow exception" and becomes "time out" for a null reply.
                    // When ret exists, err takes ret's value. For example, ret "-3" gives err "-3"
                    // and a false result, which is then reported against each active grant.
                    boolean iPropertyRequestResult = false;
                    String err = "unknow exception";
                    if (sInfo != null) {
                        if (!sInfo.isNull("ret")) {
                            err = "";
                            try {
                                err = sInfo.getString("ret");
                                iPropertyRequestResult = err.equals("0");
                            } catch (JsonException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        err = "time out";
                    }

                    Logger.debug(LIST_TAG, camera.getDeviceName() + " IPC端的补偿结果=" + String.valueOf(iPropertyRequestResult));

                    String logStr = "isEnable:" + param1.get("isEnable")
                            + "|statusMsg:" + param1.get("statusMsg")
                            + "|pushServer:" + param1.get("pushServer")
                            + "|server:" + param1.get("server")
                            + "|fosTag:" + param1.get("fosTag")
                            + "|tag:" + param1.get("tag")
                            + "|richMediaEnable:" + param1.get("richMediaEnable")
                            + "|richMediaType:" + param1.get("richMediaType")
                            + "|securityServer:" + param1.get("securityServer")
                            + "|securityPort:" + param1.get("securityPort")
                            + "|ipcRes:" + err;

                    DeviceLog.record(camera.getMacAddr(), "setDevicePushConfig", logStr);
                    // After a successful write, each active rich-media grant is activated on the
                    // server. The cached push config is replaced only when that activation
                    // succeeds. Without an active grant it is replaced at once. The value stored
                    // is pushConfig, the config the device reported before this write.
                    if (iPropertyRequestResult) {
                        if (hasRichMediaGrant(camera)) {
                            for (CloudRecordService cloudService : camera.getActiveGrant().getRichMediaServiceList()) {
                                if (AppConstants.GRANT_STATUS_ACTIVE.equals(cloudService.get_grantStatus())) {
                                    ActivePermissionRequest active = new ActivePermissionRequest(cloudService.get_grantID(), camera.getMacAddr());
                                    final PushConfigInfo configInfo = pushConfig;
                                    RequestManager.getInstance().execute(RequestManager.createRequest(
                                            new ResponseListener() {
                                                @Override
                                                public void onResponseSucceed(Request request, Object o) {
                                                    // 待富媒体推送签约成功之后,再真正修改configinfo
                                                    camera.setPushConfigInfo(configInfo);
                                                    String logStr = "grantId:" + cloudService.get_grantID()
                                                            + "|ipcMac:" + camera.getMacAddr()
                                                            + "|result:success";
                                                    DeviceLog
                                                            .record(camera.getMacAddr(), "activeRichMedia", logStr);
                                                }

                                                @Override
                                                public void onResponseFailed(Request request, int code, String msg) {
                                                    String logStr = "grantId:" + cloudService.get_grantID()
                                                            + "|ipcMac:" + camera.getMacAddr()
                                                            + "|result:" + msg;
                                                    DeviceLog
                                                            .record(camera.getMacAddr(), "activeRichMedia", logStr);
                                                }
                                            }, active).build());
                                }
                            }
                        } else {
                            camera.setPushConfigInfo(pushConfig);
                        }
                    } else {
                        // On failure with a non-empty err, every active grant gets an
                        // ActivePermissionRequest carrying the error. These requests have no
                        // listener.
                        if (!TextUtils.isEmpty(err)) {
                            for (CloudRecordService cloudService : camera.getActiveGrant().getRichMediaServiceList()) {
                                if (AppConstants.GRANT_STATUS_ACTIVE.equals(cloudService.get_grantStatus())) {
                                    ActivePermissionRequest active = new ActivePermissionRequest(cloudService.get_grantID(), camera.getMacAddr(), err);
                                    RequestManager.getInstance().execute(RequestManager.createRequest(null, active).build());
                                }
                            }
                        }
                    }
                    // Only a successful rich-media write marks the camera's tag as 2 for the
                    // server; a failure leaves hasusertag unchanged in this branch.
                    if (iPropertyRequestResult) {
                        Logger.debug(LIST_TAG, camera.getDeviceName() + " 需要补偿富媒体推送");
                        if ((camera.getHasusertag() != 2)) {
                            needUpdate = true;
                            updateMap.put("hasusertag", "2");
                        }
                    }

                } else if (pushConfig != null
                        && pushConfig.isEnable == 0) {
                    Logger.debug(LIST_TAG, camera.getDeviceName() + " 需要补偿文本推送");
                    HashMap<String, Object> param1 = new HashMap<>();
                    param1.put("isEnable", 1);
                    param1.put("pushServer", 0xff);
                    param1.put("fosTag", Account.getInstance().getUserTag());
                    param1.put("server", fosUrlInfo[0]);
                    param1.put("port", fosUrlInfo[1]);
                    if (ApiUrls.currentServer.equals(ApiUrls.globalServer)) {
                        param1.put("securityServer", secueUrlInfo[0]);
                        param1.put("securityPort", secueUrlInfo[1]);
                    }
                    param1.put("supportRichMedia", 0);
                    String paramStr = new JsonResult(param1).toString();
                    JsonResult sInfo = NativeJsonCall.execute(camera.getHandlerNO(), 34019, paramStr);
                    boolean iPropertyRequestResult = false;
                    if (sInfo != null) {
                        if (!sInfo.isNull("ret")) {
                            try {
                                iPropertyRequestResult = sInfo.getString("ret").equals("0");
                            } catch (JsonException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Logger.debug(LIST_TAG, camera.getDeviceName() + " setFosPushServer结果=" + iPropertyRequestResult);
                    if (iPropertyRequestResult) {
                        if (camera.getHasusertag() != 2) {
                            needUpdate = true;
                            updateMap.put("hasusertag", "2");
                        }
                    } else {
                        if (camera.getHasusertag() != 1) {
                            needUpdate = true;
                            updateMap.put("hasusertag", "1");
                        }
                    }

                } else {
                    if (camera.getHasusertag() != 2) {
                        needUpdate = true;
                        updateMap.put("hasusertag", "2");
                    }
                }
            } else if (AppUtils.isSupportTextPush(camera)) {
                if (pushConfig != null
                        && pushConfig.isEnable == 0) {
                    Logger.debug(LIST_TAG, camera.getDeviceName() + " 需要补偿文本推送");
                    HashMap<String, Object> param1 = new HashMap<>();
                    param1.put("securityServer", secueUrlInfo[0]);
                    param1.put("securityPort", secueUrlInfo[1]);
                    param1.put("isEnable", 1);
                    param1.put("pushServer", 0xff);
                    param1.put("fosTag", Account.getInstance().getUserTag());
                    param1.put("server", fosUrlInfo[0]);
                    param1.put("port", fosUrlInfo[1]);
                    if (ApiUrls.currentServer.equals(ApiUrls.globalServer)) {
                        param1.put("securityServer", secueUrlInfo[0]);
                        param1.put("securityPort", secueUrlInfo[1]);
                    }
                    param1.put("supportRichMedia", 0);
                    String paramStr = new JsonResult(param1).toString();
                    JsonResult sInfo = NativeJsonCall.execute(camera.getHandlerNO(), 34019, paramStr);
                    boolean iPropertyRequestResult = false;
                    if (sInfo != null) {
                        if (!sInfo.isNull("ret")) {
                            try {
                                iPropertyRequestResult = sInfo.getString("ret").equals("0");
                            } catch (JsonException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Logger.debug(LIST_TAG, camera.getDeviceName() + " setFosPushServer结果=" + iPropertyRequestResult);
                    if (iPropertyRequestResult) {
                        if (camera.getHasusertag() != 2) {
                            needUpdate = true;
                            updateMap.put("hasusertag", "2");
                        }
                    } else {
                        if (camera.getHasusertag() != 1) {
                            needUpdate = true;
                            updateMap.put("hasusertag", "1");
                        }
                    }
                } else {
                    if (camera.getHasusertag() != 2) {
                        needUpdate = true;
                        updateMap.put("hasusertag", "2");
                    }
                }
            } else {
                if (camera.getHasusertag() != 0) {
                    needUpdate = true;
                    updateMap.put("hasusertag", "0");
                }

            }
            // Dumps the camera's toString output under its own error-level tag on every pass that
            // has product info.
            Log.e("IPCStateTask_camera", camera.toString());

            // Cloud storage needs device support and at least one cloud-record service in the
            // grant. Without cached RTMP info, the device's current settings (34029) and error
            // code (30072) are read. These are used for logging, and the settings are also used
            // for caching on success. errCode stays 1 when no code can be read.
            if (1 == AppUtils.getCloudStoreSupport(camera)) {
                if (camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
                    ZendevoRtmpInfo zendevoRtmpInfo = camera.getZendevoRtmpInfo();
                    if (zendevoRtmpInfo == null) {

                        //获取IPC端开发云推送
                        String jSON4 = new JsonResult().toString();
                        JsonResult jResult4 = NativeJsonCall.execute(camera.getHandlerNO(), 34029, jSON4);

                        zendevoRtmpInfo = null;
                        if (jResult4 != null) {
                            Logger.debug(LIST_TAG, "getZendevoRtmp result=" + jResult4.toString());
                            if (!jResult4.isNull("ret")) {
                                try {
                                    if (jResult4.getInt("ret") == 0) {
                                        zendevoRtmpInfo = new ZendevoRtmpInfo();
                                        if (!jResult4.isNull("isEnable")) {
                                            zendevoRtmpInfo.isEnable = jResult4.getInt("isEnable");
                                        }
                                        if (!jResult4.isNull("iProperty")) {
                                            zendevoRtmpInfo.iProperty = jResult4.getInt("iProperty");
                                        }
                                        if (!jResult4.isNull("isEnableAudio")) {
                                            zendevoRtmpInfo.isEnableAudio = jResult4.getInt("isEnableAudio");
                                        }
                                        if (!jResult4.isNull("szStreamId")) {
                                            zendevoRtmpInfo.szStreamId = jResult4.getString("szStreamId");
                                        }
                                        if (!jResult4.isNull("isMainStream")) {
                                            zendevoRtmpInfo.isMainStream = jResult4.getInt("isMainStream");
                                        }
                                        if (!jResult4.isNull("szPublishToken")) {
                                            zendevoRtmpInfo.szPublishToken = jResult4.getInt("szPublishToken");
                                        }
                                        if (!jResult4.isNull("szGuid")) {
                                            zendevoRtmpInfo.szGuid = jResult4.getInt("szGuid");
                                        }
                                        if (!jResult4.isNull("szDevId")) {
                                            zendevoRtmpInfo.szDevId = jResult4.getString("szDevId");
                                        }
                                        if (!jResult4.isNull("szAccessToken")) {
                                            zendevoRtmpInfo.szAccessToken = jResult4.getString("szAccessToken");
                                        }
                                        if (!jResult4.isNull("szPortal")) {
                                            zendevoRtmpInfo.szPortal = jResult4.getString("szPortal");
                                        }
                                        if (!jResult4.isNull("szSecurityPortal")) {
                                            zendevoRtmpInfo.szSecurityPortal = jResult4.getString("szSecurityPortal");
                                        }
                                    }
                                } catch (JsonException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        jSON4 = new JsonResult().toString();
                        jResult4 = NativeJsonCall.execute(camera.getHandlerNO(), 30072, jSON4);
                        int errCode = 1;
                        if (jResult4 != null) {
                            Logger.debug(LIST_TAG, "getCloudError result=" + jResult4.toString());
                            if (!jResult4.isNull("ret")) {
                                try {
                                    if (jResult4.getInt("ret") == 0) {
                                        if (!jResult4.isNull("errCode")) {
                                            errCode = jResult4.getInt("errCode");
                                        }
                                    }
                                } catch (JsonException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (zendevoRtmpInfo != null) {
                            if (camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
                                String logStr = "enable:" + zendevoRtmpInfo.isEnable
                                        + "|iProperty:" + zendevoRtmpInfo.iProperty
                                        + "|isEnableAudio:" + zendevoRtmpInfo.isEnableAudio
                                        + "|szStreamId:" + zendevoRtmpInfo.szStreamId
                                        + "|isMainStream:" + zendevoRtmpInfo.isMainStream
                                        + "|szPublishToken:" + zendevoRtmpInfo.szPublishToken
                                        + "|szGuid:" + zendevoRtmpInfo.szGuid
                                        + "|szDevId:" + zendevoRtmpInfo.szDevId
                                        + "|szAccessToken:***"
                                        + "|szPortal:" + zendevoRtmpInfo.szPortal
                                        + "|szSecurityPortal:" + zendevoRtmpInfo.szSecurityPortal
                                        + "|errCode:" + errCode;

                                DeviceLog.record(camera.getMacAddr(), "cloudService", logStr);
                            }
                        }

                    }
                    Logger.debug(LIST_TAG, camera.getDeviceName() + " 需要补偿云存储");

                    // Stream id comes from the grant and the access token from the first
                    // cloud-record service's user tag. szPortal and szSecurityPortal are built
                    // from the server host plus the HTTPS port; the security portal is added only
                    // on the global server.
                    HashMap<String, Object> param2 = null;
                    // 开通云存储
                    if (camera.getActiveGrant().getCloudRecordServiceList().size() > 0) {
                        param2 = new HashMap<>();
                        param2.put("isEnable", 1);
                        param2.put("iProperty", 5);
                        param2.put("isEnableAudio", 1);
                        param2.put("szStreamId", camera.getActiveGrant().getStramId());
                        param2.put("isMainStream", 1);
                        param2.put("szPublishToken", "1");
                        param2.put("szGuid", "1");
                        param2.put("szDevId", camera.getMacAddr());
                        param2.put("szAccessToken", camera.getActiveGrant().getCloudRecordServiceList().get(0).get_userTag());

                        if (ApiUrls.currentServer.equals(ApiUrls.globalServer)) {
                            param2.put("szPortal", "https://api.myfoscam.com:"
                                    + ApiUrls.httpsPort);
                            param2.put("szSecurityPortal", "https://security-api.myfoscam.com:"
                                    + ApiUrls.httpsPort);
                        } else {
                            param2.put("szPortal", "https://api.myfoscam.cn:"
                                    + ApiUrls.httpsPort);
                        }

                    }
                    // err stays empty if the reply has ret but reading it throws. Without ret it
                    // becomes "unknow exception storage.", and with no reply "time out storage.".
                    // Only a non-empty err is reported to the server on failure.
                    boolean iCloudRequestResult = false;
                    String err = "";
                    if (param2 != null) {
                        String certificatesStr2 = new JsonResult(param2).toString();
                        JsonResult sInfo2 = NativeJsonCall.execute(camera.getHandlerNO(), 34027, certificatesStr2);
                        if (sInfo2 != null) {
                            if (!sInfo2.isNull("ret")) {
                                try {
                                    err = sInfo2.getString("ret");
                                    iCloudRequestResult = err.equals("0");
                                } catch (JsonException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                err = "unknow exception storage.";
                            }
                        } else {
                            err = "time out storage.";
                        }

                        Logger.debug(LIST_TAG, camera.getDeviceName() + " IPC端的补偿结果=" + String.valueOf(iCloudRequestResult));
                    }
                    String logStr = "isEnable:" + param2.get("isEnable")
                            + "|iProperty:" + param2.get("iProperty")
                            + "|isEnableAudio:" + param2.get("isEnableAudio")
                            + "|szStreamId:" + param2.get("szStreamId")
                            + "|isMainStream:" + param2.get("isMainStream")
                            + "|szPublishToken:" + param2.get("szPublishToken")
                            + "|szGuid:" + param2.get("szGuid")
                            + "|szDevId:" + param2.get("szDevId")
                            + "|szAccessToken:***"
                            + "|szPortal:" + param2.get("szPortal")
                            + "|szSecurityPortal:" + param2.get("szSecurityPortal")
                            + "|ipcRes:" + err;

                    DeviceLog.record(camera.getMacAddr(), "setDeviceRtmp", logStr);

                    // Mirrors the rich-media handling. On success each active cloud-record grant
                    // is activated, and the cached RTMP info is set when activation succeeds, or
                    // at once when no grant is active. The value stored is the one read from the
                    // device or already cached, not param2.
                    if (iCloudRequestResult) {
                        if (hasCloudRecordGrant(camera)) {
                            for (CloudRecordService cloudService : camera.getActiveGrant().getCloudRecordServiceList()) {
                                if (AppConstants.GRANT_STATUS_ACTIVE.equals(cloudService.get_grantStatus())) {
                                    ActivePermissionRequest active = new ActivePermissionRequest(cloudService.get_grantID(), camera.getMacAddr());
                                    final ZendevoRtmpInfo rtmpInfo = zendevoRtmpInfo;
                                    RequestManager.getInstance().execute(RequestManager.createRequest(
                                            new ResponseListener() {
                                                @Override
                                                public void onResponseSucceed(Request request, Object o) {
                                                    // 待开发云推送签约成功之后,再真正修改configinfo
                                                    camera.setZendevoRtmpInfo(rtmpInfo);
                                                    String logStr = "grantId:" + cloudService.get_grantID()
                                                            + "|ipcMac:" + camera.getMacAddr()
                                                            + "|result:success";
                                                    DeviceLog
                                                            .record(camera.getMacAddr(), "activeCloudService", logStr);
                                                }

                                                @Override
                                                public void onResponseFailed(Request request, int code, String msg) {
                                                    String logStr = "grantId:" + cloudService.get_grantID()
                                                            + "|ipcMac:" + camera.getMacAddr()
                                                            + "|result:" + msg;

                                                    DeviceLog
                                                            .record(camera.getMacAddr(), "activeCloudService", logStr);
                                                }
                                            }, active).build());
                                }
                            }
                        } else {
                            camera.setZendevoRtmpInfo(zendevoRtmpInfo);
                        }
                    } else {
                        // A failed write with a known error is reported against each active
                        // cloud-record grant with no listener.
                        if (!TextUtils.isEmpty(err)) {
                            for (CloudRecordService cloudService : camera.getActiveGrant().getCloudRecordServiceList()) {
                                if (AppConstants.GRANT_STATUS_ACTIVE.equals(cloudService.get_grantStatus())) {
                                    ActivePermissionRequest active = new ActivePermissionRequest(cloudService.get_grantID(), camera.getMacAddr(), err);
                                    RequestManager.getInstance().execute(RequestManager.createRequest(null, active).build());
                                }
                            }
                        }
                    }

                }

            }
        }

        // Support flags stored on the camera are compared with the values AppUtils derives from
        // product info, and differences are sent. Google support goes out under the supportCrv
        // key. The local fields are not updated here.
        if (productAllInfo != null) {
            if (camera.getSupportRichMedia() != AppUtils.getRichMediaSupport(camera)) {
                needUpdate = true;
                updateMap.put("supportRichMedia", AppUtils.getRichMediaSupport(camera) + "");
            }
            if (camera.getSupportStore() != AppUtils.getCloudStoreSupport(camera)) {
                needUpdate = true;
                updateMap.put("supportStore", AppUtils.getCloudStoreSupport(camera) + "");
            }

            if (camera.getAlexaSupport() != AppUtils.getAlexaSupport(camera)) {
                needUpdate = true;
                updateMap.put("supportAlexa", AppUtils.getAlexaSupport(camera) + "");
            }
            if (camera.getGoogleSupport() != AppUtils.getGoogleSupport(camera)) {
                needUpdate = true;
                updateMap.put("supportCrv", AppUtils.getGoogleSupport(camera) + "");
            }
        }
        // Version and product values that are empty or "-1" are ignored. Changed values update
        // both the map and the camera at once, so a failed request is not resent on later passes.
        if (devInfo != null) {
            String hardwareVersion = devInfo.hardwareVer;
            if (!TextUtils.isEmpty(hardwareVersion) && !hardwareVersion.equals("-1")) {
                if (!hardwareVersion.equals(camera.getSysVersion())) {
                    needUpdate = true;
                    updateMap.put("sysVersion", hardwareVersion);
                    camera.setSysVersion(hardwareVersion);
                }
            }
            String firmwareVersion = devInfo.firmwareVer;
            if (!TextUtils.isEmpty(firmwareVersion) && !firmwareVersion.equals("-1")) {
                if (!firmwareVersion.equals(camera.getAppVersion())) {
                    needUpdate = true;
                    updateMap.put("appVersion", firmwareVersion);
                    camera.setAppVersion(firmwareVersion);
                }
            }
            String productName = devInfo.productName;
            if (!TextUtils.isEmpty(productName) && !productName.equals("-1")) {
                if (!productName.equals(camera.getProductName())) {
                    needUpdate = true;
                    updateMap.put("productName", productName);
                    camera.setProductName(productName);
                }
            }
            String ipcMac = devInfo.mac;
            Logger.info("", "当前ipc为：" + camera.getDeviceName() + " ipcMac为："
                    + ipcMac + " 云上mac为：" + camera.getMacAddr());
            // Only a bare 12-digit hex MAC is used, compared case-insensitively. "a1b2c3d4e5f6"
            // against a stored "A1B2C3D4E5F6" changes nothing, and a colon- or dash-separated MAC
            // fails the pattern and is ignored.
            if (!TextUtils.isEmpty(ipcMac) && ipcMac.matches("^[0-9a-fA-F]{12}$")) {
                if (!ipcMac.toUpperCase(Locale.US).equals(
                        camera.getMacAddr().toUpperCase(Locale.US))) {
                    needUpdate = true;
                    updateMap.put("macAddr", ipcMac);
                    camera.setMacAddr(ipcMac);
                }
            }

        }
        // Runs once per camera because the flag is set before the read. A successful read always
        // marks an update and sends all three values, whether or not they changed.
        if (productAllInfo != null && !camera.isDetectConfigUpdated) {
            camera.isDetectConfigUpdated = true;
            MotionDetectConfig config = new MotionDetectConfig();
            if (0 == EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), config)) {
                needUpdate = true;
                updateMap.put("enable", config.enable + "");
                updateMap.put("isMoveAlarmEnable", config.moveAlarmEnable + "");
                updateMap.put("isPirAlarmEnable", config.pirAlarmEnable + "");
            }
        }
        // The client version and the camera id are added only when something else changed. The
        // listener only logs the outcome.
        if (needUpdate) {
            updateMap.put("appClientVersion", "Android_4.3.23_12");
            Logger.debug(LIST_TAG, camera.getDeviceName() + " 需要更新云上数据");
            updateMap.put("id", camera.getId());
            UpdateCameraDataRequest request = new UpdateCameraDataRequest(
                    updateMap);
            RequestManager.getInstance().execute(RequestManager.createRequest(
                    new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Request mR, Object mT) {
                            Logger.debug(LIST_TAG, camera.getDeviceName() + " 需要更新云上数据,成功");
                        }

                        @Override
                        public void onResponseFailed(Request arg0,
                                                     int arg1, String msg) {
                            Logger.debug(LIST_TAG, camera.getDeviceName() + " 需要更新云上数据,失败");
                        }
                    }, request).build());
        }
        // Alexa link compensation runs when not yet done and the account is linked to Alexa or
        // Google Assistant. The camera must support the link, the link must be available, the
        // Alexa URL must be non-empty and either switch must be on.
        if (!camera.isSetAlexaUpdated
                && (Account.getInstance().isAlexaLink() || Account.getInstance()
                .isGoogleAssistantLink())) {
            if (AppUtils.isSupportAlexaLink(camera)
                    && AppUtils.isAlexaLinkAvailable() && !TextUtils.isEmpty(Account.getInstance().getAlexaUrl())
                    && (AppConfig.alexaSwitchOn || AppConfig.googleSwitchOn)) {
                CloudCompensator.compensateAlexaLink(camera);
            }
        }
        // Cleared last, so the guard covers every synchronous step above.
        camera.setSettingCompensation(false);
        Logger.debug(LIST_TAG, camera.getDeviceName() + " compensationIPCAndCloud end");
    }


    /**
     * NVR counterpart using FosNVRJNI. It only configures text push, once per entity, and reports
     * the resulting tag to the server after each attempt.
     */
    public static void compensateNvrAndCloud(final NVR mNvr) {
        if (mNvr.isSettingCompensation()) {
            Logger.debug(LIST_TAG, mNvr.getDeviceName() + " compenstationNVRAndCloud is already start, return.");
            return;
        }
        mNvr.setSettingCompensation(true);
        com.ellara.sdk.nvr.ProductAllInfo productAllInfo = mNvr.getProductAllInfo();
        if (productAllInfo == null) {
            com.ellara.sdk.nvr.ProductAllInfo info = new com.ellara.sdk.nvr.ProductAllInfo();
            // Product info is accepted only with a zero return and a reserve array whose first
            // entry is not -1. Otherwise the push step below is skipped.
            if (0 == FosNVRJNI.GetProductAllInfo(mNvr.getSDKHandler(), 30 * 1000, info)) {
                if (info.reserve != null && (-1 != info.reserve[0])) {
                    mNvr.setProductAllInfo(info);
                    productAllInfo = info;
                }
            }
            Logger.debug(LIST_TAG, mNvr.getDeviceName() + " getProductAllInfo="
                    + (productAllInfo != null));
        }
        // Default tag reported after a failed attempt, unless the failure branch below lowers it
        // to 0.
        int hasusertag = 1;
        // 文本推送
        if (productAllInfo != null && 1 == productAllInfo.isEnableZendevoCloudPush && !mNvr.isSetPushConfigInfo) {
            Logger.debug(LIST_TAG, mNvr.getDeviceName() + " 需要补偿文本推送");
            Object[] fosUrlInfo = null;
            Object[] secueUrlInfo = null;
            if (ApiUrls.currentServer.equals(ApiUrls.globalServer)) {
                secueUrlInfo = AppUtils.parseHostAndPort("https://security-api.myfoscam.com", false);
                fosUrlInfo = AppUtils.parseHostAndPort("https://api.myfoscam.com", false);
            } else {
                secueUrlInfo = AppUtils.parseHostAndPort("https://api.myfoscam.cn", false);
                fosUrlInfo = AppUtils.parseHostAndPort("https://api.myfoscam.cn", false);
            }
            HashMap<String, Object> param = new HashMap<String, Object>();
            // The security pair is put unconditionally and again on the global server, so the NVR
            // receives a security server for either server choice.
            param.put("securityServer", secueUrlInfo[0]);
            param.put("securityPort", secueUrlInfo[1]);
            param.put("isEnable", 1);
            param.put("pushServer", 0xff);
            param.put("fosTag", Account.getInstance().getUserTag());
            param.put("server", fosUrlInfo[0]);
            param.put("port", fosUrlInfo[1]);
            if (ApiUrls.currentServer.equals(ApiUrls.globalServer)) {
                param.put("securityServer", secueUrlInfo[0]);
                param.put("securityPort", secueUrlInfo[1]);
            }
            param.put("supportRichMedia", 0);
            JsonResult jResult = new JsonResult(param);
            String paramstr = jResult.toString();
            JsonResult sInfo = NativeJsonCall.execute(mNvr
                    .getSDKHandler(), 34019, paramstr);
            boolean result = false;
            if (sInfo != null) {
                if (!sInfo.isNull("ret")) {
                    try {
                        result = sInfo.getString("ret").equals(
                                "0");
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.debug(LIST_TAG, mNvr.getDeviceName()
                    + " setFosPushServer结果=" + result);
            // Success reports 2 and sets isSetPushConfigInfo, so the write is never repeated for
            // this entity. Failure reports 0 when the current tag is 1 and 1 otherwise. For
            // example, tag 1 gives 0 and tag 2 gives 1.
            if (result) {
                hasusertag = 2;
                mNvr.isSetPushConfigInfo = true;
            } else {
                if (mNvr.getHasusertag() == 1) {
                    hasusertag = 0;
                }
            }
            UpdateUserTagForNvrRequest update = new UpdateUserTagForNvrRequest(mNvr, hasusertag);
            RequestManager.getInstance().execute(RequestManager.createRequest(null, update).build());
        }
        mNvr.setSettingCompensation(false);
    }

    /**
     * Builds the query-string tail of the setAlarmUnicode command. A null camera gives an empty
     * string. Otherwise the motion pair MDTL and MDDP always comes first, using the AD strings
     * when intelligent detection is supported and the MD strings otherwise. A pair follows for
     * each supported feature. Every value passes through StringUtil.encode, and each key starts
     * with '&'.
     */
    private static String buildMinorLanguageParams(Camera camera) {
        if (camera == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("&MDTL=");
        String mdTitle;
        String mdDes;
        if (AppUtils.isIntelligentDetectSupported(camera)) {
            mdTitle = ZendevoApplication.getInstance().getString(R.string
                    .message_push_minor_language_ad_title);
            mdDes = ZendevoApplication.getInstance().getString(R.string.message_push_minor_language_ad_des);
        } else {
            mdTitle = ZendevoApplication.getInstance().getString(R.string
                    .message_push_minor_language_md_title);
            mdDes = ZendevoApplication.getInstance().getString(R.string.message_push_minor_language_md_des);
        }
        stringBuilder.append(StringUtil.encode(mdTitle));
        stringBuilder.append("&MDDP=");
        stringBuilder.append(StringUtil.encode(mdDes));

        // For example, a camera that supports only audio detection yields
        // "&MDTL=t&MDDP=d&SDTL=t&SDDP=d" with encoded texts.
        if (AppUtils.isAudioDetectSupported(camera)) {
            stringBuilder.append("&SDTL=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_sd_title)));
            stringBuilder.append("&SDDP=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_sd_des)));
        }
        if (AppUtils.isIoAlarmSupported(camera)) {
            stringBuilder.append("&IOTL=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_io_title)));
            stringBuilder.append("&IODP=");
            stringBuilder.append(StringUtil.encode(ZendevoApplication.getInstance().getString(R.string
                    .message_push_minor_language_io_des)));
        }
        if (AppUtils.isTempDetectSupported(camera)) {
            stringBuilder.append("&TDTL=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_td_title)));
            stringBuilder.append("&TDDP=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_td_des)));
        }
        if (AppUtils.isHumanDetectSupported(camera)) {
            stringBuilder.append("&HDTL=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_hd_title)));
            stringBuilder.append("&HDDP=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_hd_des)));
        }
        // The humidity pair is added when either humidity support or a humiture sensor is
        // reported, and only once even when both are.
        if (AppUtils.isHumiditySupported(camera) || AppUtils.hasHumiture(camera)) {
            stringBuilder.append("&HMTL=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_hm_title)));
            stringBuilder.append("&HMDP=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_hm_des)));
        }
        // Voice alarm support adds three pairs, BK, CL and LM, each with its own title and
        // description strings.
        if (AppUtils.isSupportVoiceAlarm(camera)) {
            stringBuilder.append("&BKTL=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_vc_title)));
            stringBuilder.append("&BKDP=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_vc_des)));

            stringBuilder.append("&CLTL=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_cl_title)));
            stringBuilder.append("&CLDP=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_cl_des)));

            stringBuilder.append("&LMTL=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_vm_title)));
            stringBuilder.append("&LMDP=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_vm_des)));
        }
        if (AppUtils.isFaceDetectSupported(camera)) {
            stringBuilder.append("&FDTL=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_fd_title)));
            stringBuilder.append("&FDDP=");
            stringBuilder.append(StringUtil.encode(
                    ZendevoApplication.getInstance().getString(R.string
                            .message_push_minor_language_fd_des)));
        }
        // Callers append this directly after the command name, so it must keep its leading '&'.
        return stringBuilder.toString();
    }

    /**
     * Sends the Alexa server settings to the camera and, on success, enables the Alexa link.
     */
    public static void compensateAlexaLink(Camera camera) {
        // Host and port pairs are parsed from the account's Alexa URLs. The security pair is sent
        // only when USE_SECURITY_SERVER is set, so otherwise it is logged as null.
        Object[] secueUrlInfo = AppUtils.parseHostAndPort(Account.getInstance()
                .getSecurityAlexaUrl(), false);
        Object[] fosUrlInfo = AppUtils.parseHostAndPort(Account.getInstance().getAlexaUrl(),
                false);

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("server", fosUrlInfo[0]);
        param.put("port", fosUrlInfo[1]);
        if (AppConfig.USE_SECURITY_SERVER) {
            param.put("securityServer", secueUrlInfo[0]);
            param.put("securityPort", secueUrlInfo[1]);
        }
        param.put("alexaTag", Account.getInstance().getAlexaTag());
        JsonResult jResult = new JsonResult(param);
        String paramstr = jResult.toString();
        // Two steps in order: 34037 sends the server settings, and only if its ret is "0" does
        // 34031 send enable=1. isSetAlexaUpdated is set only when both return "0". A failure or a
        // JsonException leaves it false, so compensateIpcAndCloud retries on its next pass.
        JsonResult sInfo = NativeJsonCall.execute(camera.getHandlerNO(), 34037, paramstr);
        if (sInfo != null) {
            if (!sInfo.isNull("ret")) {
                try {
                    if (sInfo.getString("ret").equals("0")) {
                        HashMap<String, Object> param2 = new HashMap<String, Object>();
                        param2.put("enable", 1);
                        JsonResult jResult2 = new JsonResult(param2);
                        String paramstr2 = jResult2.toString();
                        JsonResult sInfo2 = NativeJsonCall.execute(camera.getHandlerNO(), 34031, paramstr2);

                        if (sInfo2 != null) {
                            if (!sInfo2.isNull("ret")) {
                                if (sInfo2.getString("ret").equals("0")) {
                                    camera.isSetAlexaUpdated = true;
                                }
                            }
                        }

                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
        }

        // The raw reply, or "time out" for a null reply, is recorded under the activeCloudService
        // key whatever the outcome.
        String logStr = "server:" + param.get("server")
                + "|port:" + param.get("port")
                + "|securityServer:" + param.get("securityServer") + "|securityPort:"
                + param.get("securityPort")
                + "|alexaTag:" + param.get("alexaTag")
                + "|result:" + (sInfo != null ? sInfo.toString() : "time out");

        DeviceLog.record(camera.getMacAddr(), "activeCloudService", logStr);
    }

    /**
     * Does nothing for a null camera or an empty MAC. It sends SetPushClose for the MAC; success
     * sets hasGetPushScribeStatus to false and failure sets it to true.
     */
    public static void queryPushSubscribeStatus(Camera camera) {
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }
        final Camera curCamera = camera;
        SetPushClose updateRegistationStatus = new SetPushClose(camera.getMacAddr());
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request mR, Object mT) {
                curCamera.setHasGetPushScribeStatus(false);
            }

            @Override
            public void onResponseFailed(Request arg0, int arg1, String arg2) {
                curCamera.setHasGetPushScribeStatus(true);
            }
        }, updateRegistationStatus).build());
    }

    /**
     * Counterpart that sends PushOpenEntity. Success sets hasGetPushScribeStatus to true and
     * failure to false, so the flag reflects the last open or close request that succeeded.
     */
    public static void updatePushSubscribeStatus(Camera camera) {
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }
        final Camera cameraCurr = camera;
        PushOpenEntity pOpenEntity = new PushOpenEntity(camera.getMacAddr());

        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request mR, Object mT) {
                cameraCurr.setHasGetPushScribeStatus(true);

            }

            @Override
            public void onResponseFailed(Request arg0, int arg1, String arg2) {
                cameraCurr.setHasGetPushScribeStatus(false);
            }
        }, pOpenEntity).build());
    }

}
