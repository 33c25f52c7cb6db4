package com.zendevo.zendevo.module.iot.add;

import com.zendevo.zendevo.module.add.AddCameraWiredWayActivity;
import com.generalcomp.pixelshome.R;

/** First step for a new-platform ring bell: bring it onto the home Wi-Fi; Next adds it (AddRingBellEndActivity). */
public class AddRingBellStep1Activity extends AddCameraWiredWayActivity {

    @Override
    protected int tipId() {
        return R.string.add_ringbell_ap_tip;
    }

    @Override
    protected Class<?> nextStep() {
        return AddRingBellEndActivity.class;
    }
}
