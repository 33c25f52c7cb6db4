package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Adding the accessory the gateway scan found. */
public class AddGwSubDeviceActivity extends PlainActivity {

    public AddGwSubDeviceActivity() {
        super(R.string.gateway_sub_device);
    }
}
