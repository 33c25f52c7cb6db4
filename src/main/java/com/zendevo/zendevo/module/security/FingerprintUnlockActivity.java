package com.zendevo.zendevo.module.security;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Unlocks the app with a fingerprint. */
public class FingerprintUnlockActivity extends PlainActivity {

    public FingerprintUnlockActivity() {
        super(R.string.title_fingerprint_unlock);
    }
}
