package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Sharing of the camera whose MAC comes as "share_camera_mac", opened from the camera settings. */
public class ShareIpcActivity extends PlainActivity {

    public ShareIpcActivity() {
        super(R.string.title_share_camera);
    }
}
