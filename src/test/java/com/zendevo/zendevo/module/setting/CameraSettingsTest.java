/*
 * Drives the camera settings, the advanced settings and their sub-screens, on the Garden camera
 * unless a test picks another. Each test checks that a change reached the device or the cloud by
 * destroying the screen and reading the value back in a newly built one. Screens are built either
 * directly or from the intent a tapped row recorded, because under Robolectric a click only
 * records the start. Login comes first through openSettingsLoggedIn or logInAndReadAbilities
 * wherever a screen reads the device, and one test shows rows doing nothing for a camera that
 * cannot log in.
 */
package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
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

import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera's settings and advanced settings, against the device and cloud stand-ins. */
public class CameraSettingsTest extends SettingsBase {
    @Before
    public void setUp() {
        // Garden is the default camera; a few tests switch to another with useCamera.
        useCamera("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "garden1");
    }

    @Test
    public void advancedSettingsAreSetOnTheDeviceAndShownFromItAgain() {
        ActivityController<CameraAdvancedSettingActivity> controller = Robolectric.buildActivity(CameraAdvancedSettingActivity.class).setup();
        CameraAdvancedSettingActivity advanced = controller.get();
        // Waits for the product information and then settles, so the toggles show the device's
        // values before they are read.
        waitFor(() -> camera.getProductAllInfo() != null);
        int[] toggles = {R.id.tb_wdr, R.id.tb_hdr, R.id.tb_led, R.id.tb_tip_voice, R.id.tb_night_lamp, R.id.tb_vertical_flip,
                R.id.tb_horizontal_flip, R.id.tb_show_time, R.id.tb_show_network_autoadapt};
        BackgroundWork.settle();
        boolean[] before = new boolean[toggles.length];
        // Each of the nine toggles must sit in a visible row; the loop records its state and then
        // flips it.
        for (int i = 0; i < toggles.length; i++) {
            ToggleButton toggle = advanced.findViewById(toggles[i]);
            assertEquals(View.VISIBLE, ((View) toggle.getParent()).getVisibility());
            before[i] = toggle.isChecked();
            click(toggle);
        }
        SeekBar volume = advanced.findViewById(R.id.sb_volume);
        // setProgress does not fire onStopTrackingTouch, which only comes from a touch gesture, so
        // the test calls the listener itself to end the drag at 30.
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        BackgroundWork.settle();
        // After the screen is destroyed, the new one can only show what it reads back.
        controller.pause().stop().destroy();

        CameraAdvancedSettingActivity again = Robolectric.buildActivity(CameraAdvancedSettingActivity.class).setup().get();
        BackgroundWork.settle();
        assertEquals(30, ((SeekBar) again.findViewById(R.id.sb_volume)).getProgress());
        for (int i = 0; i < toggles.length; i++) {
            // Each toggle must read the opposite of its first value; the resource entry name, such
            // as tb_led, labels any failure.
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
        // Reboot asks for confirmation in a dialog that uses the delete dialog's ids, with the
        // restart tip as its title.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.setting_restart_camera_confirm_tip),
                ((TextView) confirm.findViewById(R.id.tv_delete_title)).getText().toString());
        click(confirm.findViewById(R.id.delete_ok));
        waitFor(() -> settings.getString(R.string.setting_restart_camera_success).equals(ShadowToast.getTextOfLatestToast()));

        ToggleButton sleep = settings.findViewById(R.id.tb_sleep_switch);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_camera_sleep_mode).getVisibility());
        assertFalse(sleep.isChecked());
        click(sleep);
        // Waits until the switch is enabled, then expects it on, the camera's state SLEEP, the
        // sleep panel shown and the advanced row hidden.
        waitFor(sleep::isEnabled);
        assertTrue(sleep.isChecked());
        assertEquals(EAlexaState.SLEEP, camera.getAlexaState());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_sleep_mode).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ly_advanced_setting).getVisibility());

        // The wake-up button reverses all four: state WAKE, sleep panel hidden, advanced row shown
        // and the switch off.
        click(settings.findViewById(R.id.btn_alexa_wake_up));
        waitFor(() -> camera.getAlexaState() == EAlexaState.WAKE);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_sleep_mode).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ly_advanced_setting).getVisibility());
        assertFalse(sleep.isChecked());
    }

    @Test
    public void theSleepRowOfACameraWithASleepPlanOpensSleepModeWithTheSwitchsState() {
        // A camera whose sleep row shows a right arrow, and a tap on that row starts the sleep
        // mode screen.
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
        // Made current with putGlobal, not through useCamera.
        ZendevoApplication.getInstance().putGlobal("global_current_camera", garage);
        CameraSettingActivity offline = openSettings();
        click(offline.findViewById(R.id.ly_reboot_camera));
        click(offline.findViewById(R.id.ly_advanced_setting));
        // Neither tap starts a screen or leaves a dialog showing; a dialog that exists but is
        // hidden also passes.
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Released at the end, since the test created it.
        garage.release();
    }

    @Test
    public void deletingTheCameraRemovesItAndReturnsToTheMainScreen() {
        camera.setId("3002");
        CameraSettingActivity settings = openSettings();
        click(settings.findViewById(R.id.ly_delete_camera));
        // Waits until the delete dialog is showing, then confirms through its window's delete_ok.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().findViewById(R.id.delete_ok));
        // Confirming removes the camera from AppConfig.cameraList, and the main screen is then
        // started.
        waitFor(() -> !AppConfig.cameraList.contains(camera));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraInfoShowsWhatTheDeviceReports() {
        CameraSettingActivity settings = openSettingsLoggedIn();
        click(settings.findViewById(R.id.ly_cameraInfo));
        assertEquals(CameraInfoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Built without the row's intent; the MAC is filled only once the device answers, hence
        // the wait.
        CameraInfoActivity info = Robolectric.buildActivity(CameraInfoActivity.class).setup().get();
        TextView mac = info.findViewById(R.id.tv_info_mac);
        waitFor(() -> mac.getText().length() > 0);
        assertEquals("A0B1C2D3E402", mac.getText().toString());
        assertEquals("Garden", ((TextView) info.findViewById(R.id.tv_info_name)).getText().toString());
        assertEquals("2.1.0.1", ((TextView) info.findViewById(R.id.tv_info_firmware)).getText().toString());
        // The serial shown is the UID passed to useCamera.
        assertEquals("IPCSIM00000000000000002A", ((TextView) info.findViewById(R.id.tv_info_serial)).getText().toString());
    }

    @Test
    public void powerFrequencyIsSetOnTheDeviceAndShownAgain() {
        logInAndReadAbilities();
        ActivityController<CameraPowerFrequencyActivity> controller = Robolectric.buildActivity(CameraPowerFrequencyActivity.class).setup();
        RadioButton hz50 = controller.get().findViewById(R.id.rb_power_frequency_50);
        // Waiting for the button to be enabled means the value has loaded, and 60 Hz is the one
        // checked first.
        waitFor(hz50::isEnabled);
        assertTrue(((RadioButton) controller.get().findViewById(R.id.rb_power_frequency_60)).isChecked());
        click(hz50);
        BackgroundWork.settle();
        controller.pause().stop().destroy();

        CameraPowerFrequencyActivity again = Robolectric.buildActivity(CameraPowerFrequencyActivity.class).setup().get();
        RadioButton hz50Again = again.findViewById(R.id.rb_power_frequency_50);
        waitFor(hz50Again::isEnabled);
        // A newly built screen reads 50 Hz back.
        assertTrue(hz50Again.isChecked());
    }

    @Test
    public void privacyMaskIsSwitchedOnAndShownAgain() {
        // tapRow gives the intent that the privacy row recorded, and the screen is built from it.
        Intent toMask = tapRow(openSettingsLoggedIn(), R.id.ly_privacy_mask);
        ActivityController<PrivacyOcclusionSettingActivity> controller = Robolectric.buildActivity(PrivacyOcclusionSettingActivity.class, toMask).setup();
        ToggleButton mask = controller.get().findViewById(R.id.tb_privacy_mask);
        waitFor(mask::isEnabled);
        assertFalse(mask.isChecked());
        click(mask);
        BackgroundWork.settle();
        controller.pause().stop().destroy();

        // Reopened without the intent, the screen still shows the mask on.
        ToggleButton again = Robolectric.buildActivity(PrivacyOcclusionSettingActivity.class).setup().get().findViewById(R.id.tb_privacy_mask);
        waitFor(again::isEnabled);
        assertTrue(again.isChecked());
    }

    @Test
    public void cameraJoinsANearbyNetworkWithAPasswordOfTheRightLength() {
        logInAndReadAbilities();
        // Android gates Wi-Fi scan results on location permission, so the permission is granted
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        home.capabilities = "[WPA2-PSK-CCMP][ESS]";
        home.level = -55;
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // One WPA2 network at -55 dBm is the only scan result.
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
        ActivityController<NetworkActivity> controller = Robolectric.buildActivity(NetworkActivity.class).setup();
        NetworkActivity network = controller.get();
        BackgroundWork.settle();
        // Before any join, the current SSID is empty.
        assertEquals("", ((TextView) network.findViewById(R.id.tv_network_ssid)).getText().toString());
        ListView list = network.findViewById(R.id.lv_wifi);
        // performItemClick with row 0's view acts as a tap on HomeNet, which opens the join panel.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(View.VISIBLE, network.findViewById(R.id.ll_wifi_join).getVisibility());

        ((EditText) network.findViewById(R.id.et_wifi_password)).setText("short");
        // A 5-character password is refused with the format toast; the 11-character one that
        // follows joins, and the panel closes.
        click(network.findViewById(R.id.bt_wifi_join));
        assertEquals(network.getString(R.string.wifi_pwd_format_error), ShadowToast.getTextOfLatestToast());
        ((EditText) network.findViewById(R.id.et_wifi_password)).setText("home-secret");
        click(network.findViewById(R.id.bt_wifi_join));
        waitFor(() -> network.findViewById(R.id.ll_wifi_join).getVisibility() == View.GONE);
        controller.pause().stop().destroy();

        NetworkActivity again = Robolectric.buildActivity(NetworkActivity.class).setup().get();
        TextView ssid = again.findViewById(R.id.tv_network_ssid);
        // A new screen reads HomeNet back as the current SSID; contentEquals compares directly
        // against the CharSequence.
        waitFor(() -> "HomeNet".contentEquals(ssid.getText()));
    }

    @Test
    public void voiceAssistantNameAndRegionAreSavedInTheCloud() {
        // a camera with the voice assistant abilities and link mark
        useCamera("IPCSIM00000000000000001A", "A0B1C2D3E401", "Front Door", "admin123");
        CameraSettingActivity settings = openSettingsLoggedIn();
        click(settings.findViewById(R.id.ly_advanced_setting));
        // Built from the intent the settings row recorded, then settled so the voice row's
        // visibility is final.
        CameraAdvancedSettingActivity advanced = Robolectric.buildActivity(CameraAdvancedSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        BackgroundWork.settle();
        assertTrue(advanced.findViewById(R.id.rl_switch_alexa).isShown());
        click(advanced.findViewById(R.id.rl_switch_alexa));
        ActivityController<AlexaControlActivity> controller = Robolectric.buildActivity(AlexaControlActivity.class, shadowOf(advanced).getNextStartedActivity()).setup();
        AlexaControlActivity alexa = controller.get();
        EditText name = alexa.findViewById(R.id.et_smart_device_name);
        // Waits for the saved name to load; the status reads not linked.
        waitFor(() -> name.getText().length() > 0);
        assertEquals(alexa.getString(R.string.smart_device_not_linked), ((TextView) alexa.findViewById(R.id.tv_alexa_status)).getText().toString());
        name.setText("Front Door!");
        // A name ending in '!' is refused with the name toast.
        click(alexa.findViewById(R.id.bt_smart_device_save));
        assertEquals(alexa.getString(R.string.alexa_devicename), ShadowToast.getTextOfLatestToast());
        name.setText("Porch Cam");
        ((EditText) alexa.findViewById(R.id.et_smart_region)).setText("EU");
        // With a plain name and a region, saving finishes the screen.
        click(alexa.findViewById(R.id.bt_smart_device_save));
        waitFor(alexa::isFinishing);
        controller.pause().stop().destroy();

        // Reopened without the intent, the screen reads the name and region back.
        AlexaControlActivity again = Robolectric.buildActivity(AlexaControlActivity.class).setup().get();
        EditText region = again.findViewById(R.id.et_smart_region);
        waitFor(() -> "EU".contentEquals(region.getText()));
        assertEquals("Porch Cam", ((EditText) again.findViewById(R.id.et_smart_device_name)).getText().toString());
    }

    @Test
    public void nightVisionScheduleIsSavedWithTheModeAndShownAgain() {
        logInAndReadAbilities();
        // The extra carries the radio button's id, rb_night_vision_schedule, as the chosen mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NightVisionScheduleActivity.class).putExtra("night_vision_switch", R.id.rb_night_vision_schedule);
        NightVisionScheduleActivity night = Robolectric.buildActivity(NightVisionScheduleActivity.class, intent).setup().get();
        EditText start = night.findViewById(R.id.et_night_vision_start_0);
        waitFor(() -> start.getText().length() > 0);
        assertEquals(View.VISIBLE, night.findViewById(R.id.ll_night_vision_schedule).getVisibility());
        start.setText("25:00");
        // 25:00 has no valid hour, so saving is refused with the time error toast.
        click(night.findViewById(R.id.bt_night_vision_save));
        assertEquals(night.getString(R.string.night_vision_time_error), ShadowToast.getTextOfLatestToast());
        start.setText("19:30");
        ((EditText) night.findViewById(R.id.et_night_vision_end_0)).setText("06:15");
        // Valid start and end times save and finish the screen.
        click(night.findViewById(R.id.bt_night_vision_save));
        waitFor(night::isFinishing);

        // the advanced settings read the mode back
        CameraAdvancedSettingActivity advanced = Robolectric.buildActivity(CameraAdvancedSettingActivity.class).setup().get();
        BackgroundWork.settle();
        // The IR LED schedule row passes the saved mode back as the same radio id.
        Intent next = tapRow(advanced, R.id.ly_ir_led_schedule);
        assertEquals(R.id.rb_night_vision_schedule, next.getIntExtra("night_vision_switch", 0));
        NightVisionScheduleActivity again = Robolectric.buildActivity(NightVisionScheduleActivity.class, next).setup().get();
        EditText startAgain = again.findViewById(R.id.et_night_vision_start_0);
        // The reopened schedule shows both saved times.
        waitFor(() -> "19:30".contentEquals(startAgain.getText()));
        assertEquals("06:15", ((EditText) again.findViewById(R.id.et_night_vision_end_0)).getText().toString());
    }
}
