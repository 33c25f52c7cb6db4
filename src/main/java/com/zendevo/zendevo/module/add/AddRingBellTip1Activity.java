package com.zendevo.zendevo.module.add;

import com.generalcomp.pixelshome.R;

/** First step of connecting the doorbell to the house chime; Next plays the chime-type video (AddRingbellTipVideoActivity). */
public class AddRingBellTip1Activity extends AddCameraWiredWayActivity {

    @Override
    protected int tipId() {
        return R.string.add_ringbell_tip1;
    }

    @Override
    protected Class<?> nextStep() {
        return AddRingbellTipVideoActivity.class;
    }
}
