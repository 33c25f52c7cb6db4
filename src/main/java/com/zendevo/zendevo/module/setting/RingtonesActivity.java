package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's ringtones, opened from the advanced settings. */
public class RingtonesActivity extends PlainActivity {

    public RingtonesActivity() {
        super(R.string.title_ringtones);
    }
}
