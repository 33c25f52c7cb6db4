package com.zendevo.zendevo.module.iot.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Adding a ring bell of the IoT platform found on the WLAN. */
public class AddRingBellEndActivity extends PlainActivity {

    public AddRingBellEndActivity() {
        super(R.string.ring_bell);
    }
}
