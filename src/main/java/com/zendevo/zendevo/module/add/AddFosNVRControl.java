package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Adding an NVR of the other NVR family. */
public class AddFosNVRControl extends PlainActivity {

    public AddFosNVRControl() {
        super(R.string.add_device);
    }
}
