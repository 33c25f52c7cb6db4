package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The Wi-Fi settings for an IoT device set up through its access point. */
public class AddIotDeviceWifiConfig extends PlainActivity {

    public AddIotDeviceWifiConfig() {
        super(R.string.add_camera_wifi_config);
    }
}
