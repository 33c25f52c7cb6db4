package com.zendevo.zendevo.module.setting.alert;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The introduction to human detection the live view's tip and the intelligent detection settings open. */
public class HumanDetectIntroduceActivity extends PlainActivity {

    public HumanDetectIntroduceActivity() {
        super(R.string.intelligent_human_detection);
    }
}
