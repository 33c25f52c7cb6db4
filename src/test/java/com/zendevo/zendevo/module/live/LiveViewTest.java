/*
 * Covers opening one camera's live view and the controls on its main screen: sound, snapshot,
 * definition, mirror and flip, the settings button and the paths taken when a login fails. Each
 * test builds its camera with the base class's addCamera and opens it, then polls views with
 * waitFor, since the effects of taps arrive after the click itself. Device and cloud state are
 * checked directly where they matter. The snapshot must land in the camera's image folder, and a
 * changed password is read back from the cloud server's ipcList data.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.CameraSettingActivity;
import com.zendevo.zendevo.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Live view of one camera against the device and cloud stand-ins. */
public class LiveViewTest extends LiveViewBase {
    @Test
    public void opensOnTheCameraLogsInAndDrawsFrames() {
        LiveVideoActivity live = openConnected();
        // The title is the device name given to addCamera.
        assertEquals("Garden", ((TextView) live.findViewById(R.id.navigate_title)).getText().toString());
        // Index 0 is the camera just added, since the base class clears the list before each test.
        assertTrue(AppConfig.cameraList.get(0).getIsConnected());
        assertEquals(View.GONE, live.findViewById(R.id.tv_connect_error_describe).getVisibility());
    }

    @Test
    public void soundSnapshotDefinitionMirrorAndFlip() {
        LiveVideoActivity live = openConnected();
        View audio = live.findViewById(R.id.ib_audio);
        click(audio);
        // Each tap is followed by a poll, so the selected state is read after the app has handled
        // the tap.
        waitFor(audio::isSelected);
        click(audio);
        waitFor(() -> !audio.isSelected());

        File album = new File(AppUtils.getImageDir(AppConfig.cameraList.get(0)));
        click(live.findViewById(R.id.ib_menu_capture));
        // Waits until exactly one file exists and has data; File.list returns null while the
        // folder does not exist yet.
        waitFor(() -> album.list() != null && album.list().length == 1 && album.listFiles()[0].length() > 0);
        assertTrue(album.listFiles()[0].getName().endsWith(".jpg"));

        TextView definition = live.findViewById(R.id.tv_hdsd);
        click(definition);
        // The definition tap opens a popup whose last child is taken as the other choice; the next
        // line checks that it differs from the current label.
        ViewGroup choices = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView other = (TextView) choices.getChildAt(choices.getChildCount() - 1);
        assertFalse(other.getText().toString().equals(definition.getText().toString()));
        click(other);
        // The label turns to the chosen text once the change has gone through.
        waitFor(() -> other.getText().toString().equals(definition.getText().toString()));

        View mirror = live.findViewById(R.id.ib_mirror);
        View flip = live.findViewById(R.id.ib_flip);
        // Flip is turned on first, then mirror is turned on and off, so mirror is toggled while
        // flip is already selected.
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
        // assertSame checks that the very object from the account list was stored as the current
        // camera, not an equal one.
        assertSame(AppConfig.cameraList.get(0), ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false));
    }

    @Test
    public void aFailedLoginShowsTheAppsMessageAndATapReconnects() {
        // The same Garden camera with a password the device refuses.
        LiveVideoActivity live = open(addCamera("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "wrong"));
        TextView error = live.findViewById(R.id.tv_connect_error_describe);
        // The expected text is the wrong-user-or-password message followed directly by the
        // try-again message, with nothing between them.
        String expected = live.getString(R.string.s_err_userorpwd) + live.getString(R.string.live_video_connect_try_again);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(expected, error.getText().toString());
        // the password is put right (as the account screen saves it), and a tap on the error reconnects
        AppConfig.cameraList.get(0).setPassword("garden1");
        // Tapping the failure image retries with the password now set on the same camera object.
        click(live.findViewById(R.id.imgv_conn_fail));
        VideoSurfaceView surface = live.findViewById(R.id.live_surface_view);
        waitFor(() -> surface.lastFrameTime != 0 && live.findViewById(R.id.imgv_loading).getVisibility() == View.GONE);
        assertEquals(View.GONE, error.getVisibility());
        // The first screen is closed and the list cleared, so the next camera is the only one, at
        // index 0.
        controller.pause().stop().destroy();
        AppConfig.cameraList.clear();

        // Another UID, used for the path where the login times out.
        LiveVideoActivity offline = open(addCamera("IPCSIM00000000000000003A", "A0B1C2D3E403", "Garage", "garage1"));
        TextView offlineError = offline.findViewById(R.id.tv_connect_error_describe);
        waitFor(() -> offlineError.getVisibility() == View.VISIBLE);
        // an unreachable camera's login times out
        assertEquals(offline.getString(R.string.s_login_timeout) + offline.getString(R.string.live_video_connect_try_again),
                offlineError.getText().toString());
    }

    @Test
    public void aRefusedPasswordIsEnteredAgainAndTheLiveViewLogsIn() {
        // Entry 1 of the cloud's ipcList is the one whose password the save later rewrites; it
        // starts as old here.
        cloud.getData().getAsJsonArray("ipcList").get(1).getAsJsonObject().addProperty("password", "old");
        Camera garden = addCamera("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "wrong");
        LiveVideoActivity live = open(garden);
        // The account screen is started later, not during open, so the test polls for it before
        // reading it.
        waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
        assertEquals(LiveModifyAccountActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        // Built without the intent the live view sent; the user name field must still show admin,
        // the camera's user name.
        LiveModifyAccountActivity modify = Robolectric.buildActivity(LiveModifyAccountActivity.class).setup().get();
        assertEquals("admin", ((EditText) modify.findViewById(R.id.et_username)).getText().toString());
        ((EditText) modify.findViewById(R.id.et_password)).setText("garden1");
        click(modify.findViewById(R.id.btn_save));
        // The save finishes the screen at once, while the cloud update is awaited next.
        assertTrue(modify.isFinishing());
        waitFor(() -> "garden1".equals(cloud.getData().getAsJsonArray("ipcList").get(1).getAsJsonObject().get("password").getAsString()));

        // The live view is expected to log in again after pausing and resuming, now with the saved
        // password.
        controller.pause().resume();
        VideoSurfaceView surface = live.findViewById(R.id.live_surface_view);
        waitFor(() -> surface.lastFrameTime != 0 && live.findViewById(R.id.imgv_loading).getVisibility() == View.GONE);
    }

    @Test
    public void aPasswordSetOnTheCameraIsTakenAndTheCameraCanBeWatched() {
        Camera camera = addCamera("IPCSIM00000000000000004A", "A0B1C2D3E404", "New Camera", "new12345");
        // The confirm screen is opened with this camera as the global current one.
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        LiveAccountConfirmActivity confirm = Robolectric.buildActivity(LiveAccountConfirmActivity.class).setup().get();
        ((EditText) confirm.findViewById(R.id.et_password)).setText("newpass1");
        ((EditText) confirm.findViewById(R.id.et_password_confirm)).setText("newpass2");
        click(confirm.findViewById(R.id.btn_ok));
        // A mismatch is refused with a toast, and the fields stay for a second try.
        assertEquals(confirm.getString(R.string.live_account_password_mismatch), ShadowToast.getTextOfLatestToast());
        ((EditText) confirm.findViewById(R.id.et_password_confirm)).setText("newpass1");
        click(confirm.findViewById(R.id.btn_ok));
        // Finishing is polled because it follows the save, not the click alone.
        waitFor(confirm::isFinishing);
        assertEquals("newpass1", camera.getPassword());
        // The connection used for the confirm step is dropped, so openConnected logs in afresh
        // with newpass1.
        camera.logout();
        camera.release();
        openConnected(camera);
    }
}
