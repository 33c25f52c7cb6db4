package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Start of adding a device: the choice of the device kind. */
public class NewAddDeviceChoiceActivity extends PlainActivity {

    public NewAddDeviceChoiceActivity() {
        super(R.string.add_device);
    }
}
