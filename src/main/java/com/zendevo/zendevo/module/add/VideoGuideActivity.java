package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The list of video guides. */
public class VideoGuideActivity extends PlainActivity {

    public VideoGuideActivity() {
        super(R.string.title_video_guide);
    }
}
