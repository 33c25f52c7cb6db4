package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Adding a camera over a network cable. */
public class AddCameraWiredWayActivity extends PlainActivity {

    public AddCameraWiredWayActivity() {
        super(R.string.add_device);
    }
}
