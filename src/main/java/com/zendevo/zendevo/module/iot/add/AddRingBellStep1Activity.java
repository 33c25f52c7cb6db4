package com.zendevo.zendevo.module.iot.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** First step of adding a ring bell of the IoT platform. */
public class AddRingBellStep1Activity extends PlainActivity {

    public AddRingBellStep1Activity() {
        super(R.string.ring_bell);
    }
}
