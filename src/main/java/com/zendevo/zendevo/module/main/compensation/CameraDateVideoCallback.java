/*
 * Handles the reply to a cloud record date request for one camera by sending a cloud record list
 * request for that camera on the date held in the shared calendar. CloudVideoListCallback receives
 * that second reply. Failures are ignored, and the DateQueryCallback argument is not kept.
 */
package com.zendevo.zendevo.module.main.compensation;

import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.request.CloudRecordListRequest;

class CameraDateVideoCallback implements ResponseListener {
    final Camera camera;
    final CustomDateCalendar calendar;
    CameraDateVideoCallback(DateQueryCallback callback, Camera camera, CustomDateCalendar calendar) {
        super();
        this.camera = camera;
        this.calendar = calendar;
    }
    @Override
    public void onResponseSucceed(Request arg0, Object arg1) {
        // The calendar's month is lowered by one before it is sent, so a calendar month of 3 goes
        // out as 2; year and day pass through unchanged.
        CloudRecordListRequest request = new CloudRecordListRequest(camera.getMacAddr(), calendar.year, calendar.month - 1, calendar.day);
        ResponseListener responseListener = new CloudVideoListCallback(this);
        RequestManager.getInstance().execute(RequestManager.createRequest(responseListener, request).build());
    }

    @Override
    public void onResponseFailed(Request arg0, int arg1, String arg2) {
    }

}
