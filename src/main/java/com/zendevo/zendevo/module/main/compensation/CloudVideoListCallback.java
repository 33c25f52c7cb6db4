/*
 * Stores the reply to a cloud record list request on the camera held by the owning
 * CameraDateVideoCallback. A reply that is not a List, and any failure, leaves the camera
 * unchanged.
 */
package com.zendevo.zendevo.module.main.compensation;

import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.ResponseListener;

import java.util.List;

class CloudVideoListCallback implements ResponseListener {
    final CameraDateVideoCallback owner;

    CloudVideoListCallback(CameraDateVideoCallback callback) {
        super();
        this.owner = callback;
    }

    @Override
    public void onResponseSucceed(Request request, Object result) {
        if (result instanceof List) {
            List data = (List) result;
            owner.camera.setCloudVideoList(data);
        }
    }

    @Override
    public void onResponseFailed(Request arg0, int arg1, String arg2) {
    }

}
