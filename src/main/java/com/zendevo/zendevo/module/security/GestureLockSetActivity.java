package com.zendevo.zendevo.module.security;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Sets the gesture that unlocks the app. */
public class GestureLockSetActivity extends PlainActivity {

    public GestureLockSetActivity() {
        super(R.string.title_gesture_lock_set);
    }
}
