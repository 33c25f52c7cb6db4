/*
 * Holds the chosen night vision mode and sends user choices to the camera as an infrared LED mode.
 * shownId is the last mode the camera confirmed or reported. Each programmatic check goes through
 * setNightVisionStatus, which raises updating so the change listener does not send the reported
 * mode back to the camera. A choice made while no camera is bound or the camera is offline, or one
 * answered by onComplete or onProgress, is undone by checking shownId again.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EInfraLedMode;

/**
 * The live view's night vision switch: a button that expands the modes (auto, on, off,
 * scheduled). A chosen mode is set on the camera; a refused one puts the choice back. The
 * camera's own changes arrive through setNightVisionStatus.
 */
public class NightVisionCollapsingView extends LinearLayout {
    private final CameraOperations irApi = new EllaRaCommandImpl();
    private final RadioGroup modeGroup;
    private Camera camera;
    /**
     * The mode to fall back to when a choice is undone; it starts as auto and changes only in
     * setNightVisionStatus and onSuccess.
     */
    private int shownId = R.id.rb_nightvision_auto;
    /**
     * True only while setNightVisionStatus calls check, which fires the listener synchronously;
     * the listener ignores the change while it is set.
     */
    private boolean updating;

    public NightVisionCollapsingView(Context context) {
        this(context, null);
    }

    public NightVisionCollapsingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Button header = new Button(context);
        header.setText(R.string.live_night_vision);
        header.setOnClickListener(v -> toggle());
        addView(header);
        modeGroup = new RadioGroup(context);
        modeGroup.addView(mode(R.id.rb_nightvision_auto, R.string.live_night_vision_auto));
        modeGroup.addView(mode(R.id.rb_nightvision_open, R.string.live_night_vision_on));
        modeGroup.addView(mode(R.id.rb_nightvision_off, R.string.live_night_vision_off));
        modeGroup.addView(mode(R.id.rb_nightvision_scheduled, R.string.live_night_vision_scheduled));
        // Called before the listener is attached, so the initial auto selection sends nothing.
        modeGroup.check(shownId);
        modeGroup.setVisibility(GONE);
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // NO_ID arrives when the group is cleared, and then there is no mode to send.
            if (!updating && checkedId != View.NO_ID) {
                sendMode(checkedId);
            }
        });
        addView(modeGroup);
    }

    private RadioButton mode(int id, int text) {
        RadioButton button = new RadioButton(getContext());
        button.setId(id);
        button.setText(text);
        return button;
    }

    public void setNightVisionData(Camera camera) {
        this.camera = camera;
    }

    /** Shows the mode the camera reports (one of the rb_nightvision_* ids). */
    public void setNightVisionStatus(int checkedId) {
        // shownId is updated first, so a later undo returns to the reported mode rather than an
        // older one.
        shownId = checkedId;
        updating = true;
        modeGroup.check(checkedId);
        updating = false;
    }

    private void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            modeGroup.setVisibility(VISIBLE);
        }
    }

    public boolean isExpanded() {
        return modeGroup.getVisibility() == VISIBLE;
    }

    public void collapse() {
        modeGroup.setVisibility(GONE);
    }

    /**
     * Maps the radio id to a mode and a light value. Auto gives AUTO with 0, on gives MANUAL with
     * 1, off gives MANUAL with 0, and scheduled gives SCHEDULE with 0. Any other id falls through
     * to MANUAL with 0.
     */
    private void sendMode(final int checkedId) {
        if (camera == null || !camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            // Re-checks the previous mode with updating raised, so this undo does not loop back
            // into sendMode.
            setNightVisionStatus(shownId);
            return;
        }
        EInfraLedMode mode = EInfraLedMode.MANUAL;
        int light = 0;
        if (checkedId == R.id.rb_nightvision_auto) {
            mode = EInfraLedMode.AUTO;
        } else if (checkedId == R.id.rb_nightvision_open) {
            light = 1;
        } else if (checkedId == R.id.rb_nightvision_scheduled) {
            mode = EInfraLedMode.SCHEDULE;
        }
        irApi.setInfraLedMode(camera.getHandlerNO(), mode, light, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                // The new mode becomes the fallback only here, after the camera accepted it, and
                // then the list folds away.
                shownId = checkedId;
                collapse();
            }

            @Override
            public void onComplete() {
                ToastUtils.show(R.string.s_open_fail);
                // Re-checks shownId, which is the new mode if onSuccess already ran and the
                // previous one otherwise.
                setNightVisionStatus(shownId);
            }

            @Override
            public void onProgress(Object data, int code) {
                setNightVisionStatus(shownId);
            }
        });
    }
}
