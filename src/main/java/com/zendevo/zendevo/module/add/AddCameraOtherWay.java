package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The ways to add a camera without its QR code (the scanner's "no code" button): the WLAN search,
 * which opened from here searches at once and shows no QR-code or help texts.
 */
public class AddCameraOtherWay extends AddChoiceActivity {

    public AddCameraOtherWay() {
        super(R.string.add_device, R.string.add_search_camera_list);
    }

    @Override
    protected void onChoice(int position) {
        Map<String, Serializable> map = new HashMap<>();
        map.put("from", "AddCameraOtherWay");
        ActivityNavigator.navigateWithExtras(this, AddDeviceWlanSearchActivity.class, false, map);
    }
}
