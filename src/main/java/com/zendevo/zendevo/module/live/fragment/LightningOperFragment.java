/*
 * Keeps a toggle in step with a connected camera's night light through the EllaRa SDK. The switch
 * is built in onCreateView. Its state is read once the activity exists and again on each
 * updateCamera, and a tap sends the new state to the device. SDK calls run on AppConfig.executor,
 * and their results come back through a main-looper handler so the view is touched only on the
 * main thread. A failed write puts the switch back to its former state, while a failed read leaves
 * it as it is.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.Response;
import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.view.LiveVideoView;

/**
 * The light panel of the live view for floodlight and spotlight cameras: one switch for the
 * camera's light, showing the device's state and setting it when tapped.
 */
public class LightningOperFragment extends BaseFragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private ToggleButton lightSwitch;

    /**
     * Only stores the camera; the live view argument is not kept, and nothing is reloaded until
     * updateCamera or onActivityCreated runs.
     */
    public void bindCamera(LiveVideoView liveView, Camera camera) {
        this.camera = camera;
    }

    public void updateCamera(LiveVideoView liveView, Camera camera) {
        bindCamera(liveView, camera);
        loadLightState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lightSwitch = new ToggleButton(getContext());
        lightSwitch.setTextOn(getString(R.string.live_light_on));
        lightSwitch.setTextOff(getString(R.string.live_light_off));
        lightSwitch.setChecked(false);
        lightSwitch.setOnClickListener(v -> setLight(lightSwitch.isChecked()));
        return lightSwitch;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadLightState();
    }

    private void loadLightState() {
        // Without a connected camera there is no handle to query, so the switch keeps whatever it
        // shows.
        if (camera == null || !camera.getIsConnected()) {
            return;
        }
        final int handlerNo = camera.getHandlerNO();
        AppConfig.executor.submit(() -> {
            Response state = new Response();
            if (EllaRaJNI.GetNightLightState(handlerNo, state) == 0) {
                mainHandler.post(() -> {
                    // updateCamera can run before onCreateView has built the switch, so the result
                    // is dropped when there is no view yet.
                    if (lightSwitch != null) {
                        lightSwitch.setChecked(state.result == 1);
                    }
                });
            }
        });
    }

    private void setLight(final boolean on) {
        if (camera == null || !camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            // The ToggleButton has already flipped itself on the click and on is that new state,
            // so this undoes the flip.
            lightSwitch.setChecked(!on);
            return;
        }
        final int handlerNo = camera.getHandlerNO();
        AppConfig.executor.submit(() -> {
            final int ret = EllaRaJNI.SetNightLightState(handlerNo, on ? 1 : 0);
            mainHandler.post(() -> {
                // Only a nonzero SDK result counts as a failure; on success the switch already
                // shows the state that was set.
                if (ret != 0) {
                    ToastUtils.show(R.string.s_open_fail);
                    if (lightSwitch != null) {
                        lightSwitch.setChecked(!on);
                    }
                }
            });
        });
    }
}
