package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Sending the home Wi-Fi settings to the gateway module found. */
public class AddGatewayWifiSettingActivity extends PlainActivity {

    public AddGatewayWifiSettingActivity() {
        super(R.string.wifi_config);
    }
}
