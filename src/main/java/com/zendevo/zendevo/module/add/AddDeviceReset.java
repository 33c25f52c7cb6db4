package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** How to reset the device when no voice prompt was heard. */
public class AddDeviceReset extends PlainActivity {

    public AddDeviceReset() {
        super(R.string.add_device);
    }
}
