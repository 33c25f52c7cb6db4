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
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        AppConfig.cameraList.clear();
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
        setWifi(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppConfig.cameraList.clear();
    }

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
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(expected[i].getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wlanSearchListsTheAnnouncedDevicesAndRoutesACamera() {
        AddDeviceWlanSearchActivity search = Robolectric.buildActivity(AddDeviceWlanSearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.lv_camerasearch);
        idleFor(2500);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            uids.add(((com.ivyio.sdk.DiscoveryNode) list.getAdapter().getItem(i)).uid);
        }
        assertTrue(uids.toString(), uids.contains("IPCSIM00000000000000004A"));
        assertTrue(uids.contains("NVRSIM00000000000000001A"));
        assertTrue(uids.contains("BSTSIM00000000000000001A"));

        String[][] routes = {{"IPCSIM00000000000000004A", AddCameraControl.class.getName()},
                {"DBLSIM00000000000000001A", AddIOTDeviceActivity2.class.getName()},
                {"RNGSIM00000000000000001A", AddRingbellActivity.class.getName()},
                {"NVRSIM00000000000000001A", AddNVRControl.class.getName()},
                {"BSTSIM00000000000000001A", AddStationControl.class.getName()}};
        for (String[] route : routes) {
            int i = uids.indexOf(route[0]);
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
            assertEquals(route[0], route[1], shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void wlanSearchWithoutWifiShowsTheNoWlanView() {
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
        assertEquals(View.GONE, search.findViewById(R.id.ly_no_camera_found).getVisibility());
        waitFor(() -> search.findViewById(R.id.ly_search).getVisibility() == View.VISIBLE);
        assertTrue(((ListView) search.findViewById(R.id.lv_camerasearch)).getAdapter().getCount() > 0);
    }

    @Test
    public void baseStationSearchListsTheStandInsBaseStations() {
        AddStationWlanSearch search = Robolectric.buildActivity(AddStationWlanSearch.class).setup().get();
        ListView list = search.findViewById(R.id.lv_camerasearch);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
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
        click(connect);
        assertNull(shadowOf(config).getNextStartedActivity());

        ssid.setText("Home");
        String tooLong = new String(new char[64]).replace('\0', 'a');
        for (String bad : new String[]{"a", "1234567", tooLong}) {
            ShadowToast.reset();
            password.setText(bad);
            click(connect);
            assertEquals(bad, config.getString(R.string.wifi_pwd_format_error), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(config).getNextStartedActivity());
        }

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
        assertEquals("Home", next.getStringExtra("add_gateway_ssid"));
    }

    /** A picture of a QR code, as the album hands it back. */
    private static Intent qrPicture(String text) throws Exception {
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
        DeviceCaptureActivity capture = Robolectric.buildActivity(DeviceCaptureActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(capture.findViewById(R.id.preview_view_2))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        idle();
        return capture;
    }

    private static Intent pickFromAlbum(DeviceCaptureActivity capture, String text) throws Exception {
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
        assertEquals("IPCSIM00000000000000004A", next.getStringExtra("add_device_uid"));

        // a camera already in the account
        Camera garden = new Camera();
        garden.setIpcUid("IPCSIM00000000000000002A");
        garden.setMacAddr("A0B1C2D3E402");
        AppConfig.cameraList.add(garden);
        next = pickFromAlbum(capture, "IPCSIM00000000000000002A");
        assertEquals(AddDeviceErrorTipActivity.class.getName(), next.getComponent().getClassName());

        // a device's ivid code: the cloud gives the uid of the device it stands for
        next = pickFromAlbum(capture, "ivid=A0B1C2D3E404");
        assertEquals("IPCSIM00000000000000004A", next.getStringExtra("iot_device_uid"));
    }

    @Test
    public void aMalformedQrCodeIsRefused() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        DeviceCaptureActivity capture = openScanner();
        click(capture.findViewById(R.id.btn_openalbum_2));
        Intent chooser = shadowOf(capture).getNextStartedActivity();
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, qrPicture("hello, not a device"));
        View finder = capture.findViewById(R.id.viewfinder_view_2);
        waitFor(() -> capture.getString(R.string.s_err_uid_reg_err).equals(ReflectionHelpers.getField(finder, "errorText")));
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void aCameraFoundOnTheLanIsLoggedInBoundAndNamed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCameraControl.class)
                .putExtra("add_device_uid", "IPCSIM00000000000000004A").putExtra("add_device_mac", "A0B1C2D3E404")
                .putExtra("add_device_type", 8);
        AddCameraControl add = Robolectric.buildActivity(AddCameraControl.class, intent).setup().get();
        TextView state = add.findViewById(R.id.tv_add_device_state);
        View password = add.findViewById(R.id.ly_add_device_password);
        // the camera refuses the default login: the app asks for the password, and refuses a wrong one
        waitFor(() -> password.getVisibility() == View.VISIBLE);
        assertEquals(add.getString(R.string.s_err_userorpwd), state.getText().toString());
        ((EditText) add.findViewById(R.id.et_add_device_password)).setText("wrong");
        click(add.findViewById(R.id.btn_add_device_login));
        waitFor(() -> password.getVisibility() == View.VISIBLE);
        assertEquals(add.getString(R.string.s_err_userorpwd), state.getText().toString());

        ((EditText) add.findViewById(R.id.et_add_device_password)).setText("new12345");
        click(add.findViewById(R.id.btn_add_device_login));
        waitFor(() -> add.findViewById(R.id.ly_add_device_rename).getVisibility() == View.VISIBLE);
        assertTrue(ipcNamed(null, "IPCSIM00000000000000004A"));
        ((EditText) add.findViewById(R.id.et_add_device_name)).setText("Hallway");
        click(add.findViewById(R.id.btn_add_device_rename));
        waitFor(() -> ipcNamed("Hallway", "IPCSIM00000000000000004A"));
        waitFor(add::isFinishing);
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
            for (int handle : others) {
                IvyIoSdkJni.destroy(handle);
            }
        }
    }

    /** Whether the cloud stand-in's account holds the camera (under that name, unless null). */
    private boolean ipcNamed(String name, String uid) {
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
