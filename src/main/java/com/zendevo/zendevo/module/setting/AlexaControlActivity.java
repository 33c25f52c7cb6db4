package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Voice assistant control of the camera, opened from the advanced settings. */
public class AlexaControlActivity extends PlainActivity {

    public AlexaControlActivity() {
        super(R.string.title_alexa_control);
    }
}
