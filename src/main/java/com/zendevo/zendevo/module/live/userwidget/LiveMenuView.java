/*
 * Shows a bottom popup holding one toggle for a camera's night light, using the same EllaRa calls
 * as the light panel. initialize builds the popup once. show opens it over the activity's decor
 * view and, for a connected camera, reads the light state on AppConfig.executor and sets the
 * toggle on the main thread. A tap writes the new state on the executor and, if that fails, shows
 * a message and flips the toggle back. release dismisses and drops the popup, so a later show
 * builds a new one.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.Response;
import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Camera;

/**
 * The popup of the live view's "more" button for cameras with a light: a switch for the camera's
 * night light, showing the device's state when the popup opens and setting it when tapped.
 */
public class LiveMenuView {
    private final Activity activity;
    private final Camera camera;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PopupWindow popup;
    private ToggleButton lightSwitch;

    public LiveMenuView(Activity activity, Camera camera) {
        this.activity = activity;
        this.camera = camera;
    }

    /** Builds the popup; show() builds it too when this was not called. */
    public void initialize() {
        // Built only once; repeat calls keep the same popup and switch.
        if (popup != null) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // themeStyle 0 gives a white background and any other value dark grey.
        content.setBackgroundColor(AppConfig.ThemeSettings.themeStyle == 0 ? Color.WHITE : Color.DKGRAY);
        lightSwitch = new ToggleButton(activity);
        lightSwitch.setTextOn(activity.getString(R.string.live_light_on));
        lightSwitch.setTextOff(activity.getString(R.string.live_light_off));
        lightSwitch.setChecked(false);
        lightSwitch.setOnClickListener(v -> setLight(lightSwitch.isChecked()));
        content.addView(lightSwitch);
        // The last argument makes the popup focusable; together with outside touches and a
        // background drawable, a tap outside closes it.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        initialize();
        // Returns when the activity is finishing or the popup is already open, so an open popup
        // does not read the state again.
        if (activity.isFinishing() || popup.isShowing()) {
            return;
        }
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The popup opens even for an offline camera; the switch then keeps the last state it
        // showed.
        if (camera == null || !camera.getIsConnected()) {
            return;
        }
        final int handlerNo = camera.getHandlerNO();
        AppConfig.executor.submit(() -> {
            Response state = new Response();
            if (EllaRaJNI.GetNightLightState(handlerNo, state) == 0) {
                mainHandler.post(() -> lightSwitch.setChecked(state.result == 1));
            }
        });
    }

    private void setLight(final boolean on) {
        if (camera == null || !camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            // The click has already flipped the toggle and on is that new state, so this puts it
            // back.
            lightSwitch.setChecked(!on);
            return;
        }
        final int handlerNo = camera.getHandlerNO();
        AppConfig.executor.submit(() -> {
            final int ret = EllaRaJNI.SetNightLightState(handlerNo, on ? 1 : 0);
            // Only failures are posted to the UI; on success the toggle already shows the state
            // that was set.
            if (ret != 0) {
                mainHandler.post(() -> {
                    ToastUtils.show(R.string.s_open_fail);
                    lightSwitch.setChecked(!on);
                });
            }
        });
    }

    /** Closes the popup when the screen goes. */
    public void release() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Dropped so that the next show() builds a fresh popup through initialize.
        popup = null;
    }
}
