/*
 * Tests of a camera's settings rules, built on SettingsBase's camera, cloud server and
 * screen-opening helpers. The first tests cover permissions and deletion: a visitor on a shared
 * camera is refused rows that need an admin, an admin opens them, and a shared camera is deleted
 * after its own confirmation. The detection tests switch motion detection on through
 * openDetectionWithMotionOn, change the mode with press, and check the device directly with
 * pedestrian and faceConfigOnDevice through IvyIoSdkJni. They then destroy the screen and build a
 * new one, to check that it reads the same mode back from the device.
 */
package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idle;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.generalcomp.pixelshome.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.entity.ECameraPermission;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.module.setting.alert.HumanDetectIntroduceActivity;
import com.zendevo.zendevo.module.setting.alert.IntelligentDetectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rules of a camera's settings: a shared camera's rights and deletion, the detection modes. */
public class SettingRulesTest extends SettingsBase {
    @Before
    public void setUp() {
        // The stand-in's Wi-Fi camera with human detection and smart tracking, and a visitor login.
        useCamera("DBLSIM00000000000000B01A", "A0B1C2D3E701", "Doorbell", "bell1234");
        // The camera id is set after useCamera, so every test starts with the same id.
        camera.setId("3004");
    }

    @Test
    public void rowsThatNeedAdminAreRefusedForASharedCameraOfAVisitor() {
        // A shared camera together with the guest login below makes the camera report VISITOR
        // permission once logged in.
        camera.setShareType(ESharedType.SHARED);
        camera.setUsername("guest");
        camera.setPassword("guest123");
        CameraSettingActivity settings = openSettingsLoggedIn();
        assertEquals(ECameraPermission.VISITOR, camera.getPermission());
        // The network row stays visible for a visitor. The refusal happens only when it is tapped.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ly_network).getVisibility());
        click(settings.findViewById(R.id.ly_network));
        // No screen is started. A popup tip with the permission error text is shown instead.
        assertNull(shadowOf(settings).getNextStartedActivity());
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip != null && tip.isShowing());
        assertEquals(settings.getString(R.string.fs_setup_permission_err), ((TextView) tip.getContentView()).getText().toString());
    }

    @Test
    public void theAdminOpensTheNetworkSettings() {
        // The login from useCamera, without the shared type, gives ADMIN permission.
        CameraSettingActivity settings = openSettingsLoggedIn();
        assertEquals(ECameraPermission.ADMIN, camera.getPermission());
        click(settings.findViewById(R.id.ly_network));
        assertEquals(NetworkActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSharedCameraIsDeletedAfterItsOwnConfirmation() {
        camera.setShareType(ESharedType.SHARED);
        // This test opens settings without the login step that the permission tests use.
        CameraSettingActivity settings = openSettings();
        click(settings.findViewById(R.id.ly_delete_camera));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // A shared camera gets its own delete wording, shared_device_delete_tip, in the
        // confirmation dialog.
        assertEquals(settings.getString(R.string.shared_device_delete_tip),
                ((TextView) confirm.findViewById(R.id.tv_delete_title)).getText().toString());
        click(confirm.findViewById(R.id.delete_ok));
        // Deletion is done once the camera is gone from AppConfig.cameraList. After that, the
        // cloud's ipcList no longer holds its MAC and MainActivity is started.
        waitFor(() -> !AppConfig.cameraList.contains(camera));
        assertFalse(cloud.getData().getAsJsonArray("ipcList").toString().contains("A0B1C2D3E701"));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDoorbellsDetectionAreaOpensTheDoorbellAreaScreen() {
        IntelligentDetectionActivity screen = openDetectionWithMotionOn().get();
        // For this camera, the detection area row leads to the doorbell's area screen.
        click(screen.findViewById(R.id.ly_specify_detect_area));
        assertEquals(DoorbellAlarmAreaSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void humanDetectionWithoutTheIntelligentServiceOpensItsIntroduction() {
        IntelligentDetectionActivity screen = openDetectionWithMotionOn().get();
        RadioButton human = screen.findViewById(R.id.rb_intelligent_human_detect);
        assertEquals(View.VISIBLE, human.getVisibility());
        // Without the intelligent service set on the camera, pressing human mode only opens the
        // introduction. The device's isEnable stays 0.
        press(human);
        assertEquals(HumanDetectIntroduceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, pedestrian().isEnable);
    }

    @Test
    public void humanModeAndSmartTrackingAreSetOnTheDeviceAndShownAgain() {
        // The intelligent recognition service, bought for this camera (test code only).
        camera.setIntelligentCloudService(true);
        ActivityController<IntelligentDetectionActivity> controller = openDetectionWithMotionOn();
        IntelligentDetectionActivity screen = controller.get();
        press(screen.findViewById(R.id.rb_intelligent_human_detect));
        // With the service, human mode first asks for confirmation. Only after delete_ok does the
        // device get isEnable 1 and the tracking row show.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.intelligent_recognition_open_human_detect),
                ((TextView) confirm.findViewById(R.id.tv_delete_title)).getText().toString());
        click(confirm.findViewById(R.id.delete_ok));
        View tracking = screen.findViewById(R.id.ly_smart_tracking);
        waitFor(() -> tracking.getVisibility() == View.VISIBLE);
        assertEquals(1, pedestrian().isEnable);
        click(screen.findViewById(R.id.tb_smart_tracking));
        waitFor(() -> pedestrian().isTrackEnable == 1);
        // The first screen is destroyed before the second is built, so the second has to read the
        // device's state on its own.
        controller.pause().stop().destroy();

        IntelligentDetectionActivity again = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup().get();
        waitFor(() -> ((RadioButton) again.findViewById(R.id.rb_intelligent_human_detect)).isChecked());
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.tb_smart_tracking)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ly_smart_tracking).getVisibility());

        // the screen's remaining loads land before the tap
        BackgroundWork.settle();
        // Back to motion mode: human detection goes off on the device.
        press(again.findViewById(R.id.rb_intelligent_motion_detect));
        waitFor(() -> pedestrian().isEnable == 0);
        BackgroundWork.settle();
        assertEquals(View.GONE, again.findViewById(R.id.ly_smart_tracking).getVisibility());
    }

    @Test
    public void faceModeIsSetOnTheDeviceAndShownAgainThenMotionModeComesBack() {
        // The Doorbell as the account's device list gives it: cloud storage and face AI, beside its human detection.
        for (JsonElement ipc : cloud.getData().getAsJsonArray("ipcList")) {
            if (camera.getMacAddr().equals(ipc.getAsJsonObject().get("macAddr").getAsString())) {
                camera.setSupportStore(ipc.getAsJsonObject().get("supportStore").getAsInt());
                camera.setSupportFaceAi(ipc.getAsJsonObject().get("supportAi").getAsInt());
            }
        }
        ActivityController<IntelligentDetectionActivity> controller = openDetectionWithMotionOn();
        IntelligentDetectionActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rb_intelligent_human_detect).getVisibility());
        press(screen.findViewById(R.id.rb_intelligent_face_detect));
        waitFor(() -> screen.findViewById(R.id.item_device_face_sensitivity).getVisibility() == View.VISIBLE);
        assertTrue(faceConfigOnDevice().contains("<isEnable>1</isEnable>"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_alert_setting).getVisibility());
        controller.pause().stop().destroy();

        IntelligentDetectionActivity again = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup().get();
        waitFor(() -> ((RadioButton) again.findViewById(R.id.rb_intelligent_face_detect)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_detection)).isChecked());

        // the screen's remaining loads land before the tap
        BackgroundWork.settle();
        // Back to motion mode: face detection goes off and motion detection on again.
        press(again.findViewById(R.id.rb_intelligent_motion_detect));
        waitFor(() -> again.findViewById(R.id.ll_alert_setting).getVisibility() == View.VISIBLE);
        BackgroundWork.settle();
        assertTrue(faceConfigOnDevice().contains("<isEnable>0</isEnable>"));
        // Going back to motion mode turns motion detection on again in the camera's own detect
        // config.
        assertEquals(1, camera.getDetectConfig().getMotionDetectConfig().enable);
    }

    private String faceConfigOnDevice() {
        Response rsp = new Response();
        // The call must return 0 within the 1000 timeout before rsp.resp is read. The reply is
        // text that the tests search for an isEnable tag.
        assertEquals(0, IvyIoSdkJni.doCGI(camera.getHandlerNO(), "cmd=getFaceDetectConfig", rsp, 1000));
        return rsp.resp;
    }

    /** The detection screen with motion detection switched on, so that the modes show. */
    private ActivityController<IntelligentDetectionActivity> openDetectionWithMotionOn() {
        logInAndReadAbilities();
        ActivityController<IntelligentDetectionActivity> controller = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup();
        IntelligentDetectionActivity screen = controller.get();
        // The motion config must have arrived before the toggle is read. Otherwise the toggle
        // could show the screen's initial state rather than the device's.
        waitForMotionDetectConfig();
        // The toggle is clicked only when it is off, because a click on a checked toggle would
        // switch detection off.
        if (!((ToggleButton) screen.findViewById(R.id.tb_detection)).isChecked()) {
            click(screen.findViewById(R.id.tb_detection));
        }
        // The mode radio group shows only while motion detection is on, so the helper returns only
        // once it is visible.
        waitFor(() -> screen.findViewById(R.id.rg_motion_detection).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** What the device holds for human (pedestrian) detection. */
    private PedestrianDetectConfig pedestrian() {
        Response rsp = new Response();
        // The command is sent with an empty JSON object, and the reply is parsed by Gson so the
        // tests can read isEnable and isTrackEnable as ints.
        assertEquals(0, IvyIoSdkJni.sendCommand(camera.getHandlerNO(), 32043, "{}", rsp, 1000));
        return new Gson().fromJson(rsp.resp, PedestrianDetectConfig.class);
    }

    /** A user's tap on a mode: the screen takes only pressed buttons. */
    private static void press(View button) {
        button.setPressed(true);
        button.performClick();
        // The pressed state is cleared after the click so the button is not left pressed. idle
        // then runs the queued work the click started.
        button.setPressed(false);
        idle();
    }
}
