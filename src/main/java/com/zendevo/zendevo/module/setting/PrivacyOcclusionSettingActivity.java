package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's privacy mask, opened from the camera settings. */
public class PrivacyOcclusionSettingActivity extends PlainActivity {

    public PrivacyOcclusionSettingActivity() {
        super(R.string.title_privacy_mask);
    }
}
