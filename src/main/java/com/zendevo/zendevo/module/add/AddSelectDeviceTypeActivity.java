package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The choice of the device type for a 20-character uid. */
public class AddSelectDeviceTypeActivity extends PlainActivity {

    public AddSelectDeviceTypeActivity() {
        super(R.string.add_device);
    }
}
