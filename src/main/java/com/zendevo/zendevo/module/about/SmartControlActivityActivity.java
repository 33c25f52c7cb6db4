/*
 * Shows the voice-service screen. create inflates the layout, binds the views and sets the title,
 * and onViewClicked either closes the screen or opens one of two account-link screens.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

public class SmartControlActivityActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    @Override
    public void create() {
        setContentView(R.layout.activity_smart_control_activity);
        // Binding must come before initControl, because navigateTitle stays null until it is
        // assigned here.
        ButterKnife.bind(this);
        initControl();
    }

    @Override
    protected void onRelease() {

    }

    private void initControl() {
        navigateTitle.setText(R.string.mine_fragment_voice_service);
    }

    @OnClick({R.id.btn_navigate_left, R.id.re_alexa, R.id.re_google})
    public void onViewClicked(View view) {
        // The view id picks the action, and an unmatched id does nothing.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.re_alexa:
                ActivityNavigator.navigate(this, AlexaAccountLinkActivity.class, false);
                break;
            case R.id.re_google:
                ActivityNavigator.navigate(this, GoogleAssistantAccountLinkActivity.class, false);
                break;
        }
    }
}
