/*
 * Builds and drives the views for one NVR card, and only works after the owner has assigned the
 * public view fields and called bind. bind lays out one line per named channel. The holder itself
 * is the click listener that reloads the NVR through NvrLoadTask and switches the online
 * indicator. The name's menu leads to rename, credential change and delete. Each of these goes
 * through send, which runs a request and then either runs a follow-up Runnable or shows a failure
 * toast. bind must come first, because onClick ignores taps while nvr is null and the menu
 * dereferences nvr.
 */
package com.zendevo.zendevo.module.main.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.device.command.NvrCallback;
import com.zendevo.zendevo.device.command.NvrMethodImpl;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.module.live.BpiLiveVideoActivity;
import com.zendevo.zendevo.module.main.task.LoadCallback;
import com.zendevo.zendevo.module.main.task.NvrLoadTask;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.DeleteNvrEntity;
import com.zendevo.zendevo.request.UpdateNvrNameRequest;
import com.zendevo.zendevo.request.UpdateNvrUserPwdRequest;
import com.generalcomp.pixelshome.R;

/**
 * Views of one NVR page. A tap on the picture or the play button connects the NVR again and shows
 * the new online state; a line per channel read from the NVR (name and state) opens that
 * channel's live view. A tap on the name offers renaming the NVR, changing its user and password
 * (on the NVR, then in the cloud) and deleting it from the account (the list drops it through
 * the handler's 1014).
 */
public class NvrItemHolder implements View.OnClickListener {
    /**
     * Used to build the channel lines and dialogs and to start the live activity.
     */
    private final Context context;
    /**
     * Receives the 1014 message carrying the deleted NVR.
     */
    private final Handler handler;
    /**
     * Set by bind; every later action reads and updates this same object.
     */
    private NVR nvr;

    /**
     * Assigned by the owner before bind: bind uses nameView and channelsView, and showOnline uses
     * playButton and onlineView.
     */
    public TextView nameView;
    public ImageButton picButton;
    public ImageView playButton;
    public ImageView bgView;
    public TextView onlineView;
    public LinearLayout channelsView;

    public NvrItemHolder(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * A reused holder rebinds here, so the old channel lines are removed before the new NVR's
     * channels are added.
     */
    public void bind(NVR nvr) {
        this.nvr = nvr;
        nameView.setOnClickListener(v -> showNvrDialog());
        channelsView.removeAllViews();
        for (final NVRIPCInfo ipc : nvr.getNvripcInfos()) {
            // A channel without a device name gets no line at all.
            if (ipc.devName == null) {
                continue;
            }
            TextView line = new TextView(context);
            // Converts 12 dp to pixels; at density 2.0 this gives 24 px at the sides and 12 px
            // above and below.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            line.setPadding(padding, padding / 2, padding, padding / 2);
            line.setText(ipc.devName + "  " + context.getString(ipc.online ? R.string.s_on : R.string.s_off));
            line.setOnClickListener(v -> {
                // The NVR goes into the application's global store, and only the channel number
                // travels in the intent.
                ZendevoApplication.getInstance().putGlobal("global_current_station", nvr);
                Intent intent = new Intent(context, BpiLiveVideoActivity.class);
                intent.putExtra("curren_channel", ipc.channel);
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
            channelsView.addView(line);
        }
    }

    /**
     * The button background, the selected state and the text all follow the one flag, so they
     * cannot disagree.
     */
    private void showOnline(boolean online) {
        playButton.setBackgroundResource(online ? R.drawable.camera_online_play : R.drawable.camera_unline_play);
        onlineView.setSelected(online);
        onlineView.setText(online ? R.string.s_on : R.string.s_off);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before bind are ignored.
        if (nvr == null) {
            return;
        }
        // A successful load shows the NVR online and a failed one shows it offline; onComplete
        // changes nothing.
        new NvrLoadTask(nvr, new LoadCallback() {
            @Override
            public void onSuccess(Object o) {
                showOnline(true);
            }

            @Override
            public void onFailure() {
                showOnline(false);
            }

            @Override
            public void onComplete() {
            }
        }).execute(nvr);
    }

    private void showNvrDialog() {
        // The order of this array fixes the menu index: 0 is rename, 1 is user and password, and
        // any other index is delete.
        String[] items = {context.getString(R.string.rename), context.getString(R.string.nvr_user_password), context.getString(R.string.s_delete)};
        new AlertDialog.Builder(context).setTitle(nvr.getDeviceName()).setItems(items, (dialog, which) -> {
            if (which == 0) {
                // The new name reaches the NVR object and the name view only after the cloud
                // request succeeds; a failure leaves both unchanged and shows a toast.
                DeviceDialogs.showRenameDialog(context, nvr.getDeviceName(), name -> send(new UpdateNvrNameRequest(nvr, name),
                        () -> {
                            nvr.setDeviceName(name);
                            nameView.setText(nvr.getDeviceName());
                        }, R.string.camera_list_update_dev_name_fail));
            } else if (which == 1) {
                showUserDialog();
            } else {
                // Delete asks for confirmation, and deleted runs only once the delete request has
                // succeeded.
                new AlertDialog.Builder(context).setMessage(R.string.s_delete_device_tip)
                        .setPositiveButton(R.string.s_ok, (d, w) -> send(new DeleteNvrEntity(nvr), this::deleted, R.string.nvr_delete_fail))
                        .setNegativeButton(R.string.s_cancel, null).show();
            }
        }).show();
    }

    /** The new user name and password go to the NVR first; the cloud keeps them once the NVR took them. */
    private void showUserDialog() {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText user = new EditText(context);
        user.setText(nvr.getUserName());
        final EditText password = new EditText(context);
        password.setHint(R.string.login_password_hint);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(user);
        form.addView(password);
        new AlertDialog.Builder(context).setTitle(R.string.nvr_user_password).setView(form)
                .setPositiveButton(R.string.s_ok, (d, w) -> {
                    // The user name is trimmed but the password is taken as typed; only an empty
                    // password is rejected, and an empty user name still goes through.
                    final String newUser = user.getText().toString().trim();
                    final String newPwd = password.getText().toString();
                    if (TextUtils.isEmpty(newPwd)) {
                        ToastUtils.show(R.string.login_password_empty);
                        return;
                    }
                    // The NVR must accept the change first. The local object then takes the new
                    // values, and only then is the cloud told, so if the cloud request fails the
                    // local object already holds the new credentials.
                    new NvrMethodImpl().changeUserAndPassword(nvr, newUser, newPwd, new NvrCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            nvr.setUserName(newUser);
                            nvr.setPassword(newPwd);
                            send(new UpdateNvrUserPwdRequest(nvr, newUser, newPwd), () -> ToastUtils.show(R.string.nvr_user_password_saved), R.string.nvr_user_password_fail);
                        }

                        @Override
                        public void onFailure(Object result, int code) {
                            ToastUtils.show(R.string.nvr_user_password_fail);
                        }

                        @Override
                        public void onError(Object result, int code) {
                            // Errors are handled exactly like failures, with the same toast.
                            onFailure(result, code);
                        }
                    });
                })
                .setNegativeButton(R.string.s_cancel, null).show();
    }

    /**
     * Removes the NVR from the shared list and releases it, then saves the remaining list on the
     * executor. Finally it hands the NVR to the handler as message 1014.
     */
    private void deleted() {
        AppConfig.nvrs.remove(nvr);
        new NvrMethodImpl().releaseDevice(nvr);
        AppConfig.executor.submit(() -> AlarmRepository.saveDevices(null, null, AppConfig.nvrs, Account.getInstance().getUserName()));
        handler.obtainMessage(1014, nvr).sendToTarget();
    }

    /**
     * On success done runs; on failure the string resource failText is shown as a toast and done
     * is skipped.
     */
    private void send(Request request, final Runnable done, final int failText) {
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                done.run();
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                ToastUtils.show(failText);
            }
        }, request).build());
    }
}
