package com.zendevo.zendevo.module.add;

/**
 * Second step of the doorbell / spotlight / floodlight guide: how the device gets the home Wi-Fi,
 * as for a camera (the smart connection or the QR code; is_new_iot_platform goes on with the
 * intent to AddIOTDeviceActivity2).
 */
public class AddDeviceGuideTip2Activity extends AddCameraChooseWay {
}
