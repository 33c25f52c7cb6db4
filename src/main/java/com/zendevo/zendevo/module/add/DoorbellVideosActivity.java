/*
 * Shows the doorbell help menu, where each row opens either the in-app add guide or a guide video.
 * create sets the layout, binds the views and sets the title. onClick builds a fresh extras map
 * for each click and passes it to ActivityNavigator. That starts AddDeviceVideoActivity with the
 * doorbell type ordinal, or VideoGuidePlayActivity with a URL under the VideoGuidePlayURL key.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DoorbellVideosActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in create, so initControl must run after the bind.
     */
    @BindView(R.id.navigate_title)
    TextView navigate_title;

    private void initControl() {
        navigate_title.setText(R.string.doorbell);

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void create() {
        setContentView(R.layout.activity_doorbell_videos);
        ButterKnife.bind(this);
        initControl();
    }

    @OnClick({R.id.ly_equipment_installation_guidelines, R.id.ly_videos_app_add_guidelines, R.id.ly_how_to_distinguish_the_ring_type,
            R.id.ly_power_kit_installation_guide, R.id.btn_navigate_left})
    public void onClick(View view) {
        // A new map is made for each click. The left button ignores it, and only the chosen branch
        // fills it.
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_videos_app_add_guidelines:
                // The type travels as an int ordinal, so reordering EAddCameraType changes the
                // value sent.
                map.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
                ActivityNavigator.navigateWithExtras(this, AddDeviceVideoActivity.class, false, map);
                break;
            case R.id.ly_equipment_installation_guidelines:

                // Country codes here are three-letter ISO 3166 codes from AppUtils. Every branch
                // builds the guide base URL plus
                // how_to_install_the_doorbell_to_the_door_no_logo.mp4.
                if ("NLD".equals(AppUtils.getCountryCode()) || "FRA".equals(AppUtils.getCountryCode())) {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "how_to_install_the_doorbell_to_the_door_no_logo.mp4");

                } else if ("DEU".equals(AppUtils.getCountryCode())) {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "how_to_install_the_doorbell_to_the_door_no_logo.mp4");

                } else {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "how_to_install_the_doorbell_to_the_door_no_logo.mp4");
                }
                ActivityNavigator.navigateWithExtras(this, VideoGuidePlayActivity.class, false, map);
                break;
            case R.id.ly_how_to_distinguish_the_ring_type:

                // Here the country selects the file: NLD gets the _NL video, FRA the _FR video and
                // DEU the _DE video. Any other code, null included, gets the plain
                // chime_type_description.mp4.
                if ("NLD".equals(AppUtils.getCountryCode())) {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "chime_type_description_NL.mp4");

                } else if ("FRA".equals(AppUtils.getCountryCode())) {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "chime_type_description_FR.mp4");

                } else if ("DEU".equals(AppUtils.getCountryCode())) {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "chime_type_description_DE.mp4");

                } else {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "chime_type_description.mp4");
                }
                ActivityNavigator.navigateWithExtras(this, VideoGuidePlayActivity.class, false, map);
                break;
            case R.id.ly_power_kit_installation_guide:

                // As with installation, each branch picks how_to_install_powerkit_no_logo.mp4.
                if ("NLD".equals(AppUtils.getCountryCode()) || "FRA".equals(AppUtils.getCountryCode())) {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "how_to_install_powerkit_no_logo.mp4");

                } else if ("DEU".equals(AppUtils.getCountryCode())) {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "how_to_install_powerkit_no_logo.mp4");

                } else {
                    map.put("VideoGuidePlayURL", ApiUrls.guideVideoUrl + "how_to_install_powerkit_no_logo.mp4");
                }
                ActivityNavigator.navigateWithExtras(this, VideoGuidePlayActivity.class, false, map);
                break;

        }
    }

}
