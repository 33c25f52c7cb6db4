package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The choice between the ways of connecting a camera. */
public class AddCameraChooseWay extends PlainActivity {

    public AddCameraChooseWay() {
        super(R.string.add_device);
    }
}
