/*
 * Drives the add-device screens in Robolectric against a local CloudServer and the IvyIoSdkJni and
 * EllaRaJNI calls. Each test builds an activity, types into its fields, clicks, and then follows
 * the intent it started into the next screen, often building that screen from the intent. Results
 * are checked on screen, in toasts, and in the cloud server's JSON account data. setUp points
 * ApiUrls at the server, logs an account in, grants permissions and reports Wi-Fi as connected.
 * waitFor and idleFor advance the main looper's clock while background work runs in real time.
 * Shared static lists in AppConfig and the camera's admin password are reset or restored so the
 * tests do not leak state into each other.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.IvyIoSdkJni;
import com.generalcomp.pixelshome.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zxing.activity.DeviceCaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;

/** Adding a device: the add screens against the device and cloud stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceTest {
    /**
     * Started anew for each test; getData() exposes the account's JSON, which tests both read and
     * edit to set up repeat-add cases.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        // Every request the app makes goes to this test server's base URL.
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        // Granting these permissions in advance lets the scanner, location-based Wi-Fi and storage
        // checks pass without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // Cleared so a camera added by an earlier test in the same JVM cannot make a uid look
        // already bound.
        AppConfig.cameraList.clear();
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
        setWifi(true);
        // Any media source reports a 1000 ms duration and 0 ms preparation delay, so the video
        // guide screens can prepare their players.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // The camera list is cleared again here; AppConfig.ringbells is not, so the test that
        // fills it clears it itself.
        cloud.stop();
        AppConfig.cameraList.clear();
    }

    /**
     * Sets both the ConnectivityManager network info and the WifiManager flag, so screens that
     * check either API see the same state.
     */
    private static void setWifi(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(connected);
    }

    @Test
    public void choicesOpenTheirAddScreens() {
        NewAddDeviceChoiceActivity choice = Robolectric.buildActivity(NewAddDeviceChoiceActivity.class).setup().get();
        ListView list = choice.findViewById(R.id.lv_add_choice);
        Class<?>[] expected = {AddDeviceWlanSearchActivity.class, DeviceCaptureActivity.class, AddStationWlanSearch.class,
                AddGatewayWifiConfig.class, VideoGuideActivity.class};
        for (int i = 0; i < expected.length; i++) {
            // The arguments are the row view built by the adapter, then position i and id i.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(expected[i].getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wlanSearchListsTheAnnouncedDevicesAndRoutesACamera() {
        AddDeviceWlanSearchActivity search = Robolectric.buildActivity(AddDeviceWlanSearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.lv_camerasearch);
        // Lets discovery run for 2.5 s of wall time; each round also moves the looper clock on 50
        // ms, for at most about 125 rounds.
        idleFor(2500);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are DiscoveryNode objects, compared by their uid field.
            uids.add(((com.ivyio.sdk.DiscoveryNode) list.getAdapter().getItem(i)).uid);
        }
        assertTrue(uids.toString(), uids.contains("IPCSIM00000000000000004A"));
        assertTrue(uids.contains("NVRSIM00000000000000001A"));
        assertTrue(uids.contains("BSTSIM00000000000000001A"));

        // Each uid must route to the paired add screen after a click on its row.
        String[][] routes = {{"IPCSIM00000000000000004A", AddCameraControl.class.getName()},
                {"DBLSIM00000000000000B01A", AddIOTDeviceActivity2.class.getName()},
                {"RNGSIM00000000000000001A", AddRingbellActivity.class.getName()},
                {"NVRSIM00000000000000001A", AddNVRControl.class.getName()},
                {"BSTSIM00000000000000001A", AddStationControl.class.getName()}};
        for (String[] route : routes) {
            int i = uids.indexOf(route[0]);
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // Routing can happen after background work, so peek waits without consuming, and the
            // next line consumes the intent, with the uid as the failure message.
            waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
            assertEquals(route[0], route[1], shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wlanSearchWithoutWifiShowsTheNoWlanView() {
        // Set before the activity is built, because the screen checks Wi-Fi while it is being set
        // up.
        setWifi(false);
        AddDeviceWlanSearchActivity search = Robolectric.buildActivity(AddDeviceWlanSearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ly_no_wlan).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ly_radarView).getVisibility());
    }

    @Test
    public void wlanSearchFindingNothingShowsTheNoDeviceView() {
        AddDeviceWlanSearchActivity search = Robolectric.buildActivity(AddDeviceWlanSearchActivity.class).setup().get();
        // the SDK's discovery stopped (as when the app goes to the background): the search finds nothing
        EllaRaJNI.StopDiscovery();
        try {
            waitFor(() -> search.findViewById(R.id.ly_no_camera_found).getVisibility() == View.VISIBLE);
        } finally {
            EllaRaJNI.RestartDiscovery();
        }
        assertEquals(View.GONE, search.findViewById(R.id.ly_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ly_radarView).getVisibility());

        // trying again searches again and lists what is found
        click(search.findViewById(R.id.on_device_try_again));
        // The no-device view hides at once on the click, while the result list reappears only
        // after the new search finishes.
        assertEquals(View.GONE, search.findViewById(R.id.ly_no_camera_found).getVisibility());
        waitFor(() -> search.findViewById(R.id.ly_search).getVisibility() == View.VISIBLE);
        assertTrue(((ListView) search.findViewById(R.id.lv_camerasearch)).getAdapter().getCount() > 0);
    }

    @Test
    public void baseStationSearchListsTheStandInsBaseStations() {
        AddStationWlanSearch search = Robolectric.buildActivity(AddStationWlanSearch.class).setup().get();
        ListView list = search.findViewById(R.id.lv_camerasearch);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Exactly one base station must be listed, and the click must store it in
        // AppConfig.selectedStation.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(AddStationControl.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals("BSTSIM00000000000000001A", AppConfig.selectedStation.getUid());
    }

    @Test
    public void gatewayWifiSetupChecksSsidAndPassword() {
        AddGatewayWifiConfig config = Robolectric.buildActivity(AddGatewayWifiConfig.class).setup().get();
        CommonEditText ssid = config.findViewById(R.id.et_ssid);
        CommonEditText password = config.findViewById(R.id.et_wifi_pwd);
        View connect = config.findViewById(R.id.btn_conn);

        ssid.setText("");
        password.setText("12345678");
        // An empty SSID starts no next screen, even with a valid password.
        click(connect);
        assertNull(shadowOf(config).getNextStartedActivity());

        ssid.setText("Home");
        // A string of 64 'a' characters: the array starts as 64 '\0' chars, and replace turns each
        // one into 'a'.
        String tooLong = new String(new char[64]).replace('\0', 'a');
        // Lengths 1, 7 and 64 must each raise the format-error toast. Below, a 63-character
        // password and an empty one get through, so the accepted non-empty range covers at least 8
        // to 63.
        for (String bad : new String[]{"a", "1234567", tooLong}) {
            // The reset makes the latest toast come from this click only.
            ShadowToast.reset();
            password.setText(bad);
            click(connect);
            assertEquals(bad, config.getString(R.string.wifi_pwd_format_error), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(config).getNextStartedActivity());
        }

        // An empty password does not fail; it opens a dialog, and choosing leave_it_blank proceeds
        // to the next guide step.
        password.setText("");
        click(connect);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        click(ask.findViewById(R.id.leave_it_blank));
        assertEquals(AddGatewayConfigGuideSecActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());

        password.setText(tooLong.substring(1));
        click(connect);
        Intent next = shadowOf(config).getNextStartedActivity();
        assertEquals(AddGatewayConfigGuideSecActivity.class.getName(), next.getComponent().getClassName());
        // The SSID typed here is carried to the next step as the add_gateway_ssid extra.
        assertEquals("Home", next.getStringExtra("add_gateway_ssid"));
    }

    /** A picture of a QR code, as the album hands it back. */
    private static Intent qrPicture(String text) throws Exception {
        // The QR code is drawn pixel by pixel onto a 300x300 bitmap and saved as a PNG in a temp
        // file, and the returned intent carries its file URI as the data the album would return.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** The scanner once its preview surface is there (the phone creates it; the host does not). */
    private static DeviceCaptureActivity openScanner() {
        // Robolectric never creates the preview surface, so each registered callback is told of it
        // directly. A copy of the list is walked so a callback that registers or removes callbacks
        // does not disturb the loop.
        DeviceCaptureActivity capture = Robolectric.buildActivity(DeviceCaptureActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(capture.findViewById(R.id.preview_view_2))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        idle();
        return capture;
    }

    private static Intent pickFromAlbum(DeviceCaptureActivity capture, String text) throws Exception {
        // The album button starts a chooser. Answering it with RESULT_OK and the picture feeds the
        // decoder, and the array lets the lambda hand back the intent it polled.
        click(capture.findViewById(R.id.btn_openalbum_2));
        Intent chooser = shadowOf(capture).getNextStartedActivity();
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, qrPicture(text));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(capture).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aQrPictureWithACameraUidOpensItsAddScreen() throws Exception {
        // phone on silent: no beep (the host cannot close the beep's raw file descriptor)
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        DeviceCaptureActivity capture = openScanner();
        Intent next = pickFromAlbum(capture, "IPCSIM00000000000000004A");
        assertEquals(AddCameraControl.class.getName(), next.getComponent().getClassName());
        // The decoded uid must reach the camera add screen as the add_device_uid extra.
        assertEquals("IPCSIM00000000000000004A", next.getStringExtra("add_device_uid"));

        // a camera already in the account
        Camera garden = new Camera();
        garden.setIpcUid("IPCSIM00000000000000002A");
        garden.setMacAddr("A0B1C2D3E402");
        AppConfig.cameraList.add(garden);
        next = pickFromAlbum(capture, "IPCSIM00000000000000002A");
        assertEquals(AddDeviceErrorTipActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scannedUidsNotOnTheLanGoToTheSetupTheirMarkNames() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        DeviceCaptureActivity capture = openScanner();
        // None of these uids is announced on the LAN. Each must open its paired setup screen, and
        // the last, shorter uid must open device type selection.
        String[][] routes = {{"WIFSIM00000000000000501A", AddCameraWifiConfig.class.getName()},
                {"QRCSIM00000000000000C01A", AddCameraChooseWay.class.getName()},
                {"WIRSIM00000000000000201A", AddCameraWiredWayActivity.class.getName()},
                {"OUTSIM00000000000000A04A", AddOutdoorGuide1.class.getName()},
                {"ABCDEF01234567890123", AddSelectDeviceTypeActivity.class.getName()}};
        for (String[] route : routes) {
            assertEquals(route[0], route[1], pickFromAlbum(capture, route[0]).getComponent().getClassName());
        }
    }

    @Test
    public void aRingBellAlreadyInTheAccountIsNotAddedAgain() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A bell already in AppConfig.ringbells with the MAC carried in the QR text's m= field
        // must be refused, and the error tip must show that bell's device name.
        Ringbell bell = new Ringbell();
        bell.setMacAddr("A0B1C2D3E901");
        bell.setDeviceName("Hall Ring Bell");
        AppConfig.ringbells.add(bell);
        try {
            Intent next = pickFromAlbum(openScanner(), "m=A0B1C2D3E901;t=abcdef");
            assertEquals(AddDeviceErrorTipActivity.class.getName(), next.getComponent().getClassName());
            AddDeviceErrorTipActivity tip = Robolectric.buildActivity(AddDeviceErrorTipActivity.class, next).setup().get();
            assertEquals("Hall Ring Bell", ((TextView) tip.findViewById(R.id.add_device_name)).getText().toString());
        } finally {
            // tearDown does not clear ringbells, so this finally block keeps the bell from leaking
            // into other tests.
            AppConfig.ringbells.clear();
        }
    }

    @Test
    public void aMalformedQrCodeIsRefused() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        DeviceCaptureActivity capture = openScanner();
        click(capture.findViewById(R.id.btn_openalbum_2));
        Intent chooser = shadowOf(capture).getNextStartedActivity();
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, qrPicture("hello, not a device"));
        View finder = capture.findViewById(R.id.viewfinder_view_2);
        // The viewfinder's errorText field is read by reflection and must equal s_err_uid_reg_err.
        // No next activity may start.
        waitFor(() -> capture.getString(R.string.s_err_uid_reg_err).equals(ReflectionHelpers.getField(finder, "errorText")));
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    /** Changes the simulated camera's admin password (as the user may have done on the camera). */
    private static void setCameraPassword(String uid, String mac, String from, String to) {
        // Logs in with the old password on a handle of its own, sends command 22023 with the old
        // and new credentials as JSON, and destroys the handle.
        int handle = IvyIoSdkJni.create(null, uid, mac, "admin", from, 0);
        IvyIoSdkJni.login(handle, 1000);
        IvyIoSdkJni.sendCommand(handle, 22023, "{\"usr\":\"admin\",\"pwd\":\"" + from + "\",\"newUsr\":\"admin\",\"newPwd\":\"" + to + "\"}",
                new com.ivyio.sdk.Response(), 1000);
        IvyIoSdkJni.destroy(handle);
    }

    @Test
    public void aCameraFoundOnTheLanIsLoggedInBoundAndNamed() {
        // The password goes from new12345 to mine5678 and is put back in finally, because other
        // tests still log in to this camera with new12345.
        setCameraPassword("IPCSIM00000000000000004A", "A0B1C2D3E404", "new12345", "mine5678");
        try {
            addTheLanCamera();
        } finally {
            setCameraPassword("IPCSIM00000000000000004A", "A0B1C2D3E404", "mine5678", "new12345");
        }
    }

    private void addTheLanCamera() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCameraControl.class)
                .putExtra("add_device_uid", "IPCSIM00000000000000004A").putExtra("add_device_mac", "A0B1C2D3E404")
                .putExtra("add_device_type", 8);
        // The screen first tries its own login, and the camera refuses it, which shows the
        // password field with s_err_userorpwd.
        AddCameraControl add = Robolectric.buildActivity(AddCameraControl.class, intent).setup().get();
        TextView state = add.findViewById(R.id.tv_add_device_state);
        View password = add.findViewById(R.id.ly_add_device_password);
        // the camera refuses the default login: the app asks for the password, and refuses a wrong one
        waitFor(() -> password.getVisibility() == View.VISIBLE);
        assertEquals(add.getString(R.string.s_err_userorpwd), state.getText().toString());
        ((EditText) add.findViewById(R.id.et_add_device_password)).setText("wrong");
        click(add.findViewById(R.id.btn_add_device_login));
        // A wrong password must bring back the same field and message rather than moving on.
        waitFor(() -> password.getVisibility() == View.VISIBLE);
        assertEquals(add.getString(R.string.s_err_userorpwd), state.getText().toString());

        ((EditText) add.findViewById(R.id.et_add_device_password)).setText("mine5678");
        click(add.findViewById(R.id.btn_add_device_login));
        waitFor(() -> add.findViewById(R.id.ly_add_device_rename).getVisibility() == View.VISIBLE);
        // After a successful login the camera must already be bound in the cloud account, under
        // any name, before the rename step.
        assertTrue(ipcNamed(null, "IPCSIM00000000000000004A"));
        ((EditText) add.findViewById(R.id.et_add_device_name)).setText("Hallway");
        click(add.findViewById(R.id.btn_add_device_rename));
        waitFor(() -> ipcNamed("Hallway", "IPCSIM00000000000000004A"));
        // the account keeps the password the user typed, not the one the camera shipped with
        assertTrue(cloud.getData().toString().contains("\"password\":\"mine5678\""));
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        // After naming, the screen finishes and opens MainActivity.
        assertTrue(add.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOfflineCameraIsNotAdded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCameraControl.class)
                .putExtra("add_device_uid", "IPCSIM00000000000000003A").putExtra("add_device_type", 3);
        AddCameraControl add = Robolectric.buildActivity(AddCameraControl.class, intent).setup().get();
        TextView state = add.findViewById(R.id.tv_add_device_state);
        // its login times out (the screen reacts only to a refused or an offline answer): nothing is bound or named
        BackgroundWork.settle();
        assertEquals(add.getString(R.string.add_camera_ipc_logining), state.getText().toString());
        assertEquals(View.GONE, add.findViewById(R.id.ly_add_device_rename).getVisibility());
    }

    @Test
    public void aCameraWithNoFreeLoginIsNotAdded() {
        // as many other phones as the camera lets in are logged in to it
        int[] others = new int[4];
        for (int i = 0; i < others.length; i++) {
            others[i] = IvyIoSdkJni.create(null, "IPCSIM00000000000000004A", "A0B1C2D3E404", "admin", "new12345", 0);
            IvyIoSdkJni.login(others[i], 1000);
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCameraControl.class)
                    .putExtra("add_device_uid", "IPCSIM00000000000000004A").putExtra("add_device_mac", "A0B1C2D3E404")
                    .putExtra("add_device_type", 8);
            AddCameraControl add = Robolectric.buildActivity(AddCameraControl.class, intent).setup().get();
            TextView state = add.findViewById(R.id.tv_add_device_state);
            waitFor(() -> add.findViewById(R.id.ly_add_device_password).getVisibility() == View.VISIBLE);
            ((EditText) add.findViewById(R.id.et_add_device_password)).setText("new12345");
            click(add.findViewById(R.id.btn_add_device_login));
            waitFor(() -> add.getString(R.string.s_exceed_max_user).equals(state.getText().toString()));
            assertEquals(View.GONE, add.findViewById(R.id.ly_add_device_rename).getVisibility());
            assertTrue(!ipcNamed(null, "IPCSIM00000000000000004A"));
        } finally {
            // The other handles are destroyed even if an assertion fails, so later tests can log
            // in to the camera.
            for (int handle : others) {
                IvyIoSdkJni.destroy(handle);
            }
        }
    }

    /** AddCameraControl as the step before opened it: the camera asks for its password, then is bound and named. */
    private void addAndName(Class<? extends AddIOTDeviceActivity2> screen, Intent intent, String password, String name) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        AddIOTDeviceActivity2 add = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(() -> add.findViewById(R.id.ly_add_device_password).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.et_add_device_password)).setText(password);
        click(add.findViewById(R.id.btn_add_device_login));
        waitFor(() -> add.findViewById(R.id.ly_add_device_rename).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.et_add_device_name)).setText(name);
        click(add.findViewById(R.id.btn_add_device_rename));
        waitFor(() -> ipcNamed(name, add.getIntent().getStringExtra("add_device_uid")));
    }

    @Test
    public void aCameraNotOnWifiJoinsThroughTheSmartConnectionAndIsAdded() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Intent next = pickFromAlbum(openScanner(), "WIFCAM00000000000000501A");
        AddCameraWifiConfig config = Robolectric.buildActivity(AddCameraWifiConfig.class, next).setup().get();
        EditText ssid = config.findViewById(R.id.et_camera_wifi_ssid);
        ssid.setText("");
        click(config.findViewById(R.id.btn_camera_wifi_next));
        // An empty SSID must raise the empty-SSID toast and start nothing.
        assertEquals(config.getString(R.string.add_camera_wifi_ssid_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(config).getNextStartedActivity());

        ssid.setText("HomeNet");
        ((EditText) config.findViewById(R.id.et_camera_wifi_pwd)).setText("homenet123");
        click(config.findViewById(R.id.btn_camera_wifi_next));
        Intent add = shadowOf(config).getNextStartedActivity();
        // This path must hand the add screen add_device_type 2.
        assertEquals(2, add.getIntExtra("add_device_type", 0));
        addAndName(AddCameraControl.class, add, "wifi1234", "Porch");
    }

    @Test
    public void aCameraNotOnWifiReadsTheQrCodeAndIsAdded() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Intent next = pickFromAlbum(openScanner(), "QRCCAM00000000000000C01A");
        AddCameraChooseWay way = Robolectric.buildActivity(AddCameraChooseWay.class, next).setup().get();
        click(way.findViewById(R.id.btn_way_qr_code));
        AddCameraWifiConfig config = Robolectric.buildActivity(AddCameraWifiConfig.class, shadowOf(way).getNextStartedActivity()).setup().get();
        ((EditText) config.findViewById(R.id.et_camera_wifi_ssid)).setText("HomeNet");
        ((EditText) config.findViewById(R.id.et_camera_wifi_pwd)).setText("homenet123");
        click(config.findViewById(R.id.btn_camera_wifi_next));
        IPCScanCodeTipActivity tip = Robolectric.buildActivity(IPCScanCodeTipActivity.class, shadowOf(config).getNextStartedActivity()).setup().get();
        View scan = tip.findViewById(R.id.got_it_start_scanning);
        // Moves the looper clock on five seconds, after which the start-scanning button must be
        // enabled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(scan.isEnabled());
        click(scan);
        ScanGenerateQRActivity qr = Robolectric.buildActivity(ScanGenerateQRActivity.class, shadowOf(tip).getNextStartedActivity()).setup().get();

        // the camera's lens reads the code on the screen
        Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) qr.findViewById(R.id.iv_wifi_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        IvyIoSdkJni.lensSees(new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
        click(qr.findViewById(R.id.btn_qr_next));
        addAndName(AddCameraControl.class, shadowOf(qr).getNextStartedActivity(), "qrcam123", "Nursery");
    }

    @Test
    public void aWiredCameraIsConnectedAndAdded() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        DeviceCaptureActivity capture = openScanner();
        // its cable is not plugged in yet: it is not on the LAN
        EllaRaJNI.StopDiscovery();
        Intent next;
        try {
            next = pickFromAlbum(capture, "WIRCAM00000000000000201A");
        } finally {
            EllaRaJNI.RestartDiscovery();
        }
        AddCameraWiredWayActivity wired = Robolectric.buildActivity(AddCameraWiredWayActivity.class, next).setup().get();
        click(wired.findViewById(R.id.btn_wired_next));
        Intent add = shadowOf(wired).getNextStartedActivity();
        // The wired path must hand the add screen add_device_type 4.
        assertEquals(4, add.getIntExtra("add_device_type", 0));
        addAndName(AddCameraControl.class, add, "wired123", "Workshop");
    }

    @Test
    public void aBaseStationIsLoggedInBoundWithItsChannelsAndNamed() {
        AddStationWlanSearch search = Robolectric.buildActivity(AddStationWlanSearch.class).setup().get();
        ListView list = search.findViewById(R.id.lv_camerasearch);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AddStationControl add = Robolectric.buildActivity(AddStationControl.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TextView state = add.findViewById(R.id.tv_add_device_state);
        waitFor(() -> add.findViewById(R.id.ly_add_device_password).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.et_add_device_password)).setText("bst12345");
        click(add.findViewById(R.id.btn_add_device_login));
        waitFor(() -> add.findViewById(R.id.ly_add_device_rename).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.et_add_device_name)).setText("Hall station");
        // the account has it already
        click(add.findViewById(R.id.btn_add_device_rename));
        // The cloud account already lists the station, so the first rename must end in the
        // repeat-add message.
        waitFor(() -> add.getString(R.string.add_camera_setup_add_repeat_tip).equals(state.getText().toString()));

        JsonArray stations = cloud.getData().getAsJsonArray("bpiBaseList");
        // Removing the only listed station lets the retry succeed. The new record then becomes
        // entry 0, which is checked below for name, password and two channels.
        stations.remove(0);
        click(add.findViewById(R.id.btn_add_device_retry));
        waitFor(() -> add.findViewById(R.id.ly_add_device_rename).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.et_add_device_name)).setText("Hall station");
        click(add.findViewById(R.id.btn_add_device_rename));
        waitFor(add::isFinishing);
        JsonObject added = stations.get(0).getAsJsonObject();
        assertEquals("Hall station", added.get("deviceName").getAsString());
        assertEquals("bst12345", added.get("password").getAsString());
        assertEquals(2, added.get("channelCount").getAsInt());
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGatewayFoundOnItsNetworkIsBoundAndNamed() {
        // as the third guide step opens it once the gateway's module answered on its own network
        Intent found = new Intent(RuntimeEnvironment.getApplication(), AddGatewayWifiSettingActivity.class)
                .putExtra("add_gateway_ssid", "HomeNet").putExtra("add_gateway_pw", "homenet123")
                .putExtra("extra_module", new com.zendevo.zendevo.module.add.gateway.model.GatewayModule("10.10.100.254", "A0B1C2D3E8AA"));
        // Both attempts reuse the same intent. The first binds the gateway and opens MainActivity;
        // the second must show the repeat-add message because the account now lists its MAC.
        for (int attempt = 0; attempt < 2; attempt++) {
            AddGatewayWifiSettingActivity add = Robolectric.buildActivity(AddGatewayWifiSettingActivity.class, found).setup().get();
            ((EditText) add.findViewById(R.id.et_add_device_name)).setText("Hall gateway");
            click(add.findViewById(R.id.btn_add_device_rename));
            if (attempt == 0) {
                waitFor(add::isFinishing);
                assertTrue(cloud.getData().getAsJsonArray("iotGwList").toString().contains("A0B1C2D3E8AA"));
                assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
            } else {
                // now the account has it
                TextView state = add.findViewById(R.id.tv_add_device_state);
                waitFor(() -> add.getString(R.string.add_camera_setup_add_repeat_tip).equals(state.getText().toString()));
            }
        }
    }

    @Test
    public void aNewRingBellIsBoundAndTheGuideEndsOnTheDeviceList() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Intent next = pickFromAlbum(openScanner(), "m=A0B1C2D3E902;t=abcdef");
        // The scan may or may not pass through the second tip screen; when it does, its next
        // button yields the intent for the add screen.
        if (AddRingBellTip2Activity.class.getName().equals(next.getComponent().getClassName())) {
            AddRingBellTip2Activity tip = Robolectric.buildActivity(AddRingBellTip2Activity.class, next).setup().get();
            click(tip.findViewById(R.id.btn_wired_next));
            next = shadowOf(tip).getNextStartedActivity();
        }
        AddRingbellActivity add = Robolectric.buildActivity(AddRingbellActivity.class, next).setup().get();
        // AddRingbellActivity binds and finishes without any click, after which the bell's MAC
        // must appear under iotList.bell.
        waitFor(add::isFinishing);
        assertTrue(cloud.getData().getAsJsonObject("iotList").getAsJsonArray("bell").toString().contains("A0B1C2D3E902"));
        AddRingGuideActivity guide = Robolectric.buildActivity(AddRingGuideActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        click(guide.findViewById(R.id.tv_not_create_ring_guide));
        // Skipping ring-guide creation must ask the next screen to show the device list through
        // the toDevice extra.
        assertTrue(shadowOf(guide).getNextStartedActivity().getBooleanExtra("toDevice", false));

        // a second time: the account has it
        add = Robolectric.buildActivity(AddRingbellActivity.class, next).setup().get();
        TextView state = add.findViewById(R.id.tv_add_device_state);
        // A separate final copy, because add is reassigned and so cannot be captured by the
        // lambda.
        AddRingbellActivity again = add;
        waitFor(() -> again.getString(R.string.add_camera_setup_add_repeat_tip).equals(state.getText().toString()));
    }

    @Test
    public void theDoorbellToChimeGuideLeadsThroughItsVideos() {
        Activity step = Robolectric.buildActivity(InstallDoorbellVideoActivity.class).setup().get();
        Class<?>[][] chain = {{InstallDoorbellVideoActivity.class, AddRingBellTip1Activity.class}, {AddRingBellTip1Activity.class, AddRingbellTipVideoActivity.class},
                {AddRingbellTipVideoActivity.class, AddRingBellTypeActivity.class}, {AddRingBellTypeActivity.class, InstallRingbellVideoActivity.class}};
        for (Class<?>[] link : chain) {
            // Each guide step has either a confirm button or a btn_wired_next button, and
            // whichever exists is clicked.
            View next = step.findViewById(R.id.confirm) != null ? step.findViewById(R.id.confirm) : step.findViewById(R.id.btn_wired_next);
            click(next);
            Intent intent = shadowOf(step).getNextStartedActivity();
            assertEquals(link[1].getName(), intent.getComponent().getClassName());
            // The next step is built from the intent actually started, so any extras pass along
            // the chain.
            step = (Activity) Robolectric.buildActivity(link[1].asSubclass(Activity.class), intent).setup().get();
        }
    }

    @Test
    public void anIotCameraGetsTheWifiAndIsAdded() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Intent next = pickFromAlbum(openScanner(), "ivid=IOTCAMERA01");
        AddIotDeviceWifiConfig config = Robolectric.buildActivity(AddIotDeviceWifiConfig.class, next).setup().get();
        ((EditText) config.findViewById(R.id.et_camera_wifi_ssid)).setText("HomeNet");
        ((EditText) config.findViewById(R.id.et_camera_wifi_pwd)).setText("homenet123");
        click(config.findViewById(R.id.btn_camera_wifi_next));
        addAndName(AddIotCameraActivity.class, shadowOf(config).getNextStartedActivity(), "iotcam12", "Attic");
    }

    @Test
    public void anNvrIsLoggedInAndItsChannelsRead() {
        // as the LAN search hands it over
        NVR nvr = new NVR();
        nvr.setUid("NVRSIM00000000000000001A");
        nvr.setMacAddr("A0B1C2D3E501");
        nvr.setIp("127.0.0.1");
        nvr.setAddNvrType(8);
        // AddNVRControl is built without an intent, and the NVR is handed over through this
        // application global under add_nvr_type_method_info.
        com.zendevo.zendevo.ZendevoApplication.getInstance().putGlobal("add_nvr_type_method_info", nvr);
        AddNVRControl add = Robolectric.buildActivity(AddNVRControl.class).setup().get();
        TextView state = add.findViewById(R.id.tv_add_device_state);
        waitFor(() -> add.findViewById(R.id.ly_add_device_password).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.et_add_device_password)).setText("nvr12345");
        click(add.findViewById(R.id.btn_add_device_login));
        // After login the state must read add_nvr_no_bind formatted with the name "Home NVR" and
        // 4.
        waitFor(() -> add.getString(R.string.add_nvr_no_bind, "Home NVR", 4).equals(state.getText().toString()));
    }

    /** Whether the cloud stand-in's account holds the camera (under that name, unless null). */
    private boolean ipcNamed(String name, String uid) {
        // Entries without ipcUid are skipped, and a null name matches any device name.
        for (JsonElement ipc : cloud.getData().getAsJsonArray("ipcList")) {
            JsonObject o = ipc.getAsJsonObject();
            if (o.has("ipcUid") && uid.equals(o.get("ipcUid").getAsString())
                    && (name == null || name.equals(o.get("deviceName").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    /** Unlike BackgroundWork's idleFor and waitFor, these two move the main looper's clock on 50 ms a round. */
    static void idleFor(long ms) {
        // The limit is wall-clock time; each round moves the looper clock 50 ms and then sleeps 20
        // ms so worker threads can run.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Checks the condition after every 50 ms looper step, for up to ten seconds of wall time, and
     * then throws an AssertionError.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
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
