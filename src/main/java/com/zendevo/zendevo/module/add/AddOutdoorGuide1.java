package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** First guide step for an outdoor camera. */
public class AddOutdoorGuide1 extends PlainActivity {

    public AddOutdoorGuide1() {
        super(R.string.add_device);
    }
}
