package com.zendevo.zendevo.module.add;

/**
 * The home Wi-Fi for an IoT-platform camera not on the LAN (the iot_device_* extras of the
 * scanner), given as for a camera; once it has the network it is added on AddIotCameraActivity.
 */
public class AddIotDeviceWifiConfig extends AddCameraWifiConfig {

    @Override
    protected Class<?> nextStep() {
        return AddIotCameraActivity.class;
    }
}
