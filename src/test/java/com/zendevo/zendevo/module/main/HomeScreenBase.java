package com.zendevo.zendevo.module.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.generalcomp.pixelshome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudServer;

/** What the home screen tests share: the cloud stand-in, a signed-in account with no devices yet, and the screen's lists. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeScreenBase {
    protected CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        AppConfig.activityList.clear();
        clearDevices();
        Account account = Account.getInstance();
        account.setUserId("10001");
        account.setUserTag("u10001");
        account.setUserName("demo@zendevo.test");
        account.setCountryCode("US");
        account.setIsLogin(true);
    }

    @After
    public void tearDown() {
        cloud.stop();
        // the device list lets go of its cameras' connections (each device takes four users)
        for (Camera camera : AppConfig.cameraList) {
            camera.logout();
            camera.release();
        }
        // the list lets go of the connections its channels were read through (each device takes four users)
        for (BaseStation station : AppConfig.baseStations) {
            station.release();
        }
        for (NVR nvr : AppConfig.nvrs) {
            nvr.release();
        }
        clearDevices();
    }

    private static void clearDevices() {
        AppConfig.cameraList.clear();
        AppConfig.baseStations.clear();
        AppConfig.bpiList.clear();
        AppConfig.nvrs.clear();
        AppConfig.gateways.clear();
        AppConfig.smokeSensors.clear();
        AppConfig.ringbells.clear();
    }

    /** The lists fill on the request thread; the screen shows them once the reply reaches the main looper. */
    static boolean listShown(MainActivity main) {
        return ((ListView) main.findViewById(R.id.lv_mycameras_2)).getAdapter() != null;
    }

    static ListAdapter adapterOf(MainActivity main, int listId) {
        return ((HeaderViewListAdapter) ((ListView) main.findViewById(listId)).getAdapter()).getWrappedAdapter();
    }

    /** A doorbell in the account's cameras, and the intent that opens its one-touch call. */
    static Intent doorbellCall() {
        Camera camera = new Camera();
        camera.setMacAddr("A0B1C2D3E701");
        camera.setDeviceName("Doorbell");
        AppConfig.cameraList.add(camera);
        return new Intent().putExtra(AppConstants.EXTRA_MAC, "A0B1C2D3E701");
    }

    static View findEdit(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
