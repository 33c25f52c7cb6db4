package com.zendevo.zendevo.module.add;

import com.generalcomp.pixelshome.R;

/** The house chime type, as the video before it explained; Next plays the wiring video (InstallRingbellVideoActivity). */
public class AddRingBellTypeActivity extends AddCameraWiredWayActivity {

    @Override
    protected int tipId() {
        return R.string.add_ringbell_type_tip;
    }

    @Override
    protected Class<?> nextStep() {
        return InstallRingbellVideoActivity.class;
    }
}
