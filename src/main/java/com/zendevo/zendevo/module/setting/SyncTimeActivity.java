package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's time setting, opened from the advanced settings. */
public class SyncTimeActivity extends PlainActivity {

    public SyncTimeActivity() {
        super(R.string.title_sync_time);
    }
}
