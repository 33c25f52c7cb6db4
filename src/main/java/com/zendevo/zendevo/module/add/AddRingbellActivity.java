package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Adding a ring bell found on the WLAN. */
public class AddRingbellActivity extends PlainActivity {

    public AddRingbellActivity() {
        super(R.string.ring_bell);
    }
}
