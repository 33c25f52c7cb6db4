/*
 * Loads the do-not-disturb hours once, when the screen is created, and shows them read-only. A
 * progress indicator covers the GetDisturbTimeRequest. On success, the start and end times and the
 * on/off state fill two text views. On failure, a network error message is shown and the views
 * keep their layout text.
 */
package com.zendevo.zendevo.module.about;

import android.widget.TextView;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.UserDisturbTimeInfo;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.GetDisturbTimeRequest;
import com.generalcomp.pixelshome.R;

/**
 * The hours in which alarm messages do not disturb, opened from the motion detection tip: shows
 * what GetDisturbTimeRequest loads (the cloud has no request to change them).
 */
public class ReportDisturbTimeActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.report_disturb_time_view);
        findViewById(R.id.btn_navigate_left).setOnClickListener(v -> doBack());
        showProgress();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                // Hidden in both branches, so the indicator never stays up after a reply.
                hideProgress("");
                // The cast relies on GetDisturbTimeRequest handing its listener a
                // UserDisturbTimeInfo.
                UserDisturbTimeInfo info = (UserDisturbTimeInfo) result;
                ((TextView) findViewById(R.id.tv_disturb_time)).setText(getString(R.string.disturb_time_hours, info.startTime, info.endTime));
                ((TextView) findViewById(R.id.tv_disturb_state)).setText(getString(R.string.disturb_time_state,
                        getString(info.isOpen ? R.string.settings_on : R.string.settings_off)));
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                hideProgress("");
                popwindow.showMessage(ly_include, R.string.net_work_error);
            }
        }, new GetDisturbTimeRequest()).build());
    }

    @Override
    protected void onRelease() {
    }
}
