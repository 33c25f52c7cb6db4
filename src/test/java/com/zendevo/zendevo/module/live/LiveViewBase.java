package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.BackgroundWork.idleFor;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.request.ApiUrls;

import org.junit.After;
import org.junit.Before;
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

import cloudstub.CloudServer;

/** What the live-view tests share: the stand-ins, a signed-in account, opening a camera's live view and the waits. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LiveViewBase.ShadowDrawableSurfaceView.class, LiveViewBase.ShadowRealSleep.class})
public abstract class LiveViewBase {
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

    protected CloudServer cloud;
    protected ActivityController<LiveVideoActivity> controller;

    @Before
    public void setUpLiveView() throws Exception {
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppConfig.cameraList.clear();
        // where the app's start puts its files (the promotion pictures go there)
        AppConfig.storageRoot = RuntimeEnvironment.getApplication().getFilesDir() + "/PixelsHome/";
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
    }

    @After
    public void tearDownLiveView() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        cloud.stop();
        AppConfig.storageRoot = null;
        // the device list lets go of its cameras' connections (each device takes four users)
        for (Camera camera : AppConfig.cameraList) {
            camera.logout();
            camera.release();
        }
        AppConfig.cameraList.clear();
    }

    /** A camera of the account as the device list builds it, added to the account's cameras. */
    static Camera addCamera(String uid, String mac, String name, String password) {
        Camera camera = new Camera();
        camera.setIpcUid(uid);
        camera.setMacAddr(mac);
        camera.setDeviceName(name);
        camera.setUsername("admin");
        camera.setPassword(password);
        AppConfig.cameraList.add(camera);
        return camera;
    }

    /** Opens live view on the camera, stored the way the device list stores it before opening live view. */
    LiveVideoActivity open(Camera camera) {
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        ZendevoApplication.getInstance().putGlobal(AppConstants.KEY_LIVE_CAMERA, camera);
        controller = Robolectric.buildActivity(LiveVideoActivity.class).setup();
        return controller.get();
    }

    /** Live view of the camera, logged in and drawing frames. */
    LiveVideoActivity openConnected(Camera camera) {
        LiveVideoActivity live = open(camera);
        VideoSurfaceView surface = live.findViewById(R.id.live_surface_view);
        // frames drawn: the first one took the loading view away
        waitFor(() -> surface.lastFrameTime != 0 && live.findViewById(R.id.imgv_loading).getVisibility() == View.GONE);
        idleFor(500);
        return live;
    }

    /** Live view of the Garden camera, logged in and drawing frames. */
    LiveVideoActivity openConnected() {
        return openConnected(addCamera("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "garden1"));
    }
}
