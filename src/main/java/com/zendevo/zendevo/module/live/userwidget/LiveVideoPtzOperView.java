/*
 * Turns touches on four direction buttons into pan/tilt commands for the bound camera. Pressing a
 * button sends that button's direction code through ptzApi.setDisplayMode with the camera's
 * handler number, and lifting or cancelling the touch sends PTZ_STOP. Nothing is sent until
 * bindCamera has supplied a camera.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.view.LiveVideoView;

/**
 * The direction pad shown over the full-screen live video: holding a direction moves the camera,
 * releasing it stops the move.
 */
public class LiveVideoPtzOperView extends LinearLayout {
    /**
     * The stop code is sent on every release or cancel, whichever direction was pressed.
     */
    private static final int PTZ_STOP = 0;
    private static final int PTZ_DOWN = 2;
    private static final int PTZ_UP = 3;
    private static final int PTZ_RIGHT = 4;
    private static final int PTZ_LEFT = 5;

    /**
     * Each instance builds its own command object; every command goes out through it with the
     * camera's handler number.
     */
    private final CameraOperations ptzApi = new EllaRaCommandImpl();
    private Camera camera;

    public LiveVideoPtzOperView(Context context) {
        this(context, null);
    }

    public LiveVideoPtzOperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Buttons are added in the order left, up, down, right, and that is the order they appear
        // in the centred row.
        addView(directionButton(R.string.live_ptz_left, PTZ_LEFT));
        addView(directionButton(R.string.live_ptz_up, PTZ_UP));
        addView(directionButton(R.string.live_ptz_down, PTZ_DOWN));
        addView(directionButton(R.string.live_ptz_right, PTZ_RIGHT));
    }

    public void bindCamera(LiveVideoView liveView, Camera camera) {
        this.camera = camera;
    }

    @SuppressLint("ClickableViewAccessibility")
    private Button directionButton(int textRes, final int command) {
        Button button = new Button(getContext());
        button.setText(textRes);
        // Returning false from every branch lets the Button's own touch handling consume the
        // gesture, so the later up and cancel events still reach this listener.
        button.setOnTouchListener((v, event) -> {
            // With no camera bound, a touch sends nothing at all, not even a stop.
            if (camera == null) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A disconnected camera gets only a toast on press; the release still sends
                // PTZ_STOP, because that branch does not check the connection.
                if (!camera.getIsConnected()) {
                    ToastUtils.show(R.string.live_video_conn_device);
                    return false;
                }
                ptzApi.setDisplayMode(camera.getHandlerNO(), command);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                ptzApi.setDisplayMode(camera.getHandlerNO(), PTZ_STOP);
                // This reports the release as a click, which the ClickableViewAccessibility
                // suppression above relies on.
                v.performClick();
            }
            return false;
        });
        return button;
    }
}
