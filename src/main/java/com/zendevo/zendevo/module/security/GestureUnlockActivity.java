package com.zendevo.zendevo.module.security;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Unlocks the app with the gesture. */
public class GestureUnlockActivity extends PlainActivity {

    public GestureUnlockActivity() {
        super(R.string.title_gesture_unlock);
    }
}
