package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Adding a camera of the IoT platform found on the WLAN. */
public class AddIotCameraActivity extends PlainActivity {

    public AddIotCameraActivity() {
        super(R.string.add_device);
    }
}
