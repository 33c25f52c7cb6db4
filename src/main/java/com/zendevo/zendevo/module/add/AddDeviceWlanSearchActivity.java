/*
 * Lets the user find devices on the current Wi‑Fi network and start adding the one they tap. On
 * each resume in the normal flow, refreshSearchState checks Wi‑Fi and shows one of four panels: no
 * WLAN, radar, result list or no device found. Showing the radar also schedules searchCameras two
 * seconds later. The search callback refills discoveredNodes, which the list adapter reads, and
 * switches panels according to the result. A row tap reads the DiscoveryNode from the row view and
 * routes by node.type to a setup screen, in some cases first asking the server which screen
 * applies. When started with extra "from" equal to "AddCameraOtherWay", the screen skips the Wi‑Fi
 * check and radar, searches at once, and never switches to the no-device panel.
 */
package com.zendevo.zendevo.module.add;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.common.userwidget.RadarView;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.DiscoveryNodeList;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EIPCType;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.add.adapter.DeviceListAdapter;
import com.zendevo.zendevo.module.iot.add.AddRingBellEndActivity;
import com.zendevo.zendevo.request.IotDeviceConfigRequest;
import com.zendevo.zendevo.request.IotProductByDeviceIdRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.WifiStateHelper;
import com.generalcomp.pixelshome.R;
import com.ivyio.sdk.DiscoveryNode;
import com.zxing.activity.DeviceCaptureActivity;

import json.core.JsonException;
import json.core.JsonResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Views are injected by ButterKnife in initView, so every view field is null before that call.
 */
public class AddDeviceWlanSearchActivity extends BaseActivity2 {


    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.lv_camerasearch)
    ListView lv_camerasearch;

    @BindView(R.id.btn_navigate_refresh)
    View btn_navigate_refresh;

    /**
     * lySearch, lyNoWlan, lyNoCameraFound and lyRadarView are the four panels; refreshSearchState
     * hides the other three before it shows one.
     */
    @BindView(R.id.ly_search)
    LinearLayout lySearch;

    @BindView(R.id.ly_no_wlan)
    LinearLayout lyNoWlan;

    @BindView(R.id.ly_no_camera_found)
    ScrollView lyNoCameraFound;

    @BindView(R.id.radar)
    RadarView radar;

    @BindView(R.id.ly_radarView)
    LinearLayout lyRadarView;

    @BindView(R.id.new_scan_the_qr_code)
    TextView new_scan_the_qr_code;

    @BindView(R.id.know_how_to_add_your_device)
    TextView know_how_to_add_your_device;

    /**
     * Taken from the intent extra "from" in initViews; null or any value other than
     * "AddCameraOtherWay" means the normal Wi‑Fi-checked flow.
     */
    private String fromSource;

    /**
     * Created on the first non-empty result over discoveredNodes itself; later searches change
     * that same list and call notifyDataSetChanged.
     */
    DeviceListAdapter adapter;
    WifiStateHelper wifiStateHelper;

    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced; a new
     * list object would leave the adapter showing stale rows.
     */
    ArrayList<DiscoveryNode> discoveredNodes = new ArrayList<>();
    /**
     * Assigned in initViews, so searchCameras cannot run before initViews has completed.
     */
    CameraOperations searcher;
    boolean isQuerying;
    /**
     * Created with the Looper of the thread that builds the activity, so the delayed search posted
     * by setRadarVisible runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * Registers a result callback on searcher; discovery results then arrive through onSuccess,
     * onComplete and onProgress below.
     */
    private void searchCameras() {
        searcher.registerCallback(new OperationCallback() {

            @Override
            public void onSuccess(Object result) {
                // The radar is hidden on every success call, even when the list is then rejected
                // by the guard.
                setRadarVisible(false);
                DiscoveryNodeList nodeList = (DiscoveryNodeList) result;
                // Rejects a result whose nodeCount exceeds the array length; for example, a count
                // of 5 with 3 entries returns here and leaves the previous rows on screen.
                if (null == nodeList
                        || null == nodeList.nodeList
                        || nodeList.nodeCount > nodeList.nodeList.length) {
                    return;
                }

                // Cleared in place because the adapter holds this same list object.
                discoveredNodes.clear();
                for (int i = 0; i < nodeList.nodeCount; i++) {
                    DiscoveryNode node = nodeList.nodeList[i];
                    if (null != node) {
                        Logger.error("AddDeviceWlanSearchActivity","searchCameraInWLAN  name" + node.name + "  type" + node.type);
                    }
                    // Null nodes and nodes whose uid fails isValidUid are dropped; for example, 4
                    // reported nodes with one null and one bad uid give 2 rows.
                    if (null != node && AppUtils.isValidUid(node.uid)) {
                        discoveredNodes.add(node);
                    }


                }

                // The list is shown and refreshed only when at least one node passed the filter.
                if (discoveredNodes.size() > 0) {
                    setSearchVisible(true);
                    if (adapter == null) {
                        adapter = new DeviceListAdapter(AddDeviceWlanSearchActivity.this, discoveredNodes);
                        lv_camerasearch.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //从其他添加方式进入时不显示未找到设备界面
                    if (fromSource != null && "AddCameraOtherWay".equals(fromSource)) {
                        return;
                    }
                    setSearchVisible(false);
                    setNoCameraFoundVisible(true);
                }
            }

            // In the normal flow this hides the radar and the result list and shows the no-device
            // panel, whatever onSuccess listed before.
            @Override
            public void onComplete() {
                Logger.error("AddDeviceWlanSearchActivity", "onDiscoveryFail");
                //从其他添加方式进入时不显示未找到设备界面
                if (fromSource != null && "AddCameraOtherWay".equals(fromSource)) {
                    return;
                }
                setRadarVisible(false);
                setSearchVisible(false);
                setNoCameraFoundVisible(true);
            }

            // Applies the same panel switch as onComplete for each progress report, outside the
            // "AddCameraOtherWay" flow.
            @Override
            public void onProgress(Object result, int progress) {
                //从其他添加方式进入时不显示未找到设备界面
                if (fromSource != null && "AddCameraOtherWay".equals(fromSource)) {
                    return;
                }
                setRadarVisible(false);
                setSearchVisible(false);
                setNoCameraFoundVisible(true);
            }

        });
    }


    /**
     * Fallback for type-1005 devices: asks for the device's "mqtt" configuration by MAC and, if
     * that configuration is complete, opens AddRingbellActivity with the ivid, server host, port
     * and MAC. Every failure path shows the same toast and keeps this screen.
     */
    private void queryDeviceByMac(String mac) {
        IotDeviceConfigRequest config_request = new IotDeviceConfigRequest(mac, "mqtt");
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(Request request, int status_code, String content) {
                isQuerying = false;
                ToastUtils.show(R.string.s_dev_info_mac_is_null);
            }

            @Override
            public void onResponseSucceed(Request request, Object contentobj) {
                isQuerying = false;
                try {
                    JsonResult node = (JsonResult)contentobj;
                    String oid = null;
                    if(!node.isNull("ivid")){
                        oid = node.getString("ivid");
                    }
                    String ipOrhost=null;
                    // Starting at 0 makes a missing port fail the completeness check below, just
                    // like a missing ivid or host.
                    int port = 0;
                    if(!node.isNull("devServerInfo")){
                        JsonResult devSeverInfoObject = node.getObject("devServerInfo");
                        if(!devSeverInfoObject.isNull("ipOrHost")){
                            ipOrhost = devSeverInfoObject.getString("ipOrHost");
                        }
                        if(!devSeverInfoObject.isNull("port")){
                            port = devSeverInfoObject.getInt("port");
                        }
                    }
                    // For example, ivid and ipOrHost present but no "port" key leaves port at 0,
                    // so the toast shows and nothing opens.
                    if (TextUtils.isEmpty(oid) || TextUtils.isEmpty(ipOrhost) || port == 0) {
                        ToastUtils.show(R.string.s_dev_info_mac_is_null);
                        return;
                    }
                    Map<String, Serializable> config = new HashMap<String, Serializable>();
                    config.put("iot_device_ivid", oid);
                    config.put("iot_device_ip", ipOrhost);
                    config.put("iot_device_port", port);
                    config.put("iot_device_mac", mac);
                    ActivityNavigator.navigateWithExtras(AddDeviceWlanSearchActivity.this, AddRingbellActivity.class, false, config);

                } catch (JsonException jsonException) {
                    ToastUtils.show(R.string.s_dev_info_mac_is_null);
                    jsonException.printStackTrace();
                }
            }
        }, config_request).build());
    }

    /**
     * 设置显示没有Camera设备
     */
    private void setNoCameraFoundVisible(boolean isShow) {
        if (isShow) {
            lyNoCameraFound.setVisibility(View.VISIBLE);
        } else {
            lyNoCameraFound.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示没有wlan连接
     */
    private void setNoWlanVisible(boolean isShow) {
        if (isShow) {
            lyNoWlan.setVisibility(View.VISIBLE);
        } else {
            lyNoWlan.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示加载，显示时延迟开始搜索
     */
    private void setRadarVisible(boolean isShow) {
        if (isShow) {
            lyRadarView.setVisibility(View.VISIBLE);
            radar.startScan();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchCameras();
                }
            }, 2000);
        } else {
            // Stops the radar animation before hiding its panel.
            radar.stopScan();
            lyRadarView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示搜索结果
     */
    private void setSearchVisible(boolean isShow) {
        if (isShow) {
            lySearch.setVisibility(View.VISIBLE);
        } else {
            lySearch.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新界面状态
     */
    private void refreshSearchState() {
        if (wifiStateHelper.isWifiConnected()) {
            setSearchVisible(false);
            setNoWlanVisible(false);
            setNoCameraFoundVisible(false);
            // The radar is shown last because setRadarVisible(true) also schedules the actual
            // search.
            setRadarVisible(true);
        } else {
            setSearchVisible(false);
            setNoCameraFoundVisible(false);
            setRadarVisible(false);
            setNoWlanVisible(true);
        }
    }

    /**
     * Writes to bound views, so it must run after ButterKnife.bind; it also sets fromSource and
     * searcher, which the later methods depend on.
     */
    private void initViews() {
        fromSource = getIntent().getStringExtra("from");
        searcher = new EllaRaCommandImpl();
        navigate_title.setText(R.string.add_search_camera_list);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_refresh.setVisibility(View.VISIBLE);
        wifiStateHelper = new WifiStateHelper(this);
    }

    /**
     * Expects the tapped row view's tag to hold its DiscoveryNode. Any exception, such as a
     * missing tag, is caught and logged, so the tap does nothing and no analytics event is sent.
     */
    @OnItemClick(R.id.lv_camerasearch)
    public void onItemClick(View view) {
        try{
            final DiscoveryNode node = (DiscoveryNode) view.getTag();
            // node.type picks the setup screen. Types 1000, 0 and 1004 go to the camera paths,
            // 1005 to the server lookup by MAC, 1002 to base-station setup, and 2 and 1001 to the
            // two NVR screens. Any other type opens nothing.
            switch (node.type){
                case 1000:
                case 0:
                case 1004:{
                    Map<String, Serializable> config;
                    config = new HashMap<String, Serializable>();
                    config.put("add_device_mac", node.mac);
                    config.put("add_device_ip", node.ip);
                    config.put("add_device_ipport", node.port);
                    config.put("add_device_uid", node.uid);
                    // The value 8 here is the same value given as addStationType and to
                    // setAddNvrType in the other cases.
                    config.put("add_device_type", 8);

                    // For a doorbell uid or type 1004, the next screen is chosen only when the
                    // server answers. A non-empty product string opens AddIOTDeviceActivity2; an
                    // empty string or a failed request opens AddCameraControl with the same
                    // extras.
                    if (AppUtils.isDoorbellUid(node.uid)||node.type==1004) {
                        config.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());
                        IotProductByDeviceIdRequest iotRequest
                                = new IotProductByDeviceIdRequest(node.uid);
                        RequestManager.getInstance().execute(RequestManager.createRequest(
                                new ResponseListener() {

                                    @Override
                                    public void onResponseFailed(Request request,
                                                                 int status_code, String content) {
                                        ActivityNavigator.navigateWithExtras(AddDeviceWlanSearchActivity.this,
                                                AddCameraControl.class, false, config);
                                    }

                                    @Override
                                    public void onResponseSucceed(Request request,
                                                                  Object contentobj) {
                                        final String rui = (String) contentobj;
                                        if (!TextUtils.isEmpty(rui)) {
                                            ActivityNavigator.navigateWithExtras(AddDeviceWlanSearchActivity.this,
                                                    AddIOTDeviceActivity2.class, false, config);
                                        } else {
                                            ActivityNavigator.navigateWithExtras(AddDeviceWlanSearchActivity.this,
                                                    AddCameraControl.class, false, config);
                                        }
                                    }

                                }, iotRequest).build());

                    } else {
                        // Other cameras go straight to AddCameraControl; only the add_camera_type
                        // value changes: floodlight, spotlight, or IPC by default, checked in that
                        // order.
                        if(AppUtils.isFloodlightUid(node.uid)){
                            config.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());
                            ActivityNavigator.navigateWithExtras(AddDeviceWlanSearchActivity.this, AddCameraControl.class, false, config);
                        }else if(AppUtils.isSpotlightUid(node.uid)){
                            config.put("add_camera_type", EAddCameraType.TYPE_SPOTLIGHT.ordinal());
                            ActivityNavigator.navigateWithExtras(AddDeviceWlanSearchActivity.this, AddCameraControl.class, false, config);
                        }else{
                            config.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
                            ActivityNavigator.navigateWithExtras(AddDeviceWlanSearchActivity.this, AddCameraControl.class, false, config);
                        }

                    }
                    break;
                }
                // Looks up the product by MAC. A non-empty answer opens AddRingBellEndActivity
                // with the MAC passed as "iot_device_ivid"; an empty answer or a failed request
                // falls back to queryDeviceByMac.
                case 1005:
                    IotProductByDeviceIdRequest product_by_device_id_request = new IotProductByDeviceIdRequest(node.mac);
                    RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                        @Override
                        public void onResponseFailed(Request request, int status_code, String content) {
                            queryDeviceByMac(node.mac);
                        }

                        @Override
                        public void onResponseSucceed(Request request, Object contentobj) {
                            String result = (String) contentobj;
                            if (!TextUtils.isEmpty(result) ) {
                                Map<String, Serializable> config = new HashMap<String, Serializable>();
                                config.put("iot_device_ivid", node.mac);
                                ActivityNavigator.navigateWithExtras(AddDeviceWlanSearchActivity.this, AddRingBellEndActivity.class,false,config);
                            } else {
                                queryDeviceByMac(node.mac);
                            }
                        }

                    }, product_by_device_id_request).build());
                    break;
                // The base station is passed to AddStationControl through the static
                // AppConfig.selectedStation field, not through the intent extras.
                case 1002:{
                    BaseStation nvr = new BaseStation();
                    nvr.setMacAddr(node.mac);
                    nvr.setUid(node.uid);
                    nvr.setDeviceName(node.name);
                    nvr.setIp(node.ip);
                    nvr.setPort(node.port);
                    nvr.setDdns(node.dns);
                    AppConfig.selectedStation = nvr;
                    Map<String, Serializable> config = new HashMap<String, Serializable>();
                    config.put("addStationType", 8);
                    ActivityNavigator.navigateWithExtras(AddDeviceWlanSearchActivity.this, AddStationControl.class, false, config);
                    break;
                }
                // Builds an NVR from the node and hands it to AddNVRControl through the
                // application's global data under "add_nvr_type_method_info", removing any earlier
                // entry first.
                case 2:{
                    NVR nvr = new NVR();
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].mac=" + node.mac);
                    nvr.setMacAddr(node.mac);
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].ip=" + node.ip);
                    nvr.setIp(node.ip);
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].port=" + node.port);
                    nvr.setIpPort(node.port);
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].name=" + node.name);
                    nvr.setDeviceName(node.name);
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].type=" + node.type);
                    nvr.setDeviceType(EIPCType.getType(node.type));
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].uid=" + node.uid);
                    nvr.setUid(node.uid);
                    nvr.setAddNvrType(8);
                    ZendevoApplication.getInstance().removeGlobalData("add_nvr_type_method_info");
                    ZendevoApplication.getInstance().putGlobal("add_nvr_type_method_info", nvr);
                    ActivityNavigator.navigate(AddDeviceWlanSearchActivity.this, AddNVRControl.class, false);
                    break;
                }
                // Same as type 2, but it opens AddFosNVRControl.
                case 1001:{
                    NVR nvr = new NVR();
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].mac=" + node.mac);
                    nvr.setMacAddr(node.mac);
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].ip=" + node.ip);
                    nvr.setIp(node.ip);
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].port=" + node.port);
                    nvr.setIpPort(node.port);
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].name=" + node.name);
                    nvr.setDeviceName(node.name);
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].type=" + node.type);
                    nvr.setDeviceType(EIPCType.getType(node.type));
                    Logger.debug("AddDeviceWlanSearchActivity", "nodeList.nodeList[i].uid=" + node.uid);
                    nvr.setUid(node.uid);
                    nvr.setAddNvrType(8);
                    ZendevoApplication.getInstance().removeGlobalData("add_nvr_type_method_info");
                    ZendevoApplication.getInstance().putGlobal("add_nvr_type_method_info", nvr);
                    ActivityNavigator.navigate(AddDeviceWlanSearchActivity.this, AddFosNVRControl.class, false);
                    break;
                }
                // Unknown types open nothing, yet still reach the analytics call after the switch.
                default:{
                    break;
                }

            }
            // Logged once per tap that gets past the switch, before any asynchronous server lookup
            // has chosen a screen.
            AnalyticsHelper.getInstance().logCameraEvent("WLANSearch_IPC", null, null);
        } catch (Exception e) {
            Logger.error("AddDeviceWlanSearchActivity", "搜索设备列表的item点击错误：" + e.getMessage());
        }
    }


    /**
     * All listed ids share this handler; the ButterKnife binder attaches it to each one and it
     * tells them apart by view id.
     */
    @OnClick({
            R.id.btn_navigate_left,
            R.id.btn_navigate_refresh,
            R.id.go_to_set,
            R.id.on_wlan_try_again,
            R.id.new_scan_the_qr_code,
            R.id.scan_the_qr_code,
            R.id.on_device_try_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_to_set:
                wifiStateHelper.openWifiSettings();
                break;
            case R.id.on_wlan_try_again:
            case R.id.on_device_try_again:
                refreshSearchState();
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_navigate_refresh:
                // In the "AddCameraOtherWay" flow, refresh registers a new search directly, with
                // no Wi‑Fi check and no radar delay.
                if (fromSource != null && "AddCameraOtherWay".equals(fromSource)) {
                    searchCameras();
                } else {
                    refreshSearchState();
                }
                break;
            // Both QR-code links open the same capture screen and log the same analytics event.
            case R.id.new_scan_the_qr_code:
            case R.id.scan_the_qr_code:
                ActivityNavigator.navigate(this, DeviceCaptureActivity.class, false);
                AnalyticsHelper.getInstance().logCameraEvent("WLANSearch_ScanQRCode", null, null);
                break;
            default:
                break;

        }
    }

    /**
     * Runs on every return to the screen, so the search restarts each time, for example after
     * coming back from the Wi‑Fi settings opened by go_to_set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fromSource != null && "AddCameraOtherWay".equals(fromSource)) {
            searchCameras();
            // The "AddCameraOtherWay" flow hides the QR-code link and the help text on this
            // screen.
            new_scan_the_qr_code.setVisibility(View.GONE);
            know_how_to_add_your_device.setVisibility(View.GONE);
        } else {
            refreshSearchState();
        }
    }

    /**
     * The order matters: the layout must be set before ButterKnife.bind can find views, and bind
     * must finish before initViews uses the bound fields.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_add_device_wlan_search);
        ButterKnife.bind(this);
        initViews();
        // The activity registers itself in the shared AppConfig.activityList; releaseResources
        // removes it again.
        AppConfig.activityList.add(this);
    }


    /**
     * 释放资源
     */
    @Override
    protected void releaseResources() {
        AppConfig.activityList.remove(this);
    }

}
