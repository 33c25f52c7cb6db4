package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Resetting the device, opened from the advanced settings. */
public class ResetDeviceActivity extends PlainActivity {

    public ResetDeviceActivity() {
        super(R.string.title_reset_device);
    }
}
