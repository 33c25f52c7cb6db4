package com.zendevo.zendevo.module.devicedebug.view;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The device debug screen live view opens from its debug tip. */
public class DeviceDebugActivity extends PlainActivity {

    public DeviceDebugActivity() {
        super(R.string.device_debug_title);
    }
}
