package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The Wi-Fi settings for a camera set up through its access point. */
public class AddCameraWifiConfig extends PlainActivity {

    public AddCameraWifiConfig() {
        super(R.string.add_camera_wifi_config);
    }
}
