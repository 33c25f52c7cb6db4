package com.zendevo.zendevo.module.live;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The connection help live view opens after repeated connect failures. */
public class TroubleShootingActivity extends PlainActivity {

    public TroubleShootingActivity() {
        super(R.string.trouble_shooting_title);
    }
}
