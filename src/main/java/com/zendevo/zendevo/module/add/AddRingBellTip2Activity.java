package com.zendevo.zendevo.module.add;

import com.generalcomp.pixelshome.R;

/** Setting an old-platform ring bell up through its access point; Next adds it (AddRingbellActivity, same extras). */
public class AddRingBellTip2Activity extends AddCameraWiredWayActivity {

    @Override
    protected int tipId() {
        return R.string.add_ringbell_ap_tip;
    }

    @Override
    protected Class<?> nextStep() {
        return AddRingbellActivity.class;
    }
}
