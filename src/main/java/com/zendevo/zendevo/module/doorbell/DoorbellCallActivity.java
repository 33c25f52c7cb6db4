package com.zendevo.zendevo.module.doorbell;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** A doorbell's call. */
public class DoorbellCallActivity extends PlainActivity {

    public DoorbellCallActivity() {
        super(R.string.doorber_call);
    }
}
