/*
 * Builds the settings list and sends each tap to its screen. The back button and six rows all
 * share this activity as their click listener, and onClick tells them apart by view id; each row
 * opens its screen through ActivityNavigator. onResume refreshes the new-version dot every time
 * the screen comes back to the front.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.module.main.ThirdPartyAccountActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

/**
 * The me tab's settings: a row for each settings screen (push, theme, device order, voice
 * services, third-party accounts, about). The about row carries the new-version dot.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Looked up in create and shown or hidden in onResume.
     */
    private View img_updates_reddot;

    @Override
    public void create() {
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.setting);
        img_updates_reddot = findViewById(R.id.img_updates_reddot);
        // Every id here gets the same listener. A row added to this array also needs a case in
        // onClick, or the default branch ignores its taps.
        int[] rows = {R.id.btn_navigate_left, R.id.ly_general, R.id.ly_app_theme, R.id.ly_list_setting,
                R.id.ly_voice_service, R.id.ly_third_party_account, R.id.ly_about_version};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume rather than once in create, so the dot follows
        // AppUtils.hasNewVersion after the user returns from another screen.
        img_updates_reddot.setVisibility(AppUtils.hasNewVersion() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.ly_general:
                ActivityNavigator.navigate(this, GeneralActivity.class, false);
                break;
            case R.id.ly_app_theme:
                ActivityNavigator.navigate(this, AppThemeActivity.class, false);
                break;
            case R.id.ly_list_setting:
                ActivityNavigator.navigate(this, ListSettingActivity.class, false);
                break;
            case R.id.ly_voice_service:
                ActivityNavigator.navigate(this, SmartControlActivityActivity.class, false);
                break;
            case R.id.ly_third_party_account:
                ActivityNavigator.navigate(this, ThirdPartyAccountActivity.class, false);
                break;
            case R.id.ly_about_version:
                ActivityNavigator.navigate(this, AboutVersionActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRelease() {
    }
}
