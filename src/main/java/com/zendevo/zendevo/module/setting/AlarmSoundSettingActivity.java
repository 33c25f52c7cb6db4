package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The alarm sound, opened from the alarm settings. */
public class AlarmSoundSettingActivity extends PlainActivity {

    public AlarmSoundSettingActivity() {
        super(R.string.title_alarm_sound);
    }
}
