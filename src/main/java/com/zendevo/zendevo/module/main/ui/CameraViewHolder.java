/*
 * Holds the views of one camera entry and routes their clicks for whichever camera was last bound;
 * until bindCamera runs, onClick ignores every click. Screens are started with
 * FLAG_ACTIVITY_NEW_TASK so the start also works from a non-Activity context. The camera reaches
 * them through ZendevoApplication globals rather than intent extras.
 */
package com.zendevo.zendevo.module.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.CircleImageView;
import com.zendevo.zendevo.common.userwidget.FocusTextView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.face.FaceDetectionActivity;
import com.zendevo.zendevo.module.live.LiveVideoActivity;
import com.generalcomp.pixelshome.R;

/**
 * Views of one camera row (or pager page) and their clicks. Play and frame open the live view,
 * more opens the camera's setting dialog, delete asks the list to remove a shared camera
 * (message 1007 to the list's handler), the face picture opens the face screen.
 */
public class CameraViewHolder implements View.OnClickListener {
    private final Context context;
    /**
     * The list's handler. The delete case skips sending when it is null, and the more-setting case
     * passes it on to DeviceDialogs.
     */
    private final Handler handler;

    /**
     * Public and mutable so a reused row can be rebound; the camera is read at click time, not at
     * bind time.
     */
    public Camera camera;
    public boolean faceEnabled;

    public TextView nameView;
    public ImageView cloudIcon;
    public FocusTextView activeTipView;
    public ImageView cameraFrame;
    public ImageView playButton;
    public TextView onlineView;
    public View privateModeBg;
    public CircleImageView facePreview;
    public ImageView multiFaceIcon;
    public ImageView moreSettingIcon;
    public ImageView shareIcon;
    public ImageView deleteIcon;

    public CameraViewHolder(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void bindCamera(Camera camera) {
        this.camera = camera;
    }

    private void openLiveVideo() {
        // When IsEquipmentUpgrade is true the click is dropped and no screen opens.
        if (camera.IsEquipmentUpgrade()) {
            return;
        }
        // Both globals are set before startActivity, so they already hold this camera when the
        // live screen is created.
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ZendevoApplication.getInstance().putGlobal(AppConstants.KEY_LIVE_CAMERA, camera);
        Intent intent = new Intent(context, LiveVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (camera == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgbtn_cameraplay:
            case R.id.imgv_cameraframe:
                openLiveVideo();
                break;
            case R.id.iv_camera_more_setting:
                DeviceDialogs.showCameraDialog(context, camera, handler);
                break;
            case R.id.iv_camera_delete:
                if (handler != null) {
                    // The camera travels as the message's obj; what 1007 does with it is up to the
                    // list's handler.
                    handler.obtainMessage(1007, camera).sendToTarget();
                }
                break;
            case R.id.iv_camera_list_cloud_icon:
                // openPlayback sets this global again itself. The face case sets it too because
                // FaceDetectionActivity is started with no extras.
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                DeviceDialogs.openPlayback(context, camera);
                break;
            case R.id.ci_list_face_preview:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                Intent intent = new Intent(context, FaceDetectionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
