package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's network settings, opened from the camera settings. */
public class NetworkActivity extends PlainActivity {

    public NetworkActivity() {
        super(R.string.title_network);
    }
}
