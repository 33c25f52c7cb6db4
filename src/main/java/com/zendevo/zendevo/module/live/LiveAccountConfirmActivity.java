package com.zendevo.zendevo.module.live;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The screen live view opens for a camera that has no password yet. */
public class LiveAccountConfirmActivity extends PlainActivity {

    public LiveAccountConfirmActivity() {
        super(R.string.live_account_confirm_title);
    }
}
