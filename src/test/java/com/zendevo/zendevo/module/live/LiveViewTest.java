package com.zendevo.zendevo.module.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;

/** Live view of one camera against the device and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LiveViewTest.ShadowDrawableSurfaceView.class, LiveViewTest.ShadowRealSleep.class})
public class LiveViewTest {
    /**
     * The host's SystemClock.sleep moves its clock on without waiting, so the device pollers' waits
     * would make the 30 s no-frame timeout fire at once; here a wait takes its real time.
     */
    @Implements(SystemClock.class)
    public static class ShadowRealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The host's SurfaceView has no surface; this one draws into an offscreen surface, as a phone's does on screen. */
    @Implements(SurfaceView.class)
    public static class ShadowDrawableSurfaceView extends ShadowSurfaceView {
        private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(false));

            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public Canvas lockCanvas() {
                return surface.lockCanvas(null);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                surface.unlockCanvasAndPost(canvas);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private CloudServer cloud;
    private ActivityController<LiveVideoActivity> controller;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppConfig.cameraList.clear();
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        cloud.stop();
        AppConfig.cameraList.clear();
    }

    /** The camera as the device list builds it, stored the way the list stores it before opening live view. */
    private LiveVideoActivity open(String uid, String mac, String name, String password) {
        Camera camera = new Camera();
        camera.setIpcUid(uid);
        camera.setMacAddr(mac);
        camera.setDeviceName(name);
        camera.setUsername("admin");
        camera.setPassword(password);
        AppConfig.cameraList.add(camera);
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ZendevoApplication.getInstance().putGlobal(AppConstants.KEY_LIVE_CAMERA, camera);
        controller = Robolectric.buildActivity(LiveVideoActivity.class).setup();
        return controller.get();
    }

    @Test
    public void opensOnTheCameraLogsInAndDrawsFrames() {
        LiveVideoActivity live = openConnected();
        assertEquals("Garden", ((TextView) live.findViewById(R.id.navigate_title)).getText().toString());
        assertTrue(AppConfig.cameraList.get(0).getIsConnected());
        assertEquals(View.GONE, live.findViewById(R.id.tv_connect_error_describe).getVisibility());
    }

    private LiveVideoActivity openConnected() {
        LiveVideoActivity live = open("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "garden1");
        VideoSurfaceView surface = live.findViewById(R.id.live_surface_view);
        // frames drawn: the first one took the loading view away
        waitFor(() -> surface.lastFrameTime != 0 && live.findViewById(R.id.imgv_loading).getVisibility() == View.GONE);
        idleFor(500);
        return live;
    }

    @Test
    public void soundSnapshotDefinitionMirrorAndFlip() {
        LiveVideoActivity live = openConnected();
        View audio = live.findViewById(R.id.ib_audio);
        click(audio);
        waitFor(audio::isSelected);
        click(audio);
        waitFor(() -> !audio.isSelected());

        File album = new File(AppUtils.getImageDir(AppConfig.cameraList.get(0)));
        click(live.findViewById(R.id.ib_menu_capture));
        waitFor(() -> album.list() != null && album.list().length == 1 && album.listFiles()[0].length() > 0);
        assertTrue(album.listFiles()[0].getName().endsWith(".jpg"));

        TextView definition = live.findViewById(R.id.tv_hdsd);
        click(definition);
        ViewGroup choices = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView other = (TextView) choices.getChildAt(choices.getChildCount() - 1);
        assertFalse(other.getText().toString().equals(definition.getText().toString()));
        click(other);
        waitFor(() -> other.getText().toString().equals(definition.getText().toString()));

        View mirror = live.findViewById(R.id.ib_mirror);
        View flip = live.findViewById(R.id.ib_flip);
        click(flip);
        waitFor(flip::isSelected);
        click(mirror);
        waitFor(mirror::isSelected);
        click(mirror);
        waitFor(() -> !mirror.isSelected());
    }

    @Test
    public void settingsButtonOpensCameraSettings() {
        LiveVideoActivity live = openConnected();
        click(live.findViewById(R.id.btn_navigate_right));
        assertEquals(CameraSettingActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertSame(AppConfig.cameraList.get(0), ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false));
    }

    @Test
    public void aFailedLoginShowsTheAppsMessageAndATapReconnects() {
        LiveVideoActivity live = open("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "wrong");
        TextView error = live.findViewById(R.id.tv_connect_error_describe);
        String expected = live.getString(R.string.s_err_userorpwd) + live.getString(R.string.live_video_connect_try_again);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(expected, error.getText().toString());
        // the password is put right (as the account screen saves it), and a tap on the error reconnects
        AppConfig.cameraList.get(0).setPassword("garden1");
        click(live.findViewById(R.id.imgv_conn_fail));
        VideoSurfaceView surface = live.findViewById(R.id.live_surface_view);
        waitFor(() -> surface.lastFrameTime != 0 && live.findViewById(R.id.imgv_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, error.getVisibility());
        controller.pause().stop().destroy();
        AppConfig.cameraList.clear();

        LiveVideoActivity offline = open("IPCSIM00000000000000003A", "A0B1C2D3E403", "Garage", "garage1");
        TextView offlineError = offline.findViewById(R.id.tv_connect_error_describe);
        waitFor(() -> offlineError.getVisibility() == View.VISIBLE);
        assertEquals(offline.getString(R.string.s_camera_outline) + offline.getString(R.string.live_video_connect_try_again),
                offlineError.getText().toString());
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
