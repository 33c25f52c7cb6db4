package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Ring bell setup through its access point. */
public class AddRingBellTip2Activity extends PlainActivity {

    public AddRingBellTip2Activity() {
        super(R.string.ring_bell);
    }
}
