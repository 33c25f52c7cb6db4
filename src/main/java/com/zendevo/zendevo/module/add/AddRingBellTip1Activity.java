package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** First ring bell setup step. */
public class AddRingBellTip1Activity extends PlainActivity {

    public AddRingBellTip1Activity() {
        super(R.string.ring_bell);
    }
}
