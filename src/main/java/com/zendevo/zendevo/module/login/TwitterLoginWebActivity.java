package com.zendevo.zendevo.module.login;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The Twitter authorization page that the third-party account screen opens. */
public class TwitterLoginWebActivity extends PlainActivity {

    public TwitterLoginWebActivity() {
        super(R.string.twitter);
    }
}
