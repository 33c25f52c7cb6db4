/*
 * Hosts two playback pages in a pager: page 0 is cloud video, and page 1 is either an SD card
 * timeline or an SD playback list, chosen once from the current camera. initLayout sets the layout
 * and runs initView, which binds the views, reads the camera from the application's global store
 * and builds the fragments. After that, the radio group and the pager keep each other in step
 * through onTitleChecked and syncRadioButton. The right nav button acts on the page being shown,
 * and back first leaves any fragment that is fullscreen.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.module.cloudvideo.userwidget.NoScrollViewPager;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.module.review.SmartReviewActivity;
import com.zendevo.zendevo.module.roll.adapter.PagerFragmentAdapter;
import com.zendevo.zendevo.module.setting.SDCardSettingsActivity;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

public class PlaybackManageActivity extends BaseFragmentActivity {

    @BindView(R.id.ll_navigate_title)
    View ll_navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.vp_playback_manage)
    NoScrollViewPager vp_playback_manage;

    @BindView(R.id.rg_title_multi_option)
    RadioGroup rg_title_multi_option;

    @BindView(R.id.rb_title_multi_left)
    RadioButton rb_title_left;

    @BindView(R.id.rb_title_multi_right)
    RadioButton rb_title_right;

    @BindView(R.id.ly_navigate_playback)
    View ly_navigate_playback;

    @BindView(R.id.im_navigate_right)
    ImageView im_navigate_right;

    /**
     * Always holds two entries after initFragments: the cloud fragment at index 0 and one SD
     * fragment at index 1. Positions 0 and 1 elsewhere rely on this order.
     */
    public List<Fragment> fragments = new ArrayList<>();

    private PagerFragmentAdapter pagerAdapter;

    private CloudVideoPlayFragment cloudPlayFragment;
    private SDPlaybackFragment sdPlaybackFragment;
    /**
     * All three fragments are created whatever the mode, so the null checks on sdPlaybackFragment
     * and timeLineFragment pass even for the one that is not in the pager.
     */
    private SDPlayBackTimeLineFragment timeLineFragment;

    private Camera camera;
    /**
     * Set once in initView from the camera and read only when the second page is chosen.
     */
    private boolean timelineMode = false;

    @Override
    public void initLayout() {
        setContentView(R.layout.playback_manage_view);
        initView();
    }

    @Override
    protected void onRelease() {

    }

    private void initView() {
        // Binding must run before any @BindView field below is touched.
        ButterKnife.bind(this);
        //保持录像回放的屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ll_navigate_title.setVisibility(View.GONE);
        rg_title_multi_option.setVisibility(View.VISIBLE);

        // The camera read here decides timelineMode and is also queried for its check handle each
        // time the right tab is chosen.
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        timelineMode = AppUtils.isSupportSdTimeline(camera);
        btn_navigate_right.setVisibility(View.VISIBLE);
        // The icon comes from a theme attribute so it follows the current theme. Only index 0 is
        // read, and the TypedArray is recycled right after.
        TypedArray smartTypedArray = this.obtainStyledAttributes(new int[]{R.attr.topnav_smart_review});
        Drawable smartDr = smartTypedArray.getDrawable(0);
        im_navigate_right.setImageDrawable(smartDr);
        smartTypedArray.recycle();
        initFragments();
    }

    private void initFragments() {
        cloudPlayFragment = new CloudVideoPlayFragment();
        sdPlaybackFragment = new SDPlaybackFragment();
        timeLineFragment =new SDPlayBackTimeLineFragment();

        fragments.add(cloudPlayFragment);
        // Timeline-capable cameras get the timeline fragment at index 1; all others get the SD
        // playback list.
        if (timelineMode) {
            fragments.add(timeLineFragment);
        } else {
            fragments.add(sdPlaybackFragment);
        }
        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments, vp_playback_manage, null);
        vp_playback_manage.setAdapter(pagerAdapter);
        vp_playback_manage.setScroll(false);

        // The two listeners feed each other. For example, a pager selection at position 1 checks
        // rb_title_right, which runs onTitleChecked and applies the SD tab checks again.
        pagerAdapter.setOnFragmentSelectedListener(this::syncRadioButton);
        rg_title_multi_option.setOnCheckedChangeListener(this::onTitleChecked);
    }

    /**
     * Only positions 0 and 1 map to a radio button; any other position leaves the group unchanged.
     */
    private void syncRadioButton(Fragment fragment, int position) {

        if (position == 0) {
            rb_title_left.setChecked(true);
        } else if (1 == position) {
            rb_title_right.setChecked(true);
        }
    }

    private void onTitleChecked(RadioGroup radioGroup, int checkedId) {

        // The left tab shows page 0 with the smart review icon and tells the timeline fragment it
        // is no longer the selected page.
        switch (checkedId) {
            case R.id.rb_title_multi_left:
                vp_playback_manage.setCurrentItem(0, false);
                btn_navigate_right.setVisibility(View.VISIBLE);
                TypedArray smartTypedArray = this.obtainStyledAttributes(new int[]{R.attr.topnav_smart_review});
                Drawable smartDr = smartTypedArray.getDrawable(0);
                im_navigate_right.setImageDrawable(smartDr);
                smartTypedArray.recycle();
                if(timeLineFragment != null) {
                    timeLineFragment.setPageSelected(false);
                }
                break;
            case R.id.rb_title_multi_right:
                // The right tab is entered only when the camera's handle is 2. Every other value
                // bounces back to the left tab and shows a message.
                int getcheckHandle = camera.getcheckHandle();
                // 2: device ready for SD card playback, 3: device offline
                if (getcheckHandle == 2) {
                    vp_playback_manage.setCurrentItem(1, false);
                    btn_navigate_right.setVisibility(View.VISIBLE);
                    // Page 1 swaps the right icon to the settings attribute. The onClick handler
                    // then opens SD card settings for this page.
                    TypedArray sdTypedArray = this.obtainStyledAttributes(new int[]{R.attr.navigate_bar_setting});
                    Drawable sdDr = sdTypedArray.getDrawable(0);
                    sdTypedArray.recycle();
                    im_navigate_right.setImageDrawable(sdDr);
                    if(timeLineFragment != null) {
                        timeLineFragment.setPageSelected(true);
                    }
                } else if (getcheckHandle == 3) {
                    // Checking the left button fires this listener again with the left id, so the
                    // pager stays on or returns to page 0 with the smart review icon.
                    rb_title_left.setChecked(true);
                    // messagePopWindow is inherited and may be null; the message is skipped in
                    // that case.
                    if (messagePopWindow != null) {
                        messagePopWindow.showMessage(ly_navigate_playback, R.string.device_is_offline);
                    }
                } else {
                    rb_title_left.setChecked(true);
                    if (messagePopWindow != null) {
                        messagePopWindow.showMessage(ly_navigate_playback, R.string.check_device_state);
                    }
                }
                break;
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_navigate_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                // The left button goes through onBackPressed, so a fullscreen fragment is exited
                // before the activity is left.
                onBackPressed();
                break;
            case R.id.btn_navigate_right:
                int currentItem = vp_playback_manage.getCurrentItem();
                // On page 0 the button acts only when smart review is supported. With the cloud
                // service it opens SmartReviewActivity; without it, the red-dot tip is set in
                // preferences and a web page opens on the smart service URL.
                if (currentItem == 0 && AppUtils.isSmartReviewSupported()) {
                    if (ZendevoApplication.hasIntelligentCloudService) {
                        ActivityNavigator.navigate(this, SmartReviewActivity.class, false);
                    } else {
                        Intent intent = new Intent();
                        new AppPreferences(this).setSmartServiceReddotTip(true);
                        String smartServiceUrl = AppUtils.getSmartServiceUrl();
                        intent.putExtra("extar_third_web_tittle", getString(R.string.s_smart_recognition_service));
                        intent.setClass(this, ThirdWebActivity.class);
                        intent.putExtra("redirectUrl", smartServiceUrl);
                        startActivity(intent);
                    }

                }
                if (currentItem == 1) {
                    // Request code 1 is matched in onActivityResult to reload the SD fragments
                    // after settings return.
                    startActivityForResult(new Intent(this, SDCardSettingsActivity.class), 1);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for request 1 triggers a reload, and both SD fragments reload because
        // both always exist.
        if (requestCode == 1 && resultCode == 2) {
            if (sdPlaybackFragment != null) {
                sdPlaybackFragment.reload();
            }
            if(timeLineFragment != null) {
                timeLineFragment.reload();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Fullscreen is checked in order: cloud, SD list, then timeline. The first fragment found
        // fullscreen exits it, and the activity is only left through super when none is
        // fullscreen.
        if (cloudPlayFragment != null && cloudPlayFragment.isFullScreen) {
            cloudPlayFragment.exitFullScreen();
        } else if (sdPlaybackFragment != null && sdPlaybackFragment.isFullScreen) {
            sdPlaybackFragment.exitFullScreen();
        } else if(timeLineFragment != null && timeLineFragment.isFullScreen) {
            timeLineFragment.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
