package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The reboot plan of the device, opened from the advanced settings. */
public class RebootDeviceActivity extends PlainActivity {

    public RebootDeviceActivity() {
        super(R.string.title_reboot_device);
    }
}
