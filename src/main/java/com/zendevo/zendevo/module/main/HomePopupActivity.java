package com.zendevo.zendevo.module.main;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.PlainActivity;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

/**
 * The promotion popup of a cold start. While it is open MainActivity holds back its own dialogs;
 * closing it lets them show again and handles the launch data that waited for it.
 */
public class HomePopupActivity extends PlainActivity {

    public HomePopupActivity() {
        super(R.string.app_name);
    }

    @Override
    protected void onRelease() {
        MainActivity.popupShowing = false;
        if (AppConfig.pendingLaunchData != null) {
            AppUtils.handleLaunchData(AppConfig.pendingLaunchData);
            AppConfig.pendingLaunchData = null;
        }
    }
}
