package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.MainActivity;
import com.generalcomp.pixelshome.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera's settings and advanced settings, against the device and cloud stand-ins. */
public class CameraSettingsTest extends SettingsBase {
    @Before
    public void setUp() {
        useCamera("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "garden1");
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
        CameraSettingActivity settings = openSettingsLoggedIn();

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
    public void theSleepRowOfACameraWithASleepPlanOpensSleepModeWithTheSwitchsState() {
        useCamera("IPCSIM00000000000000004A", "A0B1C2D3E404", "New Camera", "new12345");
        CameraSettingActivity settings = openSettingsLoggedIn();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_sleep_right_arrow).getVisibility());
        click(settings.findViewById(R.id.rl_camera_sleep_mode));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SleepModeSettingActivity.class.getName(), next.getComponent().getClassName());
        // awake: the screen opens with sleep off
        assertFalse(next.getBooleanExtra("tb_sleep_switch", true));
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
        CameraSettingActivity offline = openSettings();
        click(offline.findViewById(R.id.ly_reboot_camera));
        click(offline.findViewById(R.id.ly_advanced_setting));
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        garage.release();
    }

    @Test
    public void deletingTheCameraRemovesItAndReturnsToTheMainScreen() {
        camera.setId("3002");
        CameraSettingActivity settings = openSettings();
        click(settings.findViewById(R.id.ly_delete_camera));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().findViewById(R.id.delete_ok));
        waitFor(() -> !AppConfig.cameraList.contains(camera));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
