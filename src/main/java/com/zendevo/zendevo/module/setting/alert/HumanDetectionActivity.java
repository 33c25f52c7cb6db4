package com.zendevo.zendevo.module.setting.alert;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The human detection settings the live view's detection switches and the alarm settings open. */
public class HumanDetectionActivity extends PlainActivity {

    public HumanDetectionActivity() {
        super(R.string.human_detection);
    }
}
