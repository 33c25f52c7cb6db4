/*
 * Shows the floodlight help menu, opening either the in-app add guide with the floodlight type
 * ordinal or a setup video chosen by region. create sets the layout, binds the views and sets the
 * title. onClick fills a new extras map and hands it to ActivityNavigator.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FloodlightVideosActivity extends BaseActivity {


    @BindView(R.id.navigate_title)
    TextView navigate_title;

    private void initControl() {
        navigate_title.setText(R.string.floodlight);

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void create() {
        setContentView(R.layout.activity_floodlight_videos);
        ButterKnife.bind(this);
        initControl();
    }

    @OnClick({R.id.ly_videos_app_add_guidelines, R.id.btn_navigate_left, R.id.ly_equipment_installation_guidelines})
    public void onClick(View view) {
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_videos_app_add_guidelines:
                // Sent as an ordinal int under add_camera_type.
                map.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());
                ActivityNavigator.navigateWithExtras(this, AddDeviceVideoActivity.class, false, map);
                break;
            case R.id.ly_equipment_installation_guidelines:
                // Unlike the doorbell screen, the country comes from Account and is compared with
                // two-letter codes. US or CA gets the US setup video; any other value, null
                // included, gets the EU one.
                if ("US".equals(Account.getInstance().getCountryCode()) || "CA".equals(Account.getInstance().getCountryCode())) {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "Flootlight_setup_guide_US_no_logo.mp4");
                } else {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "Flootlight_setup_guide_EU_no_logo.mp4");
                }


                ActivityNavigator.navigateWithExtras(this, VideoGuidePlayActivity.class, false, map);
                break;

        }
    }

}
