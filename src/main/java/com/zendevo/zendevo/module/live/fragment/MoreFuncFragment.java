/*
 * Builds the live view's "more" panel as a vertical stack of two child fragments: a cruise panel
 * above a detection-switch panel, each in a container with a generated id. bindCamera and
 * setCamera pass the camera and live view down to both children. refreshState decides whether the
 * cruise container is visible and, for a connected cruise camera, asks the device for its preset
 * points through CameraOperations. The single presets list is handed to the cruise panel on every
 * camera change and is refilled in place when a new list arrives.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ellara.sdk.ipc.ResetPointList;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "more" panel of the live view: the cruise settings (for cameras that cruise) above the
 * detection switches. It hands the device's preset list and cruise state on to the cruise panel.
 */
public class MoreFuncFragment extends BaseFragment {
    private final CameraOperations presetApi = new EllaRaCommandImpl();
    private LiveVideoView liveView;
    private Camera camera;
    /**
     * Both children are created once with this fragment and reused across camera changes; only
     * their camera and data are swapped.
     */
    private final CruiseSettingFragment cruiseFragment = new CruiseSettingFragment();
    private final DetectSwitchFragment detectFragment = new DetectSwitchFragment();
    private final ArrayList<String> presets = new ArrayList<>();
    private LinearLayout rootLayout;
    private FrameLayout cruiseContainer;
    private FrameLayout detectContainer;

    public void bindCamera(LiveVideoView liveView, Camera camera) {
        // liveView is set before setCamera so that the children receive the new view together with
        // the camera.
        this.liveView = liveView;
        setCamera(camera);
    }

    public void updateCamera(LiveVideoView liveView, Camera camera) {
        bindCamera(liveView, camera);
        // Cleared before refreshState so that a camera without cruise, or an offline one, shows
        // none of the previous camera's presets.
        presets.clear();
        cruiseFragment.resetCruiseUi();
        refreshState();
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        cruiseFragment.setControllerAndCamera(liveView, camera);
        cruiseFragment.setPresets(presets);
        detectFragment.setCamera(liveView, camera);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        cruiseContainer = new FrameLayout(getContext());
        // Generated ids let the child fragment transactions below find these containers, which
        // come from no layout file.
        cruiseContainer.setId(View.generateViewId());
        detectContainer = new FrameLayout(getContext());
        detectContainer.setId(View.generateViewId());
        rootLayout.addView(cruiseContainer);
        rootLayout.addView(detectContainer);
        applyTheme();
        return rootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // replace rather than add, so running this again puts the same children in their
        // containers instead of stacking copies.
        getChildFragmentManager().beginTransaction()
                .replace(cruiseContainer.getId(), cruiseFragment)
                .replace(detectContainer.getId(), detectFragment)
                .commitAllowingStateLoss();
        refreshState();
    }

    /** Shows the cruise panel only for cameras that cruise, and loads their preset points. */
    public void refreshState() {
        // Null until onCreateView, so calls from updateCamera before the view exists do nothing;
        // onActivityCreated runs this again later.
        if (cruiseContainer == null) {
            return;
        }
        boolean cruise = camera != null && camera.getProductAllInfo() != null
                && AppUtils.isCruiseSupported(camera.getProductAllInfo());
        cruiseContainer.setVisibility(cruise ? View.VISIBLE : View.GONE);
        // The container is shown or hidden even for an offline camera; only the device query needs
        // a connection. camera cannot be null here because cruise is true.
        if (!cruise || !camera.getIsConnected()) {
            return;
        }
        presetApi.getPresetList(camera.getHandlerNO(), new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                ResetPointList list = (ResetPointList) data;
                if (list != null && list.pointName != null) {
                    // Clamps the reported count to the name array: pointCnt 5 with 3 names gives
                    // 3, and -1 gives 0, so subList stays in range.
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

    /** A preset picture was saved: the panels reload what they show. */
    public void setStreamSource(String presetName) {
        refreshState();
    }

    public void updatePresetList(List<String> points) {
        // Refills the same list object the cruise panel was given; addAll copies the names out of
        // the array view passed in.
        presets.clear();
        if (points != null) {
            presets.addAll(points);
        }
        cruiseFragment.setPresets(presets);
    }

    public void updateCruiseState(int state, String cruiseLine) {
        // The cruise panel takes the line first and the state second, the reverse of this method's
        // order.
        cruiseFragment.updateCruiseState(cruiseLine, state);
    }

    public void applyTheme() {
        // themeStyle 0 gives a white background and any other value black; nothing happens before
        // the view exists or once the fragment is detached.
        if (rootLayout != null && getContext() != null) {
            rootLayout.setBackgroundColor(getResources().getColor(
                    AppConfig.ThemeSettings.themeStyle == 0 ? android.R.color.white : android.R.color.black));
        }
    }
}
