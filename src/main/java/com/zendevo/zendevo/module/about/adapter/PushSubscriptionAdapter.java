/*
 * Lists devices with a push-subscription toggle and a shared marker, and turns each toggle click
 * into a subscribe or unsubscribe request. getView stores the device as the toggle's tag, and
 * SubscribeToggleListener reads it back. For a shared camera, togglePushForShared first asks the
 * server for push permission before calling openPushMsg or closePushMsg. Those two send the
 * request, set the device's subscribe flag from the outcome and call notifyDataSetChanged, which
 * rebinds each toggle from that flag. The ProgressListener, when present, shows and hides loading
 * and reports tag errors.
 */
package com.zendevo.zendevo.module.about.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.module.about.view.ProgressListener;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.GetPushMsg;
import com.zendevo.zendevo.request.PushOpenEntity;
import com.zendevo.zendevo.request.SetPushClose;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;

public class PushSubscriptionAdapter extends BaseAdapter {
    private Context context = null;
    private ArrayList<Device> cameraList = null;
    /**
     * May be null: every use is guarded, and without it no loading state or tag error is shown.
     */
    private ProgressListener callback = null;

    public PushSubscriptionAdapter(Context context, ArrayList<Device> cameraList, ProgressListener
            callback) {
        this.context = context;
        this.cameraList = cameraList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return (cameraList != null ? cameraList.size() : 0);
    }

    @Override
    public Object getItem(int position) {
        return (cameraList != null ? cameraList.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        final Device camera = cameraList.get(position);
        SubscriptionViewHolder holder;
        if (convertView == null) {
            holder = new SubscriptionViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.general_msg_subscription_item, null);
            holder.nameText = (TextView) itemView.findViewById(R.id.tv_cameraname);
            holder.toggleButton = (ToggleButton) itemView.findViewById(R.id.tb_ada_push);
            holder.shareIcon = (ImageView) itemView.findViewById(R.id.share);
            // Tags start empty on a fresh row and are set below for each non-null device.
            holder.nameText.setTag(null);
            holder.toggleButton.setTag(null);
            itemView.setTag(holder);
        }
        else {
            holder = (SubscriptionViewHolder) convertView.getTag();
        }
        if (camera != null) {
            holder.nameText.setText(camera.getDeviceName());
            holder.nameText.setTag(camera);
            // The listener reads the device from this tag at click time, so a recycled row acts on
            // the device it currently shows.
            holder.toggleButton.setTag(camera);

            holder.toggleButton.setOnClickListener(new SubscribeToggleListener(holder.toggleButton));
            // setChecked does not fire the OnClickListener, so rebinding the toggle from the
            // stored flag sends no request.
            holder.toggleButton.setChecked(camera.getHasGetPushScribeStatus());
            // The icon is reset to GONE first, because a recycled row may still show it from a
            // shared camera.
            holder.shareIcon.setVisibility(View.GONE);
            // A CAMERA type is cast to Camera to read its share type, and only shared cameras show
            // the icon.
            if (camera.getType() == EDeviceType.CAMERA
                     && ((Camera)camera).getShareType() == ESharedType.SHARED) {
                holder.shareIcon.setVisibility(View.VISIBLE);
            }

        }
        return itemView;
    }

    private static class SubscriptionViewHolder {
        TextView nameText;
        ToggleButton toggleButton;
        ImageView shareIcon;
    }

    private class SubscribeToggleListener implements View.OnClickListener {
        private ToggleButton toggle = null;
        /**
         * Holds the state the toggle switched to, read when the click arrives.
         */
        private boolean checked;

        SubscribeToggleListener(ToggleButton toggle) {
            this.toggle = toggle;
        }


        /**
         * Shared cameras need a permission check: the pushMsg boolean in the GetPushMsg reply
         * decides whether the subscribe change goes ahead or a tip dialog is shown.
         */
        private void togglePushForShared(final Camera camera, final boolean isChecked) {
            if (callback != null) {
                callback.showLoading();
            }
            GetPushMsg getPushMsg = new GetPushMsg(camera.getMacAddr(), "");
            RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                @Override
                public void onResponseFailed(Request request, int errorMessageId, String json) {
                    if (callback != null) {
                        callback.hideLoading();
                        // A failed check redraws the list, so the toggle returns to the stored
                        // flag.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponseSucceed(Request request, Object object) {
                    if (object != null) {
                        //返回true代表有推送权限，可以打开推送消息，否则显示权限不足弹框
                        try {
                            json.core.JsonResult jResult = new json.core.JsonResult((String) object);
                            if (!jResult.isNull("pushMsg")) {
                                boolean pushCap = jResult.getBoolean("pushMsg");
                                if (pushCap) {
                                    if (isChecked) {
                                        openPushMsg(camera);
                                    }
                                    else {
                                        closePushMsg(camera);
                                    }
                                    // Returns without hiding loading, because openPushMsg or
                                    // closePushMsg shows its own loading and hides it when its
                                    // request finishes.
                                    return;
                                } else {
                                    showSharePermissionTip();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Reached on a missing or false pushMsg, an unparseable reply or a null
                    // object. The redraw rebinds the toggle from the unchanged flag, undoing the
                    // user's flip.
                    if (callback != null) {
                        callback.hideLoading();
                        notifyDataSetChanged();
                    }
                }
            }, getPushMsg).build());
        }

        public void showSharePermissionTip(){
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(context);
            builder.setLayoutId(R.layout.dialog_share_permission_tip);
            // The dialog is 270 dp wide converted to pixels, so at density 2.0 it is 540 px; the
            // height wraps the content.
            builder.setWindowSize((int) (dm.density * 270.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            final ConfigurableDialog configurableDialog = builder.create();
            configurableDialog.setOnClickListener(R.id.tv_share_ipc_upgrade_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    configurableDialog.dismiss();
                }
            });

            configurableDialog.show();
        }

        @Override
        public void onClick(View buttonView) {
            try {
                // A ToggleButton flips its state before calling its click listener, so this is the
                // new state the user asked for.
                checked = toggle.isChecked();
                // Only a non-null tag set by getView proceeds; a click on a toggle with no tag
                // does nothing.
                if (buttonView != null && buttonView.getTag() != null && buttonView.getTag().toString() != null
                        && !"".equals(buttonView.getTag().toString())) {
                    // A tag that is not a Device throws ClassCastException, which the catch below
                    // turns into onTagError.
                    final Device tag = (Device) buttonView.getTag();
                    if (tag != null) {
                        if (tag.getType() == EDeviceType.CAMERA
                                 && ((Camera)tag).getShareType() == ESharedType.SHARED) {
                            togglePushForShared((Camera) tag , checked);
                        }
                        else{
                            // Unshared devices skip the permission check: a checked toggle
                            // subscribes and an unchecked one unsubscribes.
                            if (checked) {
                                openPushMsg(tag);
                            }
                            else {
                                closePushMsg(tag);
                            }
                        }
                    }
                    else {
                        if (callback != null) {
                            callback.onTagError();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error("MsgCameraAdapter", "tag 解析出错，buttonView == " + buttonView
                        + "  ,   buttonView.getTag() == " + buttonView.getTag());
                if (callback != null) {
                    callback.onTagError();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * 设备订阅推送消息
     */
    private void openPushMsg(final Device camera) {
        // A null device or an empty MAC address returns before any loading is shown or any request
        // is sent.
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }

        if (callback != null) {
            callback.showLoading();
        }

        PushOpenEntity op = new PushOpenEntity(camera.getMacAddr());
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(Request request, int errorMessageId, String json) {
                // The flag follows the outcome: a failed subscribe stores false and a successful
                // one stores true, and the redraw then moves the toggle to match.
                camera.setHasGetPushScribeStatus(false);
                if (callback != null) {
                    callback.hideLoading();
                    logPushResponse(errorMessageId, "getPushMsg");
                }
                notifyDataSetChanged();
            }

            @Override
            public void onResponseSucceed(Request request, Object object) {
                camera.setHasGetPushScribeStatus(true);
                if (callback != null) {
                    callback.hideLoading();
                }
                notifyDataSetChanged();
            }
        }, op).build());

    }

    /**
     * 设备取消订阅推送消息
     */
    private void closePushMsg(final Device camera) {
        if (camera == null) {
            return;
        }
        if (TextUtils.isEmpty(camera.getMacAddr())) {
            return;
        }

        if (callback != null) {
            // Unsubscribing shows loading through showCloseLoading, but the callbacks below still
            // end it with hideLoading.
            callback.showCloseLoading();
        }
        SetPushClose close = new SetPushClose(camera.getMacAddr());
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(Request request, int errorMessageId, String json) {
                // This mirrors openPushMsg: a failed unsubscribe keeps the flag true and a
                // successful one clears it, so the redrawn toggle matches the outcome.
                camera.setHasGetPushScribeStatus(true);
                if (callback != null) {
                    callback.hideLoading();
                    logPushResponse(errorMessageId, "closePushMsg");
                }

                notifyDataSetChanged();
            }

            @Override
            public void onResponseSucceed(Request request, Object object) {
                camera.setHasGetPushScribeStatus(false);
                if (callback != null) {
                    callback.hideLoading();
                }

                notifyDataSetChanged();
            }
        }, close).build());

    }

    /**
     * Logs a fixed line first, then a specific message for each of five known result codes. Any
     * other code is logged with the action label. The label "getPushMsg" selects the
     * subscribe-failure message, and any other label selects the unsubscribe-failure message.
     */
    private void logPushResponse(int code, String url) {
        Logger.info("MsgCameraAdapter", "云服务返回的数据内容为null");
        if (code == 40101) {
            Logger.info("MsgCameraAdapter", "设备已被其他用户订阅 ,code=" + code);
        }
        else if (code == 40103) {
            Logger.info("MsgCameraAdapter", "设备已被自己订阅 ,code=" + code);
        }
        else if (code == 40102) {
            Logger.info("MsgCameraAdapter", "设备未订阅,code=" + code);
        }
        else if (code == 40201) {
            Logger.info("MsgCameraAdapter", "用户已生成tag,code=" + code);
        }
        else if (code == 40202) {
            Logger.info("MsgCameraAdapter", "用户tag不存在,code=" + code);
        }
        else {
            Logger.info("MsgCameraAdapter", "其他的云服务返回码：" + code + " ,  action = " + url);
            if ("getPushMsg".equals(url)) {
                Logger.error("MsgCameraAdapter", "订阅失败");
            }
            else {
                Logger.error("MsgCameraAdapter", "取消订阅失败");
            }

        }
    }

}
