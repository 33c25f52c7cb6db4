package com.zendevo.zendevo.module.live;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Live view of several cameras at once. */
public class MultiDeviceLiveVideoActivity extends PlainActivity {

    public MultiDeviceLiveVideoActivity() {
        super(R.string.title_multi_live_video);
    }
}
