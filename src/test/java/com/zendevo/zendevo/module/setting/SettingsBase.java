package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.request.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudServer;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/** What the camera settings tests share: the cloud stand-in, a signed-in account, the camera and opening its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingsBase {
    protected CloudServer cloud;
    protected Camera camera;

    @Before
    public void setUpSettings() throws Exception {
        // the phone is in a time zone where it is now midday, so what the stand-ins dated an hour or two ago is today
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        AppConfig.activityList.clear();
        AppConfig.cameraList.clear();
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
    }

    @After
    public void tearDownSettings() {
        cloud.stop();
        AppConfig.cameraList.clear();
        camera.release();
    }

    /** The camera the settings screens work on: one of the account's cameras, as the device list builds it. */
    void useCamera(String uid, String mac, String name, String password) {
        camera = new Camera();
        camera.setIpcUid(uid);
        camera.setMacAddr(mac);
        camera.setDeviceName(name);
        camera.setUsername("admin");
        camera.setPassword(password);
        AppConfig.cameraList.add(camera);
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
    }

    /** The camera's settings screen, once its background work is done. */
    static CameraSettingActivity openSettings() {
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        BackgroundWork.settle();
        return settings;
    }

    /** The camera's settings screen, once it has logged the camera in and read its abilities. */
    CameraSettingActivity openSettingsLoggedIn() {
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        waitFor(() -> camera.getProductAllInfo() != null && camera.getcheckHandle() == 2);
        BackgroundWork.settle();
        return settings;
    }

    /** Taps a row the screen shows and gives the screen it opens. */
    static Intent tapRow(Activity screen, int row) {
        assertEquals(View.VISIBLE, screen.findViewById(row).getVisibility());
        click(screen.findViewById(row));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** What the settings screen does before the others open: it logs the camera in and reads its abilities. */
    void logInAndReadAbilities() {
        assertEquals(0, camera.login());
        ProductAllInfo info = new ProductAllInfo();
        assertEquals(0, EllaRaJNI.GetProductAllInfo(camera.getHandlerNO(), 30000, info, false, "test"));
        camera.setProductAllInfo(info);
    }

    /** Waits until the detection screen has read the motion detection config, and its other loads have landed. */
    void waitForMotionDetectConfig() {
        waitFor(() -> camera.getDetectConfig() != null && camera.getDetectConfig().getMotionDetectConfig() != null);
        BackgroundWork.settle();
    }
}
