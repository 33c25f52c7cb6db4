package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's information, opened from the camera settings. */
public class CameraInfoActivity extends PlainActivity {

    public CameraInfoActivity() {
        super(R.string.title_camera_info);
    }
}
