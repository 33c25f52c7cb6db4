package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Adding a base station (the one picked from the search, or a scanned uid). */
public class AddStationControl extends PlainActivity {

    public AddStationControl() {
        super(R.string.add_device);
    }
}
