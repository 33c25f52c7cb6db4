package com.zendevo.zendevo.module.add;

import com.zxing.activity.DeviceCaptureActivity;
import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.util.ActivityNavigator;

/**
 * Start of adding a device (the device list's add button): search the WLAN for cameras, NVRs and
 * base stations, scan the device's QR code, search for base stations, set up a gateway's Wi-Fi, or
 * watch the guide videos.
 */
public class NewAddDeviceChoiceActivity extends AddChoiceActivity {

    public NewAddDeviceChoiceActivity() {
        super(R.string.add_device, R.string.add_search_camera_list, R.string.add_camera_sacnqr_title,
                R.string.add_choice_base_station, R.string.add_choice_gateway, R.string.title_video_guide);
    }

    @Override
    protected void onChoice(int position) {
        switch (position) {
            case 0:
                ActivityNavigator.navigate(this, AddDeviceWlanSearchActivity.class, false);
                break;
            case 1:
                ActivityNavigator.navigate(this, DeviceCaptureActivity.class, false);
                break;
            case 2:
                ActivityNavigator.navigate(this, AddStationWlanSearch.class, false);
                break;
            case 3:
                ActivityNavigator.navigate(this, AddGatewayWifiConfig.class, false);
                break;
            default:
                ActivityNavigator.navigate(this, VideoGuideActivity.class, false);
                break;
        }
    }
}
