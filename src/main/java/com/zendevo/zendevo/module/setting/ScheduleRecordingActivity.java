package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The scheduled recording plan, opened from the SD card settings. */
public class ScheduleRecordingActivity extends PlainActivity {

    public ScheduleRecordingActivity() {
        super(R.string.title_schedule_recording);
    }
}
