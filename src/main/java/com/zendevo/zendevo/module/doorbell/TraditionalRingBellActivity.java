package com.zendevo.zendevo.module.doorbell;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The wired ring bell of the doorbell, opened from the camera settings. */
public class TraditionalRingBellActivity extends PlainActivity {

    public TraditionalRingBellActivity() {
        super(R.string.title_traditional_ring_bell);
    }
}
