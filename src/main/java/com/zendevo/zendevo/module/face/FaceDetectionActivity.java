package com.zendevo.zendevo.module.face;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The family face screen. */
public class FaceDetectionActivity extends PlainActivity {

    public FaceDetectionActivity() {
        super(R.string.face_detection_title);
    }
}
