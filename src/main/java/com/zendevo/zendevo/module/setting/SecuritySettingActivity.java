package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's security settings, opened from the advanced settings. */
public class SecuritySettingActivity extends PlainActivity {

    public SecuritySettingActivity() {
        super(R.string.title_security_setting);
    }
}
