/*
 * Shows the about/version screen. Once the layout is bound, it sets the title and version text and
 * decides whether the update red dot shows, fetching update info first when AppConfig has none
 * cached. Clicks arrive through onClick, which either finishes the screen, starts an update check
 * through AppUpdateHelper, or counts taps toward turning on a debug preference stored in
 * AppPreferences. The tap counter keeps its state in tapTimes between clicks.
 */
package com.zendevo.zendevo.module.about;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.request.GetAppUpdateInfoRequest;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.util.AppUpdateHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

public class AboutVersionActivity extends BaseActivity {
    @BindView(R.id.img_updates_reddot)
    ImageView img_updates_reddot;
    @BindView(R.id.ll_click_to_debug)
    View ll_click_to_debug;
    @BindView(R.id.ly_version_check_updates)
    View ly_version_check_updates;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.right_arrow)
    ImageView right_arrow;
    @BindView(R.id.tv_version)
    TextView tv_version;

    /**
     * Sliding window of the last six tap times in uptime milliseconds, oldest at index 0. It
     * starts as all zeros.
     */
    long[] tapTimes = new long[6];

    /**
     * Once the preference is on, a tap only shows a toast. Otherwise each tap shifts the window
     * left and stores the current time, and the preference turns on when the oldest of six taps is
     * within 4000 ms of now. Example: taps at uptime 10000, 10500, 11000, 11500, 12000 and 12500
     * leave tapTimes[0]=10000, and 10000 >= 12500-4000=8500, so it triggers. The starting zeros
     * keep the check false until six real taps exist, provided uptime is over four seconds.
     */
    private void handleDebugTaps() {
        if (new AppPreferences(ZendevoApplication.getAppContext()).isClickDebugEnabled()) {
            Toast.makeText(this, "再来就过分了！！！", Toast.LENGTH_LONG).show();
        } else {
            // 点击6次才会触发
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
            // 拿到当前时间
            tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
            // 判断当点击第1次到第6次时间，是否小于4秒钟
            if (tapTimes[0] >= SystemClock.uptimeMillis() - 4000L) {
                // Resetting the window means any later series would again need six fresh taps.
                tapTimes = new long[6];
                new AppPreferences(ZendevoApplication.getAppContext()).setClickDebugEnabled(true);
                Toast.makeText(this, "哎哟，不错嘛！竟然被你发现了！！！", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void initControl() {
        ll_click_to_debug.setVisibility(View.GONE);
        ly_version_check_updates.setVisibility(View.VISIBLE);
        navigate_title.setText(R.string.about_about);
        tv_version.setText("V4.3.23");
        // An empty build version means no update info has been loaded yet, so a request is sent
        // and its callback decides the dot. Otherwise the cached info decides it at once.
        if (TextUtils.isEmpty(AppConfig.appVersionInfo.get_buildVersion())) {
            checkForUpdates();
        } else {
            img_updates_reddot.setVisibility(AppUtils.hasNewVersion() ? View.VISIBLE : View.GONE);
        }
    }

    private void checkForUpdates() {
        GetAppUpdateInfoRequest getAppVersionRequest = new GetAppUpdateInfoRequest();
        ResponseListener listener = new ResponseListener() {

            @Override
            public void onResponseSucceed(Request request, Object response) {
                // hasNewVersion is read only after the response arrives. A failed request leaves
                // the dot unchanged.
                img_updates_reddot.setVisibility(AppUtils.hasNewVersion() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseFailed(Request request, int error, String errorMessage) {
            }
        };
        RequestManager.getInstance().execute(RequestManager.createRequest(listener, getAppVersionRequest).build());
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_about_version);
        // Binding must come after setContentView so the views exist, and before initControl, which
        // uses them.
        ButterKnife.bind(this);
        initControl();
    }

    @Override
    protected void onRelease() {
    }

    @OnClick({R.id.ly_version_check_updates, R.id.ll_click_to_debug, R.id.btn_navigate_left})
    public void onClick(View view) {
        // The ids are those of the three views the binder wires up; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                this.finish();
                break;
            case R.id.ly_version_check_updates:
                AppUpdateHelper.checkUpdate(this);
                break;
            case R.id.ll_click_to_debug:
                handleDebugTaps();
                break;
            default:
                break;
        }
    }
}
