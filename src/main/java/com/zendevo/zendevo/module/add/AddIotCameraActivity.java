package com.zendevo.zendevo.module.add;

/**
 * Adding an IoT-platform camera found on the LAN (iot_device_uid from its configuration): logged
 * in, bound (BindIotDeviceRequest) and named as AddIOTDeviceActivity2 does.
 */
public class AddIotCameraActivity extends AddIOTDeviceActivity2 {

    @Override
    public void create() {
        getIntent().putExtra("add_device_uid", getIntent().getStringExtra("iot_device_uid")).putExtra("add_device_type", 3);
        super.create();
    }
}
