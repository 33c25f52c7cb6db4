package com.zendevo.zendevo.device;

import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.ivyio.sdk.DiscoveryNode;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadActivity;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.NvrCallback;
import com.zendevo.zendevo.device.command.NvrMethodImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.DevInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.util.AppUtils;

import json.core.JsonResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Cameras, NVRs and base stations through the device layer, against the device SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLayerTest {
    private static final String USER = "demo@zendevo.test";
    private final ArrayList<Camera> cameras = new ArrayList<>();

    @Before
    public void setUp() {
        Account.getInstance().setUserName(USER);
        Account.getInstance().setIsLogin(true);
        AppConfig.cameraList.clear();
        AppConfig.baseStations.clear();
        AppConfig.nvrs.clear();
        AppConfig.excludedMac = null;
        AppConfig.excludedMacFound = false;
    }

    @After
    public void tearDown() {
        for (Camera camera : cameras) {
            camera.release();
        }
    }

    private Camera camera(String uid, String mac, String password) {
        Camera camera = new Camera();
        camera.setIpcUid(uid);
        camera.setMacAddr(mac);
        camera.setDeviceName(uid);
        camera.setUsername("admin");
        camera.setPassword(password);
        cameras.add(camera);
        return camera;
    }

    /** What a camera or NVR command handed its callback: the result, or the failure code. */
    private static class Reply implements OperationCallback, NvrCallback {
        volatile boolean done, ok;
        volatile Object result;
        volatile int code;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            ok = done = true;
        }

        @Override
        public void onProgress(Object device, int code) {
            this.code = code;
            done = true;
        }

        @Override
        public void onComplete() {
            done = true;
        }

        @Override
        public void onFailure(Object result, int code) {
            onProgress(result, code);
        }

        @Override
        public void onError(Object result, int code) {
            onProgress(result, code);
        }

        Object await() {
            waitFor(() -> done);
            assertTrue("failed with code " + code, ok);
            return result;
        }
    }

    @Test
    public void discoveryListsTheLanDevicesAndTheStartLogsInTheKnownOnes() {
        DiscoveryNode[] nodes = new DiscoveryNode[50];
        int count = EllaRaJNI.Discovery2(nodes, 50);
        Set<String> found = new HashSet<>();
        for (int i = 0; i < count; i++) {
            found.add(nodes[i].mac);
        }
        // every reachable device of the LAN; the garage camera is switched off
        assertEquals(new HashSet<>(Arrays.asList("A0B1C2D3E401", "A0B1C2D3E402", "A0B1C2D3E404", "A0B1C2D3E407", "A0B1C2D3E701",
                "A0B1C2D3E902", "A0B1C2D3E501", "A0B1C2D3E601")), found);

        // a signed-in account's cameras and base station, its channels as stored by an earlier run
        Camera frontDoor = camera("IPCSIM00000000000000001A", "A0B1C2D3E401", "admin123");
        AppConfig.cameraList.add(frontDoor);
        BaseStation saved = station();
        for (int channel = 0; channel < 2; channel++) {
            BpiInfo bpi = new BpiInfo();
            bpi.setChannel(channel);
            bpi.setMacAddr("A0B1C2D3E61" + (channel + 1));
            bpi.setDeviceName(channel == 0 ? "Porch Battery Cam" : "Backyard Battery Cam");
            bpi.setOnline(1);
            saved.getBpiInfos()[channel] = bpi;
        }
        AppUtils.saveBaseStations(new ArrayList<>(Arrays.asList(saved)), USER);
        BaseStation station = station();
        AppConfig.baseStations.add(station);

        // the LAN search finds the camera; marked excluded, it is not logged in a second time alongside the pre-login
        AppConfig.excludedMac = "A0B1C2D3E401";
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.buildActivity(LoadActivity.class).setup();
        waitFor(() -> frontDoor.getcheckHandle() == 2 && station.checkHandle() && AppConfig.excludedMacFound);
        assertEquals(2, station.getDeviceCount());
        assertEquals("Backyard Battery Cam", station.getBpiInfos()[1].getDeviceName());
        station.release();
    }

    private static BaseStation station() {
        BaseStation station = new BaseStation();
        station.setUid("BSTSIM00000000000000001A");
        station.setMacAddr("A0B1C2D3E601");
        station.setUser("admin");
        station.setPwd("bst12345");
        station.setIp("127.0.0.1");
        station.setPort(8100);
        return station;
    }

    @Test
    public void cameraLoginChecksThePasswordAndReportsAnUnknownDeviceOffline() {
        Camera frontDoor = camera("IPCSIM00000000000000001A", "A0B1C2D3E401", "admin123");
        assertEquals(0, frontDoor.login());
        assertTrue(frontDoor.checkHandle());

        // the code on which the live view shows its wrong user name or password message
        Reply wrong = new Reply();
        new EllaRaCommandImpl().getCameraStatus(camera("IPCSIM00000000000000002A", "A0B1C2D3E402", "not-it"), wrong);
        waitFor(() -> wrong.done);
        assertFalse(wrong.ok);
        assertEquals(3, wrong.code);

        // the code on which it shows its camera offline message
        Camera unknown = camera("IPCSIM00000000000000099A", "A0B1C2D3E499", "admin");
        assertEquals(14, unknown.login());
        assertFalse(unknown.checkHandle());
    }

    @Test
    public void settingsSetOnTheCameraAreReadBackChanged() {
        EllaRaCommandImpl device = new EllaRaCommandImpl();
        Camera garden = camera("IPCSIM00000000000000002A", "A0B1C2D3E402", "garden1");

        OSDSetting osd = new OSDSetting();
        osd.isEnableTimeStamp = 0;
        osd.isEnableDevName = 1;
        osd.isEnableOSDMask = 1;
        osd.dispPos = 2;
        Reply set = new Reply();
        device.setOsdSetting(garden, osd, set);
        set.await();
        Reply get = new Reply();
        device.getOsdStatus(garden, get);
        OSDSetting read = (OSDSetting) get.await();
        assertArrayEquals(new int[]{0, 1, 0, 1, 2},
                new int[]{read.isEnableTimeStamp, read.isEnableDevName, read.isEnableTempAndHumid, read.isEnableOSDMask, read.dispPos});

        // motion detection: read, change, send the config kept on the camera, read again
        Reply motion = new Reply();
        device.getHttpsStatus(garden, motion);
        MotionDetectConfig config = (MotionDetectConfig) motion.await();
        config.enable = 1;
        config.sensitivity = 3;
        Reply sent = new Reply();
        device.getNtpConfig(garden, sent);
        sent.await();
        Reply again = new Reply();
        device.getMotionStatus(garden, again);
        MotionDetectConfig changed = (MotionDetectConfig) again.await();
        assertEquals(1, changed.enable);
        assertEquals(3, changed.sensitivity);

        ScheduleSleepConfig sleep = new ScheduleSleepConfig();
        sleep.mode = 1;
        sleep.state = 0;
        Reply slept = new Reply();
        device.setSleepSchedule(garden, sleep, slept);
        slept.await();
        Reply schedule = new Reply();
        device.getPtzPresets(garden, schedule);
        assertEquals(1, ((JsonResult) schedule.await()).getInt("mode"));
        Reply state = new Reply();
        device.getVideoStatus(garden.getHandlerNO(), state);
        assertEquals(0, state.await());

        // a command on a handle that is not logged in fails
        garden.release();
        Reply none = new Reply();
        device.getVideoStatus(garden.getHandlerNO(), none);
        waitFor(() -> none.done);
        assertFalse(none.ok);
    }

    @Test
    public void nvrListsItsChannelsAndTheBaseStationLogsIn() {
        NvrMethodImpl nvrApi = new NvrMethodImpl();
        NVR nvr = new NVR();
        nvr.setUid("NVRSIM00000000000000001A");
        nvr.setMacAddr("A0B1C2D3E501");
        nvr.setUserName("admin");
        nvr.setPassword("nvr12345");
        nvr.setIp("127.0.0.1");
        nvr.setIpPort(8000);
        Reply login = new Reply();
        nvrApi.loginDevice(nvr, login);
        assertEquals(nvr, login.await());
        assertTrue(nvr.checkHandle());

        Reply info = new Reply();
        nvrApi.getDevInfo(nvr, info);
        info.await();
        assertEquals(4, nvr.getChannelCount());
        Reply channel = new Reply();
        nvrApi.getChannelDevInfo(nvr, 2, channel);
        assertEquals("NVR Cam 3", ((DevInfo) channel.await()).devName);
        nvr.release();

        BaseStation station = station();
        Reply stationLogin = new Reply();
        nvrApi.loginDevice(station, stationLogin);
        stationLogin.await();
        assertTrue(station.checkHandle());
        station.setPwd("wrong");
        station.release();
        Reply refused = new Reply();
        nvrApi.loginDevice(station, refused);
        waitFor(() -> refused.done);
        assertEquals(3, refused.code);
        station.release();
    }
}
