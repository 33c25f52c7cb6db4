package com.zendevo.zendevo.module.live;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The screen live view opens when the camera refused the stored user name or password. */
public class LiveModifyAccountActivity extends PlainActivity {

    public LiveModifyAccountActivity() {
        super(R.string.live_modify_account_title);
    }
}
