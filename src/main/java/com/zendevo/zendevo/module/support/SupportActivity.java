package com.zendevo.zendevo.module.support;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Customer support, opened from the me tab. */
public class SupportActivity extends PlainActivity {

    public SupportActivity() {
        super(R.string.mine_support);
    }
}
