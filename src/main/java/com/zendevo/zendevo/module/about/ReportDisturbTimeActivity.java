package com.zendevo.zendevo.module.about;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The hours in which alarm messages do not disturb, opened from the motion detection tip. */
public class ReportDisturbTimeActivity extends PlainActivity {

    public ReportDisturbTimeActivity() {
        super(R.string.title_report_disturb_time);
    }
}
