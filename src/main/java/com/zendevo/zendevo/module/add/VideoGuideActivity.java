/*
 * Each row opens its own guide screen. The add-a-camera row passes the TYPE_IPC ordinal as
 * add_camera_type, so AddDeviceVideoActivity shows the camera guide.
 */
package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The list of video guides: doorbell, floodlight, and adding a camera. */
public class VideoGuideActivity extends AddChoiceActivity {

    /**
     * The title comes first, then the rows for positions 0, 1 and 2, in that order.
     */
    public VideoGuideActivity() {
        super(R.string.title_video_guide, R.string.doorbell, R.string.floodlight, R.string.tittle_add_device);
    }

    @Override
    protected void onChoice(int position) {
        if (position == 0) {
            ActivityNavigator.navigate(this, DoorbellVideosActivity.class, false);
        } else if (position == 1) {
            ActivityNavigator.navigate(this, FloodlightVideosActivity.class, false);
        } else {
            // Position 2, and any position above it, opens the camera guide.
            Map<String, Serializable> map = new HashMap<>();
            map.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
            ActivityNavigator.navigateWithExtras(this, AddDeviceVideoActivity.class, false, map);
        }
    }
}
