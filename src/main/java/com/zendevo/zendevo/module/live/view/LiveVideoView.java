/*
 * Declares the callbacks that the live view screen receives for connection and login, stream,
 * audio and talk, picture orientation, snapshot and recording, firmware, cloud service and
 * promotions. The block comments in the body group the methods by these concerns. Some calls carry
 * the Camera they concern, so an implementation can check it against the camera it is showing.
 */
package com.zendevo.zendevo.module.live.view;

import com.ellara.sdk.ipc.ProductAllInfo;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudProductInfo;
import com.zendevo.zendevo.entity.CloudServiceExpiredInfo;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeLink;
import com.zendevo.zendevo.module.setting.upgrade.FirmwareUpgradeInfo;

import json.core.JsonResult;

/**
 * The live view screen as LiveVideoPresenter and the live menu fragments drive it. The
 * implementation is a Context (the presenter opens preferences with it).
 */
public interface LiveVideoView {

    /* connection and login */

    void showDeviceName(String name);

    void onCameraChanged(Camera camera);

    /** Logged in: the surface starts drawing the camera's frames. */
    void onCameraLoaded(Camera camera);

    void hideConnectError(int firmwareFlag);

    void showLoginFailed(Camera camera, int messageRes);

    void showSetupPermissionError(Camera camera, int messageRes);

    void onDisconnected(Camera camera);

    void onCameraClosed(Camera camera);

    void onStreamClosed();

    void onNeedLogin(int handlerNo);

    void onNeedSetPassword(String macAddr);

    void openModifyAccount(String macAddr);

    void onProductInfo(ProductAllInfo productInfo);

    void checkCloudService();

    /* stream, audio and talk */

    void setAudioOn();

    void setAudioOff();

    void onTalkStarted();

    void hideTalkIndicator();

    void setTalkVolume(int volume);

    void showStreamType(int index);

    void getCurrNetFlowSpeed();

    void onNetworkModeChanged(int mode);

    void showSignalLevel(int quality);

    void showSignalUnavailable();

    /* picture */

    void showImageMode(int mode);

    void updateFlipRotationState(int flip);

    void updateFlipState(int flip);

    void updateMirrorState(int mirror);

    void updateMirrorInverted(int mirrorAndInverted);

    /**
     * Unlike the update methods above, which take single int states, this takes the whole
     * JsonResult, so the implementation parses the mirror and flip values itself.
     */
    void applyMirrorAndFlip(JsonResult result);

    /* snapshot and recording */

    void showSnapshot(String picPath);

    void showSnapshot2(String picPath);

    void showRecordingUi();

    void resetRecordingUi();

    void resetRecordCheckBoxes();

    void toggleRecordingStatus();

    /* firmware, cloud service and promotions */

    void showFirmwareRedDot(EFirmwareVersion version);

    void onUpgradeRemind(FirmwareUpgradeInfo upgradeInfo, Camera camera);

    /**
     * Overload of onUpgradeRemind; the argument's type chooses between an app firmware upgrade
     * info and an IOT firmware upgrade link.
     */
    void onUpgradeRemind(IOTFirmwareUpgradeLink upgradeLink, Camera camera);

    void showMigrateDialog();

    void showHumanDetectTip();

    void onCloudServiceInfo(CloudServiceExpiredInfo expiredInfo);

    void showCloudVideoTip();

    void onFreeCloudActivated(boolean result);

    void showFreeCloudService(CurrentCloudServcer service);

    void showFreeCloudPopTip(CurrentCloudServcer service);

    void onCloudServicePopup(CurrentCloudServcer service);

    void showPromotion(CloudProductInfo info, boolean reload);

    void loadPromotion(CloudProductInfo info);
}
