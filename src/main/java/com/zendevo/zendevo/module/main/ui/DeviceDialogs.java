/*
 * Builds and wires the per-device setting dialog and starts the screens its entries lead to.
 * showCameraDialog and showStationDialog both build the same layout through createDialog and hide
 * the rows that do not apply. They route the remaining clicks to one DeviceDialogClickListener,
 * which dismisses the dialog and dispatches by view id. A rename closes the setting dialog,
 * prompts through showRenameDialog, and its RenameAction posts the result to the list's handler.
 * Target screens get the device through ZendevoApplication globals; only station playback adds
 * extras.
 */
package com.zendevo.zendevo.module.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.NewDevName;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.zendevo.module.cloudvideo.PlaybackManageActivity;
import com.zendevo.zendevo.module.main.compensation.CloudCompensator;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.module.setting.StationBpiListActivity;
import com.zendevo.zendevo.util.DensityUtil;
import com.generalcomp.pixelshome.R;

/**
 * The setting dialog of a device in the list (dialog_device_list_ipc_setting): playback, alarms,
 * settings and, for a camera, the sleep and push switches; a tap on the name renames the device through the list's
 * handler (1700 for a camera with a NewDevName, 1706 for a base station with "baseStation" and
 * "name").
 */
public class DeviceDialogs {

    /**
     * A given extras intent is reused as the launch intent, keeping its extras and flags. NEW_TASK
     * is added so a non-Activity context can start it.
     */
    private static void start(Context context, Class<?> cls, Intent extras) {
        Intent intent = extras != null ? extras : new Intent();
        intent.setClass(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPlayback(Context context, Camera camera) {
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        // The global is set here even if the caller set it already, so openPlayback works on its
        // own.
        start(context, PlaybackManageActivity.class, null);
    }

    /** Opens the alerts tab of the main screen. */
    private static void openAlarms(Context context) {
        Intent intent = new Intent();
        intent.putExtra("toAlarm", true);
        // CLEAR_TOP with SINGLE_TOP removes screens above an existing MainActivity and hands it
        // this intent instead of stacking a new instance; toAlarm rides on that intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, MainActivity.class, intent);
    }

    private static ConfigurableDialog createDialog(Context context, String name) {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(context);
        builder.setLayoutId(R.layout.dialog_device_list_ipc_setting);
        // Width is fixed at 320 dp converted to pixels, and height wraps the content.
        builder.setWindowSize(DensityUtil.dpToPx(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setText(R.id.tv_dialog_device_name, name);
        return builder.create();
    }

    /**
     * Asks for a new name and hands it to the handler. An empty or unchanged name sends nothing.
     */
    static void showRenameDialog(Context context, final String oldName, final RenameAction action) {
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(oldName);
        // Cancel has no listener, so it only closes the prompt.
        new AlertDialog.Builder(context)
                .setTitle(R.string.camera_list_new_device_name)
                .setView(editText)
                .setPositiveButton(R.string.s_ok, (dialog, which) -> {
                    // Surrounding whitespace is dropped first, so "  Cam  " against an old name
                    // "Cam" counts as unchanged and sends nothing.
                    String name = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(name) && !name.equals(oldName)) {
                        action.rename(name);
                    }
                })
                .setNegativeButton(R.string.s_cancel, null)
                .show();
    }

    /**
     * Called only with a trimmed, non-empty name that differs from the old one.
     */
    interface RenameAction {
        void rename(String name);
    }

    public static void showCameraDialog(final Context context, final Camera camera, final Handler handler) {
        final ConfigurableDialog dialog = createDialog(context, camera.getDeviceName());
        DeviceDialogClickListener listener = new DeviceDialogClickListener(camera, context, null, dialog);
        // Cameras hide the cloud-service detail and album rows. The notification row is visible
        // only for cameras whose share type is not SHARED.
        dialog.findViewById(R.id.ll_cloud_service_detail).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_dialog_album).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_dialog_notification).setVisibility(camera.getShareType() == ESharedType.SHARED ? View.GONE : View.VISIBLE);
        // The selected states mirror the current push and sleep status, so those rows open already
        // marked as on or off.
        dialog.findViewById(R.id.tv_dialog_notification).setSelected(camera.getHasGetPushScribeStatus());
        dialog.findViewById(R.id.tv_dialog_sleep_mode).setSelected(camera.getAlexaState() == EAlexaState.SLEEP);
        dialog.setOnClickListener(R.id.tv_dialog_alarm, listener);
        dialog.setOnClickListener(R.id.tv_dialog_palyback, listener);
        dialog.setOnClickListener(R.id.tv_dialog_setting, listener);
        dialog.setOnClickListener(R.id.tv_dialog_sleep_mode, listener);
        dialog.setOnClickListener(R.id.tv_dialog_notification, listener);
        dialog.setOnClickListener(R.id.tv_dialog_device_name, v -> {
            // The setting dialog is closed before the prompt opens, so only one dialog is on
            // screen.
            dialog.dismiss();
            showRenameDialog(context, camera.getDeviceName(), name -> {
                // The handler gets the id and new name as a NewDevName. The local name is changed
                // right away, without waiting on the handler.
                NewDevName newDevName = new NewDevName(camera.getId(), name);
                handler.obtainMessage(1700, newDevName).sendToTarget();
                camera.setDeviceName(name);
            });
        });
        dialog.show();
    }

    public static void showStationDialog(final Context context, final BaseStation station, final Handler handler) {
        final ConfigurableDialog dialog = createDialog(context, station.getDeviceName());
        // The station is passed as both device and parent. A non-null parent is what sends its
        // clicks to onStationClick.
        DeviceDialogClickListener listener = new DeviceDialogClickListener(station, context, station, dialog);
        // Stations keep only the alarm, playback, setting and name rows.
        dialog.findViewById(R.id.tv_dialog_notification).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_dialog_sleep_mode).setVisibility(View.GONE);
        dialog.findViewById(R.id.ll_cloud_service_detail).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_dialog_album).setVisibility(View.GONE);
        dialog.setOnClickListener(R.id.tv_dialog_alarm, listener);
        dialog.setOnClickListener(R.id.tv_dialog_palyback, listener);
        dialog.setOnClickListener(R.id.tv_dialog_setting, listener);
        dialog.setOnClickListener(R.id.tv_dialog_device_name, v -> {
            dialog.dismiss();
            showRenameDialog(context, station.getDeviceName(), name -> {
                // The result goes as Bundle data rather than obj, with the station under
                // "baseStation" and the new name under "name".
                Message msg = handler.obtainMessage(1706);
                Bundle bundle = new Bundle();
                bundle.putSerializable("baseStation", station);
                bundle.putString("name", name);
                msg.setData(bundle);
                msg.sendToTarget();
            });
        });
        dialog.show();
    }

    /**
     * Clicks of the setting dialog for a camera, a base station or one of its channels (device is
     * the channel, parent its station).
     */
    public static class DeviceDialogClickListener implements View.OnClickListener {
        /**
         * device is what the dialog is for; parent is its station, or null for a camera.
         */
        private final Device device;
        private final Context context;
        private final BaseStation parent;
        private final Dialog dialog;

        public DeviceDialogClickListener(Device device, Context context, BaseStation parent, Dialog dialog) {
            this.device = device;
            this.context = context;
            this.parent = parent;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Every click closes the dialog first. A device that is not a Camera and has no parent
            // then does nothing.
            dialog.dismiss();
            if (device instanceof Camera) {
                onCameraClick(v.getId(), (Camera) device);
            } else if (parent != null) {
                onStationClick(v.getId());
            }
        }

        private void onCameraClick(int id, Camera camera) {
            // Set before the switch, so every entry, including sleep and push, leaves this camera
            // as the current one.
            ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
            switch (id) {
                case R.id.tv_dialog_palyback:
                    openPlayback(context, camera);
                    break;
                case R.id.tv_dialog_alarm:
                    openAlarms(context);
                    break;
                case R.id.tv_dialog_setting:
                    start(context, CameraSettingActivity.class, null);
                    break;
                case R.id.tv_dialog_sleep_mode:
                    // Toggles against the state at click time: a sleeping camera is sent wake, and
                    // any other state is sent sleep.
                    if (camera.getAlexaState() == EAlexaState.SLEEP) {
                        CloudCompensator.sendAlexaWake(camera);
                    } else {
                        CloudCompensator.sendAlexaSleep(camera);
                    }
                    break;
                case R.id.tv_dialog_notification:
                    // Push on closes it, push off opens it.
                    if (camera.getHasGetPushScribeStatus()) {
                        CloudCompensator.queryPushSubscribeStatus(camera);
                    } else {
                        CloudCompensator.updatePushSubscribeStatus(camera);
                    }
                    break;
                default:
                    break;
            }
        }

        private void onStationClick(int id) {
            // The station, not the clicked channel, becomes the current station.
            ZendevoApplication.getInstance().putGlobal("global_current_station", parent);
            switch (id) {
                case R.id.tv_dialog_palyback:
                    Intent intent = new Intent();
                    // A BpiInfo plays its own channel, and the station itself plays channel 0; a
                    // dialog for channel 2 opens playback on 2.
                    intent.putExtra("curren_channel", device instanceof BpiInfo ? ((BpiInfo) device).getChannel() : 0);
                    intent.putExtra("current_custom_date", new CustomDateCalendar());
                    start(context, BSCloudVideoPlayActivity.class, intent);
                    break;
                case R.id.tv_dialog_alarm:
                    openAlarms(context);
                    break;
                case R.id.tv_dialog_setting:
                    start(context, StationBpiListActivity.class, null);
                    break;
                default:
                    break;
            }
        }
    }
}
