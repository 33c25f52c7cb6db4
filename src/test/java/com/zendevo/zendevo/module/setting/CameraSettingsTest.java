package com.zendevo.zendevo.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.generalcomp.pixelshome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;

/** The camera's settings and advanced settings, against the device and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    private CloudServer cloud;
    private Camera camera;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        AppConfig.activityList.clear();
        AppConfig.cameraList.clear();
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
        camera = new Camera();
        camera.setIpcUid("IPCSIM00000000000000002A");
        camera.setMacAddr("A0B1C2D3E402");
        camera.setDeviceName("Garden");
        camera.setUsername("admin");
        camera.setPassword("garden1");
        AppConfig.cameraList.add(camera);
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppConfig.cameraList.clear();
        camera.release();
    }

    @Test
    public void advancedSettingsAreSetOnTheDeviceAndShownFromItAgain() {
        ActivityController<CameraAdvancedSettingActivity> controller = Robolectric.buildActivity(CameraAdvancedSettingActivity.class).setup();
        CameraAdvancedSettingActivity advanced = controller.get();
        waitFor(() -> camera.getProductAllInfo() != null);
        int[] toggles = {R.id.tb_wdr, R.id.tb_hdr, R.id.tb_led, R.id.tb_tip_voice, R.id.tb_night_lamp, R.id.tb_vertical_flip,
                R.id.tb_horizontal_flip, R.id.tb_show_time, R.id.tb_show_network_autoadapt};
        BackgroundWork.settle();
        boolean[] before = new boolean[toggles.length];
        for (int i = 0; i < toggles.length; i++) {
            ToggleButton toggle = advanced.findViewById(toggles[i]);
            assertEquals(View.VISIBLE, ((View) toggle.getParent()).getVisibility());
            before[i] = toggle.isChecked();
            click(toggle);
        }
        SeekBar volume = advanced.findViewById(R.id.sb_volume);
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        BackgroundWork.settle();
        controller.pause().stop().destroy();

        CameraAdvancedSettingActivity again = Robolectric.buildActivity(CameraAdvancedSettingActivity.class).setup().get();
        BackgroundWork.settle();
        assertEquals(30, ((SeekBar) again.findViewById(R.id.sb_volume)).getProgress());
        for (int i = 0; i < toggles.length; i++) {
            assertEquals(again.getResources().getResourceEntryName(toggles[i]), !before[i],
                    ((ToggleButton) again.findViewById(toggles[i])).isChecked());
        }
    }

    @Test
    public void cameraSettingsSyncTimeRebootAndSleep() {
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        waitFor(() -> camera.getProductAllInfo() != null && camera.getcheckHandle() == 2);
        BackgroundWork.settle();

        click(settings.findViewById(R.id.ly_sync_time));
        waitFor(() -> settings.getString(R.string.fs_sync_time_to_cam_succ).equals(ShadowToast.getTextOfLatestToast()));

        click(settings.findViewById(R.id.ly_reboot_camera));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.setting_restart_camera_confirm_tip),
                ((TextView) confirm.findViewById(R.id.tv_delete_title)).getText().toString());
        click(confirm.findViewById(R.id.delete_ok));
        waitFor(() -> settings.getString(R.string.setting_restart_camera_success).equals(ShadowToast.getTextOfLatestToast()));

        ToggleButton sleep = settings.findViewById(R.id.tb_sleep_switch);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_camera_sleep_mode).getVisibility());
        assertFalse(sleep.isChecked());
        click(sleep);
        waitFor(sleep::isEnabled);
        assertTrue(sleep.isChecked());
        assertEquals(EAlexaState.SLEEP, camera.getAlexaState());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_sleep_mode).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ly_advanced_setting).getVisibility());

        click(settings.findViewById(R.id.btn_alexa_wake_up));
        waitFor(() -> camera.getAlexaState() == EAlexaState.WAKE);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_sleep_mode).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ly_advanced_setting).getVisibility());
        assertFalse(sleep.isChecked());
    }

    @Test
    public void rowsAreRefusedWhileTheCameraIsNotLoggedIn() {
        // An unreachable camera: it cannot log in.
        Camera garage = new Camera();
        garage.setIpcUid("IPCSIM00000000000000003A");
        garage.setMacAddr("A0B1C2D3E403");
        garage.setUsername("admin");
        garage.setPassword("garage1");
        ZendevoApplication.getInstance().putGlobal("global_current_camera", garage);
        CameraSettingActivity offline = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        BackgroundWork.settle();
        click(offline.findViewById(R.id.ly_reboot_camera));
        click(offline.findViewById(R.id.ly_advanced_setting));
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        garage.release();
    }

    @Test
    public void deletingTheCameraRemovesItAndReturnsToTheMainScreen() {
        camera.setId("3002");
        CameraSettingActivity settings = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        BackgroundWork.settle();
        click(settings.findViewById(R.id.ly_delete_camera));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().findViewById(R.id.delete_ok));
        waitFor(() -> !AppConfig.cameraList.contains(camera));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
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
