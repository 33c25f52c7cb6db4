/*
 * Builds the PTZ panel as a vertical layout: a LiveVideoPtzOperView with the direction controls on
 * top, and beneath it one text row per preset point of the device. refreshState asks the device
 * for its preset list through CameraOperations, updatePresetList stores it, and showPresets
 * redraws the rows. Each row calls setPtzPreset with its own name. The camera and live view may be
 * bound before or after the view is built, so bindCamera passes them to the direction view when it
 * exists, and onCreateView does so when it creates that view.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.sdk.ipc.ResetPointList;
import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.userwidget.LiveVideoPtzOperView;
import com.zendevo.zendevo.module.live.view.LiveVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The PTZ panel of the live view: holding a direction button moves the camera (released, it
 * stops) and a tap on a preset point turns the camera to it. The preset list comes from the
 * device and is updated by its preset events.
 */
public class PtzOperFragment extends BaseFragment {
    private final CameraOperations ptzApi = new EllaRaCommandImpl();
    private LiveVideoView liveView;
    private Camera camera;
    /**
     * Outlives the views, so showPresets can rebuild the rows from it at any time.
     */
    private final List<String> presets = new ArrayList<>();
    private LinearLayout presetLayout;
    private LinearLayout rootLayout;
    private LiveVideoPtzOperView directions;

    public void bindCamera(LiveVideoView liveView, Camera camera) {
        this.liveView = liveView;
        this.camera = camera;
        // Null until onCreateView; when it is created there, onCreateView binds the stored camera
        // itself.
        if (directions != null) {
            directions.bindCamera(liveView, camera);
        }
    }

    public void updateCamera(LiveVideoView liveView, Camera camera) {
        bindCamera(liveView, camera);
        // Drops the previous camera's points. For an offline camera, refreshState then draws the
        // empty list; otherwise the old rows stay until the new list arrives.
        presets.clear();
        refreshState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        directions = new LiveVideoPtzOperView(getContext());
        directions.bindCamera(liveView, camera);
        rootLayout.addView(directions);
        presetLayout = new LinearLayout(getContext());
        presetLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(presetLayout);
        applyTheme();
        return rootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshState();
    }

    /** Reloads the preset points from the device. */
    public void refreshState() {
        if (camera == null || !camera.getIsConnected()) {
            // Without a connection the rows still show what the list holds, for example nothing
            // right after updateCamera.
            showPresets();
            return;
        }
        ptzApi.getPresetList(camera.getHandlerNO(), new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                ResetPointList list = (ResetPointList) data;
                if (list != null && list.pointName != null) {
                    // Clamps the reported count to the name array: pointCnt 10 with 4 names gives
                    // 4 rows, and a negative count gives none.
                    int count = Math.min(Math.max(list.pointCnt, 0), list.pointName.length);
                    updatePresetList(Arrays.asList(list.pointName).subList(0, count));
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(Object data, int code) {
            }
        });
    }

    public void updatePresetList(List<String> points) {
        presets.clear();
        if (points != null) {
            presets.addAll(points);
        }
        showPresets();
    }

    private void showPresets() {
        // Draws only while the view exists and the fragment is attached; otherwise the stored list
        // waits for the next call.
        if (presetLayout == null || getContext() == null) {
            return;
        }
        // Every redraw rebuilds all rows, so a shorter list leaves no stale rows behind.
        presetLayout.removeAllViews();
        for (final String name : presets) {
            TextView item = new TextView(getContext());
            item.setText(name);
            // setPadding takes pixels, not dp, so these gaps vary with screen density.
            item.setPadding(24, 16, 24, 16);
            // name is captured per row, so each row turns the camera to its own point.
            item.setOnClickListener(v -> goToPreset(name));
            presetLayout.addView(item);
        }
    }

    private void goToPreset(String name) {
        // A tap while the camera is offline only shows the connect message and sends nothing.
        if (camera == null || !camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return;
        }
        ptzApi.setPtzPreset(camera, name, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onComplete() {
                ToastUtils.show(R.string.s_open_fail);
            }

            @Override
            public void onProgress(Object data, int code) {
            }
        });
    }

    /** Colours the panel for the app's light or dark theme. */
    public void applyTheme() {
        if (rootLayout != null && getContext() != null) {
            // themeStyle 0 gives a white background and any other value black.
            rootLayout.setBackgroundColor(getResources().getColor(
                    com.zendevo.zendevo.AppConfig.ThemeSettings.themeStyle == 0 ? android.R.color.white : android.R.color.black));
        }
    }
}
