package com.zendevo.zendevo.module.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.PaymentWebViewActivity;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.AppUtils;

/**
 * The cloud service product page of the camera put under AppConstants.CAMERA_KEY: it opens the
 * cloud's purchase page for that camera (with the product a promotion chose, when given) and, once
 * the page links back with a grant, has the device data read again.
 */
public class CloudServiceProductH5Activity extends PaymentWebViewActivity {

    @Override
    public void create() {
        Intent intent = getIntent();
        if (TextUtils.isEmpty(intent.getStringExtra("redirectUrl"))) {
            Camera camera = (Camera) ZendevoApplication.getInstance().getGlobalObject(AppConstants.CAMERA_KEY, false);
            String query = AppUtils.getFreeServiceUrlParam();
            String serialNo = intent.getStringExtra("serialNo");
            if (!TextUtils.isEmpty(serialNo)) {
                query += "&serialNo=" + serialNo;
            }
            intent.putExtra("redirectUrl", ApiUrls.cloudServiceProductUrl(camera == null ? "" : camera.getMacAddr(), query));
        }
        super.create();
    }

    @Override
    protected void onCameraResult(Camera camera, String streamId, String grantId, String userTag, String grantIdPush) {
        // The grant changed the camera's services: the device list reloads them on its next resume.
        AppConstants.needRefresh = true;
        closeActivity();
    }

    @Override
    protected void onBaseStationResult(BaseStation baseStation, String streamId, String grantId, String userTag, String grantIdPush) {
        AppConstants.needRefresh = true;
        closeActivity();
    }
}
