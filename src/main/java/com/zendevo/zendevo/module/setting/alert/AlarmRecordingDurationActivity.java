package com.zendevo.zendevo.module.setting.alert;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The length of alarm recordings, opened from the intelligent detection settings. */
public class AlarmRecordingDurationActivity extends PlainActivity {

    public AlarmRecordingDurationActivity() {
        super(R.string.title_alarm_recording_duration);
    }
}
