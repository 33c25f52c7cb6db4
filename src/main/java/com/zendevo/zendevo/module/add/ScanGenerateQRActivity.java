package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The QR code with the Wi-Fi settings for the camera to scan. */
public class ScanGenerateQRActivity extends PlainActivity {

    public ScanGenerateQRActivity() {
        super(R.string.add_camera_wifi_config);
    }
}
