/*
 * Builds and refreshes the rows of a camera list. bindView inflates or reuses a row held by a
 * CameraViewHolder, which is also every clickable view's listener. It then sets the name, the
 * icons for the share type, the frame image, the online, sleep or offline state, an upgrade
 * override and the face preview. updateOnlineState rechecks the camera handle and redraws only the
 * status parts of an existing row. It can trigger captureSnapshot, whose success reloads the frame
 * through DeviceActionListener.loadImage. The frame's tag holds the image key, and loadImage
 * compares that tag before applying a bitmap, so the tag must be set before any load.
 */
package com.zendevo.zendevo.module.main.compensation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.CircleImageView;
import com.zendevo.zendevo.common.userwidget.FocusTextView;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.module.main.ui.CameraViewHolder;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.ImageUtils;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;

public class DeviceViewFactory {

    /**
     * The item at position must be a Camera, or the cast throws. The context and handler go to a
     * new holder only when a row is first inflated.
     */
    public static View bindView(int position, View convertView, boolean faceEnabled, ArrayList<Device> dataList, Context context,
                                Handler handler) {
        Camera camera = (Camera) dataList.get(position);
        final CameraViewHolder holder;
        if (convertView == null) {
            holder = new CameraViewHolder(context, handler);
            convertView = LayoutInflater.from(context).inflate(R.layout.camera_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.camera_list_device_name);
            holder.cloudIcon = (ImageView) convertView.findViewById(R.id.iv_camera_list_cloud_icon);
            holder.activeTipView = (FocusTextView) convertView.findViewById(R.id.tv_active_tip_text);
            holder.cameraFrame = (ImageView) convertView.findViewById(R.id.imgv_cameraframe);
            holder.playButton = (ImageView) convertView.findViewById(R.id.imgbtn_cameraplay);
            holder.onlineView = (TextView) convertView.findViewById(R.id.tv_online);
            holder.privateModeBg = convertView.findViewById(R.id.private_mode_bg);
            holder.facePreview = (CircleImageView) convertView.findViewById(R.id.ci_list_face_preview);
            holder.multiFaceIcon = (ImageView) convertView.findViewById(R.id.iv_list_multi_face);
            holder.moreSettingIcon = (ImageView) convertView.findViewById(R.id.iv_camera_more_setting);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_camera_delete);
            // The frame's height follows a 16:9 ratio of the screen width with integer division.
            // For example, a width of 1080 gives 1080 * 9 / 16 = 607 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AppConfig.screenWidth * 9 / 16);
            holder.cameraFrame.setLayoutParams(layoutParams);

            // One holder handles clicks for six views; bindCamera below tells it which camera the
            // row now shows.
            holder.playButton.setOnClickListener(holder);
            holder.cameraFrame.setOnClickListener(holder);
            holder.moreSettingIcon.setOnClickListener(holder);
            holder.deleteIcon.setOnClickListener(holder);
            holder.cloudIcon.setOnClickListener(holder);
            holder.facePreview.setOnClickListener(holder);
            // The tag keeps the holder for reuse here and for updateOnlineState, which reads it
            // back.
            convertView.setTag(holder);
        } else {
            holder = (CameraViewHolder) convertView.getTag();
            // A recycled row may still show a sleeping camera's private background. The offline
            // branch below never touches it, so it is reset first.
            holder.privateModeBg.setVisibility(View.GONE);
        }
        // Set before the image load, so a load finishing late for another camera fails the tag
        // check in loadImage.
        holder.cameraFrame.setTag(AppUtils.getCameraImageKey(camera));
        holder.faceEnabled = faceEnabled;
        holder.bindCamera(camera);
        holder.nameView.setText(camera.getDeviceName());

        // Each share type sets all four icon visibilities, so a recycled row keeps none from its
        // last camera. With SHARE and the default case, the cloud icon shows when store is
        // supported (value 1) or a cloud service is in use, and it is selected only when a service
        // is in use. For example, store 0 with no service gives GONE. SHARED shows only the share
        // and delete icons.
        if (ESharedType.SHARE == camera.getShareType()) {
            holder.cloudIcon.setVisibility(camera.getSupportStore() == 1 || camera.getUsingCloudService() != null ? View.VISIBLE : View.GONE);
            holder.cloudIcon.setSelected(camera.getUsingCloudService() != null);
            holder.shareIcon.setVisibility(View.VISIBLE);
            holder.moreSettingIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.GONE);
        } else if (ESharedType.SHARED == camera.getShareType()) {
            holder.cloudIcon.setVisibility(View.GONE);
            holder.shareIcon.setVisibility(View.VISIBLE);
            holder.moreSettingIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.cloudIcon.setVisibility(camera.getSupportStore() == 1 || camera.getUsingCloudService() != null ? View.VISIBLE : View.GONE);
            holder.cloudIcon.setSelected(camera.getUsingCloudService() != null);
            holder.shareIcon.setVisibility(View.GONE);
            holder.moreSettingIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.GONE);
        }
        BitmapCache.getInstance().setImage(context, AppUtils.getCameraImageKey(camera), holder.cameraFrame);
        // A first connect marks the label selected even while the camera is offline.
        holder.onlineView.setSelected(camera.isOnline());
        if (camera.isFirstConnect()) {
            holder.onlineView.setSelected(true);
        }
        if (camera.isOnline()) {
            holder.activeTipView.setVisibility(View.GONE);
            // A sleeping online camera hides the label and shows the sleep icon over the private
            // background.
            if (null != camera.getAlexaState() && camera.getAlexaState() == EAlexaState.SLEEP) {
                holder.onlineView.setVisibility(View.GONE);
                holder.playButton.setBackgroundResource(R.drawable.home_sleep_mode);
                holder.privateModeBg.setVisibility(View.VISIBLE);
            } else {
                holder.privateModeBg.setVisibility(View.GONE);
                holder.onlineView.setText(R.string.s_on);
                holder.onlineView.setVisibility(View.VISIBLE);
                holder.playButton.setBackgroundResource(R.drawable.camera_online_play);
            }
        } else {
            // Counts the grants whose status equals GRANT_STATUS_ACTIVE; getActiveGrant() and its
            // list must be non-null for an offline camera. For example, three services with one
            // active give 1, and the tip is shown.
            int grantCount = 0;
            for (CloudRecordService cloudRecordService : camera.getActiveGrant().getCloudRecordServiceList()) {
                if (AppConstants.GRANT_STATUS_ACTIVE.equals(cloudRecordService.get_grantStatus())) {
                    grantCount++;
                }
            }
            if (grantCount == 0) {
                holder.activeTipView.setVisibility(View.GONE);
            } else {
                holder.activeTipView.setVisibility(View.VISIBLE);
            }
            holder.onlineView.setVisibility(View.VISIBLE);
            // An offline camera on its first connect still shows the "on" text and the online play
            // icon.
            if (camera.isFirstConnect()) {
                holder.onlineView.setText(R.string.s_on);
                holder.playButton.setBackgroundResource(R.drawable.camera_online_play);
            } else {
                holder.onlineView.setText(R.string.s_off);
                holder.playButton.setBackgroundResource(R.drawable.camera_unline_play);
            }
        }


        // Checked after the state branches, so it replaces any text, icon or private background
        // set above and clears the selected state.
        if (camera.IsEquipmentUpgrade()) {
            //仅需展示设备正在升级中即可，无需考虑是标识在五在线状态
            holder.privateModeBg.setVisibility(View.GONE);
            holder.onlineView.setText(R.string.s_device_uprading_tip);
            holder.onlineView.setVisibility(View.VISIBLE);
            holder.playButton.setBackgroundResource(R.drawable.device_upgrade_icon);
            holder.onlineView.setSelected(false);
        }

        //人脸推荐图
        holder.facePreview.setTag(camera.getMacAddr() + "_face");
        // Both views carry mac plus "_face", the same key under which loadFace caches the bitmap.
        holder.multiFaceIcon.setTag(camera.getMacAddr() + "_face");
        // Only a face flag of 1 shows the preview: the cached bitmap if there is one, otherwise
        // the empty-face drawable, decoded again on each bind.
        if (1 == camera.getSupportFaceAi()) {
            Bitmap faceBitmap = BitmapCache.getInstance().get(camera.getMacAddr() + "_face");
            if (faceBitmap != null) {
                holder.facePreview.setImageBitmap(faceBitmap);
            } else {
                Bitmap defaultFace = ImageUtils.decodeResource(context, R.drawable.home_device_face_empty);
                holder.facePreview.setImageBitmap(defaultFace);
            }
            holder.facePreview.setVisibility(View.VISIBLE);
            holder.multiFaceIcon.setVisibility(camera.isMultiFace() ? View.VISIBLE : View.GONE);
        } else {
            holder.facePreview.setVisibility(View.GONE);
            holder.multiFaceIcon.setVisibility(View.GONE);
        }

        holder.activeTipView.setSelected(true);
        holder.activeTipView.requestFocus();

        return convertView;
    }

    /**
     * convertView must be a row made by bindView, since its tag is cast to CameraViewHolder. A
     * holder with no camera yet returns without change. Unlike bindView, this leaves the name,
     * share icons, frame tag and face views alone.
     */
    public static void updateOnlineState(View convertView, boolean isCapture, DeviceActionListener action) {
        final CameraViewHolder temp = (CameraViewHolder) convertView.getTag();
        final Camera camera = temp.camera;
        if (null == camera) {
            return;
        }
        // Writes the rechecked state back into the camera, so later binds show the same state.
        camera.setOnline(camera.checkHandle(true));
        CameraViewHolder holder = (CameraViewHolder) convertView.getTag();
        if (camera.isOnline()) {
            // A snapshot is requested only for an online camera and only when isCapture is true;
            // it starts before the status views are redrawn.
            if (isCapture) {
                captureSnapshot(camera, holder, action);
            }
            holder.activeTipView.setVisibility(View.GONE);
            if (null != camera.getAlexaState() && camera.getAlexaState() == EAlexaState.SLEEP) {
                holder.onlineView.setVisibility(View.GONE);
                holder.playButton.setBackgroundResource(R.drawable.home_sleep_mode);
                holder.privateModeBg.setVisibility(View.VISIBLE);
            } else {
                holder.privateModeBg.setVisibility(View.GONE);
                holder.onlineView.setText(R.string.s_on);
                holder.onlineView.setVisibility(View.VISIBLE);
                holder.playButton.setBackgroundResource(R.drawable.camera_online_play);
                // Marks the label selected for an awake online camera; the sleep branch leaves the
                // selected state as it was.
                holder.onlineView.setSelected(true);
            }
        } else {
            int grantCount = 0;
            for (CloudRecordService cloudRecordService : camera.getActiveGrant().getCloudRecordServiceList()) {
                if (AppConstants.GRANT_STATUS_ACTIVE.equals(cloudRecordService.get_grantStatus())) {
                    grantCount++;
                }
            }
            if (grantCount == 0) {
                holder.activeTipView.setVisibility(View.GONE);
            } else {
                holder.activeTipView.setVisibility(View.VISIBLE);
            }
            // As in bindView, a first connect shows an offline camera as on, here also marking the
            // label selected.
            if (camera.isFirstConnect()) {
                holder.onlineView.setText(R.string.s_on);
                holder.onlineView.setSelected(true);
                holder.playButton.setBackgroundResource(R.drawable.camera_online_play);
            } else {
                holder.onlineView.setText(R.string.s_off);
                holder.onlineView.setSelected(false);
                holder.playButton.setBackgroundResource(R.drawable.camera_unline_play);
            }
            holder.onlineView.setVisibility(View.VISIBLE);
        }
        // Applied last for the same reason as in bindView: upgrade status overrides every state
        // shown above.
        if (camera.IsEquipmentUpgrade()) {
            //仅需展示设备正在升级中即可，无需考虑是标识在五在线状态
            holder.privateModeBg.setVisibility(View.GONE);
            holder.onlineView.setText(R.string.s_device_uprading_tip);
            holder.onlineView.setVisibility(View.VISIBLE);
            holder.playButton.setBackgroundResource(R.drawable.device_upgrade_icon);
            holder.onlineView.setSelected(false);
        }
    }

    /**
     * Returns with no effect for a null, offline or sleeping camera, or when external storage is
     * not mounted. The action must be non-null, since the success callback uses it.
     */
    public static void captureSnapshot(final Camera camera, final CameraViewHolder holder, final DeviceActionListener action) {
        if (null == camera) {
            return;
        }

        if (camera.isOnline()) {
            if (camera.getAlexaState() == EAlexaState.SLEEP) {
                return;
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The path is the snapshot directory plus the mac plus ".jpg"; with a directory
                // "/snap/" and mac M it becomes "/snap/M.jpg".
                final String snapshotPath = AppUtils.getSnapshotDir() + camera.getMacAddr() + ".jpg";
                if (!TextUtils.isEmpty(snapshotPath)) {
                    //remove cached image
                    BitmapCache.getInstance().getCache().remove(camera.getMacAddr());
                    // The command takes the camera's handler number and the path. Only success
                    // acts: it reloads the frame through loadImage. Because of the tag check
                    // there, a row rebound to another camera in the meantime is not overwritten.
                    // Progress and completion are ignored.
                    new EllaRaCommandImpl().setCameraName(camera.getHandlerNO(), snapshotPath, new OperationCallback() {

                        @Override
                        public void onSuccess(Object o) {
                            Logger.log("CameraItemHelper", "snapAction path=" + snapshotPath);
                            action.loadImage(AppUtils.getCameraImageKey(camera), holder.cameraFrame);
                        }

                        @Override
                        public void onProgress(Object o, int i) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        }
    }
}
