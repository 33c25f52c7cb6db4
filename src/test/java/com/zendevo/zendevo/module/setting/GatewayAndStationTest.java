package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.GatewaySensor;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.module.main.task.ChannelLoader;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.generalcomp.pixelshome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cloudstub.CloudServer;

/** The gateway screens and the base station's channel list. */
@RunWith(RobolectricTestRunner.class)
public class GatewayAndStationTest {
    private CloudServer cloud;
    private Gateway gateway;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
        gateway = new Gateway();
        gateway.setIvid("GW0001");
        gateway.setMacAddr("A0B1C2D3E801");
        gateway.setDeviceName("Gateway");
        gateway.setOnline(true);
        gateway.setSoftwareVersion("1.2.0.3");
        ArrayList<GatewaySensor> sensors = new ArrayList<>();
        String[][] subs = {{"GWS0001", "Door Sensor"}, {"GWS0002", "Motion Sensor"}};
        for (int i = 0; i < subs.length; i++) {
            GatewaySensor sensor = new GatewaySensor();
            sensor.setIvid(subs[i][0]);
            sensor.setDeviceName(subs[i][1]);
            sensor.setDeviceType(i + 1);
            sensors.add(sensor);
        }
        gateway.setSensors(sensors);
        ZendevoApplication.getInstance().putGlobal("extra_gateway_entity", gateway);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void gatewayScreenOpensItsVersionAndAccessories() {
        GatewayDetailActivity2 detail = Robolectric.buildActivity(GatewayDetailActivity2.class).setup().get();
        LinearLayout root = (LinearLayout) detail.findViewById(R.id.tv_plain_title).getParent();
        assertEquals("Gateway", ((TextView) detail.findViewById(R.id.tv_plain_title)).getText().toString());
        click(root.getChildAt(2));
        assertEquals(GatewayVersionNumActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        click(root.getChildAt(3));
        assertEquals(GatewayAccessoriesSettingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        GatewayAccessoriesSettingActivity accessories = Robolectric.buildActivity(GatewayAccessoriesSettingActivity.class).setup().get();
        ViewGroup list = accessories.findViewById(R.id.ll_accessories_setting_container);
        assertEquals(2, list.getChildCount());
        click(list.getChildAt(1));
        assertEquals(GatewayAccessoriesDetailActivity.class.getName(), shadowOf(accessories).getNextStartedActivity().getComponent().getClassName());
        click(accessories.findViewById(R.id.ly_comment_right));
        Intent scan = shadowOf(accessories).getNextStartedActivity();
        assertEquals("GW0001", scan.getStringExtra("extra_gateway_ivid"));
    }

    @Test
    public void gatewayRenameRefusesAnEmptyOrInvalidName() {
        GatewayVersionNumActivity version = Robolectric.buildActivity(GatewayVersionNumActivity.class).setup().get();
        EditText name = version.findViewById(R.id.et_gateway_name);
        assertEquals("Gateway", name.getText().toString());
        name.setText("  ");
        click(version.findViewById(R.id.ly_navigate_rightsave));
        assertEquals(version.getString(R.string.camera_list_new_device_name), ShadowToast.getTextOfLatestToast());
        name.setText("Hall*Gateway");
        click(version.findViewById(R.id.ly_navigate_rightsave));
        assertEquals(version.getString(R.string.alexa_devicename), ShadowToast.getTextOfLatestToast());
        assertEquals("Gateway", gateway.getDeviceName());
        name.setText("Hall Gateway");
        click(version.findViewById(R.id.ly_navigate_rightsave));
        waitFor(version::isFinishing);
        assertEquals("Hall Gateway", gateway.getDeviceName());
    }

    @Test
    public void anAccessoryIsRenamedAndDeleted() {
        GatewaySensor motion = gateway.getSensors().get(1);
        ZendevoApplication.getInstance().putGlobal("extra_accessories_entity", motion);
        GatewayAccessoriesDetailActivity detail = Robolectric.buildActivity(GatewayAccessoriesDetailActivity.class).setup().get();
        EditText name = detail.findViewById(R.id.et_accessories_name);
        assertEquals("Motion Sensor", name.getText().toString());
        name.setText("");
        click(detail.findViewById(R.id.ly_navigate_rightsave));
        assertEquals(detail.getString(R.string.camera_list_new_device_name), ShadowToast.getTextOfLatestToast());
        name.setText("Hall Motion");
        click(detail.findViewById(R.id.ly_navigate_rightsave));
        waitFor(detail::isFinishing);
        assertEquals("Hall Motion", motion.getDeviceName());

        ZendevoApplication.getInstance().putGlobal("extra_accessories_entity", motion);
        GatewayAccessoriesDetailActivity again = Robolectric.buildActivity(GatewayAccessoriesDetailActivity.class).setup().get();
        click(again.findViewById(R.id.btn_accessories_delete));
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.delete_ok));
        waitFor(again::isFinishing);
        assertEquals(1, gateway.getSensors().size());
        assertEquals("Door Sensor", gateway.getSensors().get(0).getDeviceName());
    }

    @Test
    public void stationListsItsLoadedChannelsAndOpensOneOnlyWhileConnected() {
        // the station as the account's device list gives it; its channels come from the device
        RequestManager.getInstance().execute(RequestManager.createRequest(null, new DeviceListQuery()).build());
        waitFor(() -> AppConfig.baseStations.size() == 1);
        BaseStation station = AppConfig.baseStations.get(0);
        boolean[] loaded = {false};
        ChannelLoader.load(station, () -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        ZendevoApplication.getInstance().putGlobal("global_current_station", station);

        StationBpiListActivity list = Robolectric.buildActivity(StationBpiListActivity.class).setup().get();
        ViewGroup rows = list.findViewById(R.id.ly_bpi_container);
        assertEquals(2, rows.getChildCount());
        assertEquals("Backyard Battery Cam", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_bpi_name)).getText().toString());
        assertEquals(list.getString(R.string.s_on), ((TextView) rows.getChildAt(1).findViewById(R.id.tv_bpi_online)).getText().toString());
        click(rows.getChildAt(1));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(BpiSettingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("setting_bpi_channel", -1));
        BpiSettingActivity settings = Robolectric.buildActivity(BpiSettingActivity.class, open).setup().get();
        assertEquals("Backyard Battery Cam", ((TextView) settings.findViewById(R.id.tv_plain_title)).getText().toString());

        station.release();
        click(rows.getChildAt(1));
        assertNull(shadowOf(list).getNextStartedActivity());
        AppConfig.baseStations.clear();
    }
}
