/*
 * Runs once the service status query succeeds and walks every key in AppConfig.cameraMap. For each
 * camera that is found and has an empty date list, it sends a cloud record date request, whose
 * reply goes through CameraDateVideoCallback on to the record list query. Each reply creates one
 * CustomDateCalendar, which every camera in that pass shares. The controller argument is not
 * stored.
 */
package com.zendevo.zendevo.module.main.compensation;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.request.CloudRecordDateRequest;
import com.zendevo.zendevo.util.AppUtils;

class DateQueryCallback implements ResponseListener {
    DateQueryCallback(DeviceListController controller) {
    }

    @Override
    public void onResponseSucceed(Request arg0, Object arg1) {
        CustomDateCalendar calendar = new CustomDateCalendar();
        CloudRecordDateRequest request;
        ResponseListener listener;
        for (String key : AppConfig.cameraMap.keySet()) {
            Camera camera = AppUtils.findCameraByKey(key);
            // Cameras with a null date list, and cameras that already hold dates, get no request,
            // so a camera is queried only while its list is empty.
            if (camera != null && camera.getDateList() != null && camera.getDateList().size() == 0) {
                request = new CloudRecordDateRequest(camera);
                listener = new CameraDateVideoCallback(this, camera, calendar);
                RequestManager.getInstance().execute(RequestManager.createRequest(listener, request).build());
            }
        }
    }

    @Override
    public void onResponseFailed(Request arg0, int arg1, String arg2) {
    }
}
