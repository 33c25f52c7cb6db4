package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's voice message setting, opened from the camera settings. */
public class VoiceLeaveMessageActivity extends PlainActivity {

    public VoiceLeaveMessageActivity() {
        super(R.string.title_voice_leave_message);
    }
}
