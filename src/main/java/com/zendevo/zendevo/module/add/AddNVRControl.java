package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Adding an NVR. */
public class AddNVRControl extends PlainActivity {

    public AddNVRControl() {
        super(R.string.add_device);
    }
}
