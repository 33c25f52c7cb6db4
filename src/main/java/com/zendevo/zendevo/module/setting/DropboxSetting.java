package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Dropbox upload of recordings, opened from the advanced settings. */
public class DropboxSetting extends PlainActivity {

    public DropboxSetting() {
        super(R.string.title_dropbox);
    }
}
