package com.zendevo.zendevo.module.live;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Live view of a base-station channel. */
public class BpiLiveVideoActivity extends PlainActivity {

    public BpiLiveVideoActivity() {
        super(R.string.title_live_video);
    }
}
