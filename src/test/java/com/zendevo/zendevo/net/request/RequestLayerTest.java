/*
 * Checks request classes end to end: each one is sent through RequestManager to a local
 * CloudServer, and the test reads what its ResponseListener heard. Before each test a server
 * starts on a free port, ApiUrls points at it, the account is marked signed in and the shared
 * device lists are emptied. After each test every camera left in AppConfig.cameraList is released
 * and the server stops. send wraps each request around a Heard listener, and the tests poll its
 * done flag with waitFor.
 */
package com.zendevo.zendevo.net.request;

import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.task.LoginTasks;
import com.zendevo.zendevo.request.GetAccountInfoRequest;
import com.zendevo.zendevo.request.RenameCameraRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.CloudServer;

/** Request classes sent through RequestManager to the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    private CloudServer server;

    @Before
    public void startCloud() throws Exception {
        server = CloudServer.start();
        ApiUrls.setServerUrl(server.getBaseUrl());
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
        // The lists are emptied so that the device-list test's waits on exact sizes (4 cameras, 1
        // NVR, 1 base station) count only what this test's device list adds.
        AppConfig.cameraList.clear();
        AppConfig.baseStations.clear();
        AppConfig.nvrs.clear();
    }

    @After
    public void stopCloud() {
        for (Camera camera : AppConfig.cameraList) {
            camera.release();
        }
        server.stop();
    }

    /** What a request's listener heard. */
    private static class Heard implements ResponseListener {
        /**
         * The fields are volatile so that the test thread polling done through waitFor sees values
         * written by whichever thread runs the callback.
         */
        volatile boolean done;
        volatile Object result;
        volatile int errorCode;
        volatile String errorMsg;

        @Override
        public void onResponseSucceed(Request request, Object result) {
            this.result = result;
            // done is written last in both callbacks, so once waitFor sees it true, result or the
            // error fields are already visible.
            done = true;
        }

        @Override
        public void onResponseFailed(Request request, int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            done = true;
        }
    }

    private static Heard send(Request request, String tag) {
        Heard heard = new Heard();
        // The tag goes to execute so that cancelByTag can find the request later; null sends it
        // untagged.
        RequestManager.getInstance().execute(RequestManager.createRequest(heard, request).build(), tag);
        return heard;
    }

    @Test
    public void aReplyIsParsedForTheListenerAndAnErrorCodeReachesOnResponseFailed() throws Exception {
        Heard info = send(new GetAccountInfoRequest(), null);
        waitFor(() -> info.done);
        assertEquals(0, info.result);
        assertEquals("Demo", Account.getInstance().getNickName());

        Heard missing = send(new RenameCameraRequest("9999", "Porch", ""), null);
        waitFor(() -> missing.done);
        assertNull(missing.result);
        // The server refuses with its string code "20015" for a device it does not hold, and the
        // listener receives it as an int; failureDetails arrives as errorMsg.
        assertEquals(Integer.parseInt(CloudServer.ERR_NO_DEVICE), missing.errorCode);
        assertEquals("no such device 9999", missing.errorMsg);

        // no cloud to reach: the listener still hears of it
        ApiUrls.setServerUrl("http://127.0.0.1:1");
        Heard unreachable = send(new GetAccountInfoRequest(), null);
        waitFor(() -> unreachable.done);
        // When the connection itself fails, the listener is still called, with -1 as errorCode.
        assertEquals(-1, unreachable.errorCode);
    }

    @Test
    public void cancelByTagDropsAPendingRequest() throws Exception {
        Heard dropped = send(new GetAccountInfoRequest(), "leaving");
        // The request is cancelled right after execute, so its reply, if one comes, must not reach
        // its listener.
        RequestManager.getInstance().cancelByTag("leaving");
        Heard kept = send(new GetAccountInfoRequest(), "staying");
        waitFor(() -> kept.done);
        Thread.sleep(300);
        // The sleep and the idle main looper flush any callback posted late, so dropped.done
        // staying false means that nothing was heard.
        ShadowLooper.idleMainLooper();
        assertFalse(dropped.done);
    }

    @Test
    public void deviceListFillsTheAccountsDevicesWithWhatTheCloudSaved() throws Exception {
        // The rename is saved in the server's memory first, so the device list loaded afterwards
        // must carry the new name.
        Heard renamed = send(new RenameCameraRequest("3002", "Back Garden", ""), null);
        waitFor(() -> renamed.done);
        assertEquals(0, renamed.result);

        // what a sign-in runs next
        LoginTasks.afterLogin();
        waitFor(() -> AppConfig.cameraList.size() == 4 && AppConfig.nvrs.size() == 1 && AppConfig.baseStations.size() == 1);
        Camera garden = null;
        for (Camera camera : AppConfig.cameraList) {
            if ("A0B1C2D3E402".equals(camera.getMacAddr())) {
                garden = camera;
            }
        }
        assertEquals("Back Garden", garden.getDeviceName());
        assertEquals("IPCSIM00000000000000002A", garden.getIpcUid());
        assertEquals("Home NVR", AppConfig.nvrs.get(0).getDeviceName());
        assertEquals("BSTSIM00000000000000001A", AppConfig.baseStations.get(0).getUid());
        // the device list's logins reach the devices: the camera's password came through
        Camera loggedIn = garden;
        // The server sends passwords Base64-encoded in the device list, so the camera reaching
        // check handle 2 (the same state openSettingsLoggedIn waits for) shows the password was
        // decoded and used.
        waitFor(() -> loggedIn.getcheckHandle() == 2);
    }
}
