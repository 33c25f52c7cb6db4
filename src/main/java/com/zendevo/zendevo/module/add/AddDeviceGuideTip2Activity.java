package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Second step of the camera setup guide. */
public class AddDeviceGuideTip2Activity extends PlainActivity {

    public AddDeviceGuideTip2Activity() {
        super(R.string.add_device);
    }
}
