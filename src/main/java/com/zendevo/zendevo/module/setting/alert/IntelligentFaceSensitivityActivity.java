package com.zendevo.zendevo.module.setting.alert;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The face recognition sensitivity, opened from the intelligent detection settings. */
public class IntelligentFaceSensitivityActivity extends PlainActivity {

    public IntelligentFaceSensitivityActivity() {
        super(R.string.title_face_sensitivity);
    }
}
