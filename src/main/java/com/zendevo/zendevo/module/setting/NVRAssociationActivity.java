package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's link to an NVR, opened from the advanced settings. */
public class NVRAssociationActivity extends PlainActivity {

    public NVRAssociationActivity() {
        super(R.string.title_nvr_association);
    }
}
