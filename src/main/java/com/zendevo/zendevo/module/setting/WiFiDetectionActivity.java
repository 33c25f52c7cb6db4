package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The Wi-Fi signal check of a Wi-Fi camera, opened from the advanced settings. */
public class WiFiDetectionActivity extends PlainActivity {

    public WiFiDetectionActivity() {
        super(R.string.title_wifi_detection);
    }
}
