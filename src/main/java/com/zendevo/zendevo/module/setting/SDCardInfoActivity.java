package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The SD card's state, opened from the SD card settings (which read result 2 as "changed"; nothing changes here). */
public class SDCardInfoActivity extends PlainActivity {

    public SDCardInfoActivity() {
        super(R.string.title_sd_card_info);
    }
}
