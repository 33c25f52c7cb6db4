package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The choice of the ring bell's chime type. */
public class AddRingBellTypeActivity extends PlainActivity {

    public AddRingBellTypeActivity() {
        super(R.string.ring_bell);
    }
}
