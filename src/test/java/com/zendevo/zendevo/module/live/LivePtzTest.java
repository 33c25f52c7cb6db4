package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.module.live.LiveViewMoreTest.click;
import static com.zendevo.zendevo.module.live.LiveViewMoreTest.idleFor;
import static com.zendevo.zendevo.module.live.LiveViewMoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.generalcomp.pixelshome.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.alert.IntelligentDetectionActivity;
import com.zendevo.zendevo.net.request.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloudstub.CloudServer;

/** The live view's PTZ pads, cruise and detection switches against the device stand-in (the Garden camera). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LiveViewTest.ShadowDrawableSurfaceView.class, LiveViewTest.ShadowRealSleep.class})
public class LivePtzTest {
    private CloudServer cloud;
    private ActivityController<LiveVideoActivity> controller;
    private Camera camera;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
        camera = new Camera();
        camera.setIpcUid("IPCSIM00000000000000002A");
        camera.setMacAddr("A0B1C2D3E402");
        camera.setDeviceName("Garden");
        camera.setUsername("admin");
        camera.setPassword("garden1");
        AppConfig.cameraList.clear();
        AppConfig.cameraList.add(camera);
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        cloud.stop();
        camera.release();
        AppConfig.cameraList.clear();
    }

    /** Live view of the camera, logged in and drawing frames. */
    private LiveVideoActivity open() {
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ZendevoApplication.getInstance().putGlobal(AppConstants.KEY_LIVE_CAMERA, camera);
        controller = Robolectric.buildActivity(LiveVideoActivity.class).setup();
        LiveVideoActivity live = controller.get();
        VideoSurfaceView surface = live.findViewById(R.id.live_surface_view);
        waitFor(() -> surface.lastFrameTime != 0 && live.findViewById(R.id.imgv_loading).getVisibility() == View.GONE);
        idleFor(500);
        return live;
    }

    /** Sends a PTZ command to the camera; the device answers with its presets, move and cruise. */
    private JsonObject ptz(String command) {
        Response rsp = new Response();
        assertEquals(0, IvyIoSdkJni.sendCommand(camera.getHandlerNO(), 26029, command, rsp, 1000));
        return JsonParser.parseString(rsp.resp).getAsJsonObject();
    }

    private String cruise() {
        return ptz("{\"cmd\":24}").get("cruise").getAsString();
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Button found = button(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Holds the button down until the camera moves that way, then lets go until it stops. */
    private void hold(Button button, int move) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> ptz("{\"cmd\":24}").get("move").getAsInt() == move);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> ptz("{\"cmd\":24}").get("move").getAsInt() == 0);
    }

    @Test
    public void holdingADirectionMovesTheCameraAndReleasingStops() {
        LiveVideoActivity live = open();
        click(live.findViewById(R.id.cb_menu_ptz));
        hold(button(live.findViewById(R.id.live_video_fragment), live.getString(R.string.live_ptz_left)), 5);

        // the pad over the full-screen video
        click(live.findViewById(R.id.ib_full_screen));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange().visible();
        LiveVideoActivity full = controller.get();
        idleFor(300);
        click(full.findViewById(R.id.ib_full_screen_ptz));
        View pad = full.findViewById(R.id.live_full_screen_ptz_view);
        assertEquals(View.VISIBLE, pad.getVisibility());
        hold(button(pad, full.getString(R.string.live_ptz_up)), 3);
    }

    @Test
    public void cruiseStartsAndStopsOnTheDevice() {
        LiveVideoActivity live = open();
        click(live.findViewById(R.id.cb_menu_more));
        click(live.findViewById(R.id.tb_cruise_switch));
        click(live.findViewById(R.id.rb_cruise_horizontal));
        waitFor(() -> "Horizontal".equals(cruise()));
        click(live.findViewById(R.id.tb_cruise_switch));
        waitFor(() -> "".equals(cruise()));
    }

    @Test
    public void presetCruiseNeedsSixPresets() {
        LiveVideoActivity live = open();
        ptz("{\"cmd\":23,\"name\":\"Tree\"}");
        String before = cruise();
        click(live.findViewById(R.id.cb_menu_more));
        idleFor(300);
        CompoundButton presets = live.findViewById(R.id.rb_cruise_presets);
        click(presets);
        waitFor(() -> live.getString(R.string.preset_cruise_disble_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(presets.isChecked());
        assertEquals(before, cruise());
        controller.pause().stop().destroy();

        // with the sixth preset back, the presets cruise runs
        LiveVideoActivity again = open();
        ptz("{\"cmd\":21,\"name\":\"Tree\"}");
        click(again.findViewById(R.id.cb_menu_more));
        idleFor(300);
        click(again.findViewById(R.id.rb_cruise_presets));
        waitFor(() -> "AllPresetPoint".equals(cruise()));
    }

    @Test
    public void detectionSwitchesShowTheDeviceStateAndOpenSettings() {
        LiveVideoActivity live = open();
        Response rsp = new Response();
        // motion detection is turned on at the device
        assertEquals(0, IvyIoSdkJni.sendCommand(camera.getHandlerNO(), 24031, "{\"enable\":1}", rsp, 1000));
        click(live.findViewById(R.id.cb_menu_more));
        TextView motion = live.findViewById(R.id.tv_live_detect_motion_switch);
        waitFor(() -> live.getString(R.string.settings_on).equals(motion.getText().toString()));
        // the camera has no human detection: its row stays hidden
        assertEquals(View.GONE, live.findViewById(R.id.tr_live_detect_human).getVisibility());
        click(live.findViewById(R.id.tr_live_detect_motion));
        assertEquals(IntelligentDetectionActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
