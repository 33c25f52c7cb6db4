package com.zendevo.zendevo.module.ringbell;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The ring bell's screen. */
public class ZendevoRingBellActivity extends PlainActivity {

    public ZendevoRingBellActivity() {
        super(R.string.ring_bell);
    }
}
