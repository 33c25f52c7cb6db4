/*
 * Shows the user's devices on a main-screen fragment and keeps their status current. It is the
 * view side of a DeviceListController: the controller loads device data and calls the
 * DeviceListView methods here, which switch between layouts tracked in currentMode: camera list
 * (0), IoT list (1), all devices (2), or a category view with camera/device tabs (3). Views are
 * bound in onCreateView, and initViews builds the controller, handler and listeners during
 * onActivityCreated. onResume starts two Handler loops that poll device status every 3 and 10
 * seconds, and onPause removes them. A broadcast receiver passes incoming warnings on to the
 * camera adapter.
 */
package com.zendevo.zendevo.module.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.apppush.PushService;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.base.MainBaseFragment;
import com.zendevo.zendevo.common.userwidget.LoadingDialog;
import com.zendevo.zendevo.common.userwidget.TitleErrorTipText;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshBase;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.db.sql.DeviceController;
import com.zendevo.zendevo.db.sql.SystemMsgSql;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.EClinetCertStatus;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.add.AddDeviceVideoActivity;
import com.zendevo.zendevo.module.add.NewAddDeviceChoiceActivity;
import com.zendevo.zendevo.module.add.VideoGuideActivity;
import com.zendevo.zendevo.module.live.MultiDeviceLiveVideoActivity;
import com.zendevo.zendevo.module.main.adapter.AllDeviceHorizenAdapter;
import com.zendevo.zendevo.module.main.adapter.CameraListAdapter;
import com.zendevo.zendevo.module.main.adapter.IotListAdapter;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.module.main.compensation.DeviceActionListener;
import com.zendevo.zendevo.module.main.compensation.DeviceListController;
import com.zendevo.zendevo.module.main.tip.WifiTipHelper;
import com.zendevo.zendevo.module.message.adapter.SystemMessageAdapter;
import com.zendevo.zendevo.module.pay.PurchaseCloudRecording;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.zendevo.zendevo.request.FaceBaseInfoRequest;
import com.zendevo.zendevo.request.GetAccountInfoRequest;
import com.zendevo.zendevo.request.GetUserStorageEntity;
import com.zendevo.zendevo.request.QueryUserUsingServiceRequest;
import com.zendevo.zendevo.request.QueryUserValidGrant;
import com.zendevo.zendevo.service.DeviceDebugService;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.StatusBarUtil;
import com.generalcomp.pixelshome.R;
import com.google.android.material.appbar.AppBarLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备列表界面
 */
public class DeviceListFragment2 extends MainBaseFragment implements DeviceListView {

    // 刷新界面的消息
    private Handler handler;

    // 加载的动画
    private LoadingDialog loadingDialog;

    // Wi-Fi提示辅助类
    private WifiTipHelper wifiTipHelper;

    /**
     * Holds only the camera adapter, while lv_mycameras_2 below is shared by the IoT and
     * all-devices adapters, so code reusing that list first checks which adapter is attached.
     */
    @BindView(R.id.lv_mycameras)
    PullToRefreshListView lv_mycameras;

    @BindView(R.id.lv_mycameras_2)
    PullToRefreshListView lv_mycameras_2;

    /**
     * Created in initViews during onActivityCreated; the view callbacks, click handler and
     * lifecycle methods below all assume it already exists.
     */
    public DeviceListController deviceListController;

    @BindView(R.id.head_list_vertical)
    RelativeLayout mListVerticalHead;

    @BindView(R.id.tv_head_camera)
    TextView mTvHeadCamera;

    @BindView(R.id.tv_head_device)
    TextView mTvHeadDevice;

    @BindView(R.id.head_view_quad)
    ImageView mHeadViewQuad;

    @BindView(R.id.tv_title_errortip)
    TitleErrorTipText tv_title_error_tip;

    @BindView(R.id.tv_title_ad)
    TitleErrorTipText tv_title_ad;

    @BindView(R.id.status_bar_view)
    View status_bar_view;

    @BindView(R.id.img_navigate_switch)
    ImageView img_navigate_switch;

    @BindView(R.id.img_navigate_fosmall)
    View img_navigate_fosmall;

    /**
     * This and rightAddImage sit in the host activity's layout, not the fragment's, so initViews
     * finds them through getActivity() rather than binding them.
     */
    ImageView quadNavigateImage;

    ImageView rightAddImage;


    /**
     * Belongs to the empty view inflated in initViews, which lv_mycameras shows when it has no
     * rows.
     */
    TextView emptyAddText;

    private DeviceActionListener deviceActionListener;

    private WarningMsgReceiver warningReceiver;

    /**
     * Set to 0 by showDeviceList, 1 by showGroups, 2 by showAllDevices and 3 by showCategoryList;
     * showGroupedDevices reads it to decide whether to stay in the category view.
     */
    private int currentMode;
    /**
     * Kept from ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;
    private View emptyAddVideosView;
    private TextView emptyMoreVideosText;


    /**
     * Delegates straight to the controller, which decides what a refresh reloads.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        deviceListController.refreshAll(refreshing);
    }

    @Override
    public void onLoadStart() {
        // Redraws whichever adapters have been created; an adapter that was never built is
        // skipped.
        if (cameraAdapter != null) {
            cameraAdapter.notifyDataSetChanged();
        }
        if (iotAdapter != null) {
            iotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDeviceList(ArrayList<Device> cameras, Handler handler) {
        // When the views are not bound nothing is shown, but currentMode still becomes 0.
        if (lv_mycameras != null) {
            lv_mycameras.setVisibility(View.VISIBLE);
            lv_mycameras_2.setVisibility(View.GONE);
            // The camera adapter is built once with the handler and action listener, and later
            // calls only swap its camera list.
            if (cameraAdapter == null) {
                cameraAdapter = new CameraListAdapter(getActivity(), cameras, handler, lv_mycameras, deviceActionListener);
                lv_mycameras.setAdapter(cameraAdapter);
            } else {
                cameraAdapter.setCameras(cameras);

            }
            img_navigate_switch.setVisibility(View.GONE);
            mListVerticalHead.setVisibility(View.GONE);
            // The quad button shows only when AppUtils.isQuadViewSupported() reports support.
            updateQuadButton();
        }
        currentMode = 0;
    }

    /**
     * Only ends the pull-to-refresh animation of the given list; a null list is ignored.
     */
    @Override
    public void bindListView(PullToRefreshListView listView) {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Shows the loading dialog, creating it on first use. Any exception, for instance from a
     * fragment with no activity, is logged and swallowed.
     */
    @Override
    public void showNoData() {

        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), false);
            }
            loadingDialog.show();
        }catch (Exception e){
            Logger.error("DeviceListFragment2","showProgress exception");
            e.printStackTrace();
        }

    }

    /**
     * Dismisses the loading dialog and drops it, so the next showNoData builds a fresh one against
     * the current activity.
     */
    @Override
    public void refreshView() {

        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }catch (Exception e){
            Logger.error("DeviceListFragment2","hideProgress exception");
            e.printStackTrace();
        }

    }

    /**
     * The value is passed straight to showErrorCode; showResult calls this with string resource
     * ids.
     */
    @Override
    public void showStatusCode(int statusCode) {
        if (tv_title_error_tip != null) {
            tv_title_error_tip.showErrorCode(statusCode);
        }
    }

    /**
     * Both branches attach iotAdapter to lv_mycameras_2, even on reuse, because the all-devices
     * adapter may be the one attached there.
     */
    @Override
    public void showGroups(ArrayList<IotDevice> groups) {

        lv_mycameras.setVisibility(View.GONE);
        lv_mycameras_2.setVisibility(View.VISIBLE);
        if (iotAdapter == null) {
            iotAdapter = new IotListAdapter(getActivity(), groups);
            lv_mycameras_2.setAdapter(iotAdapter);

        } else {
            iotAdapter.setDevices(groups);
            lv_mycameras_2.setAdapter(iotAdapter);
        }
        quadNavigateImage.setVisibility(View.GONE);
        img_navigate_switch.setVisibility(View.GONE);
        mListVerticalHead.setVisibility(View.GONE);
        currentMode = 1;
    }

    /**
     * Removes the device from the controller's deviceItems (matched through Device equality) and
     * then redraws both adapters through onLoadStart.
     */
    @Override
    public void showDevice(Device Device) {
        deviceListController.deviceItems.remove(Device);
        onLoadStart();
    }

    /**
     * Asks for confirmation before deleting a camera. Only the continue button calls the
     * controller's deleteCamera; cancel just closes the dialog.
     */
    @Override
    public void showCamera(final Camera camera) {
        final Dialog dialog = new Dialog(getContext(), R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView button1 = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView button2 = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        // button2 is the confirm view (delete_ok) and button1 the cancel view (delete_cancel).
        button2.setText(R.string.s_continue);
        button1.setText(R.string.s_cancel);
        title.setText(R.string.shared_device_delete_tip);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deviceListController.deleteCamera(camera);
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Pushes the updated base station into the camera adapter and redraws the all-devices adapter;
     * both steps are skipped once the fragment has no activity.
     */
    @Override
    public void showBaseStation(BaseStation baseStation) {
        // The log reads baseStation before any check, so callers must pass a non-null station.
        Logger.debug("DeviceListFragment2", "------------------>>>>>>>refreshBpiStatus:baseStation.getDeviceCount=" + baseStation.getDeviceCount());
        if (cameraAdapter != null && getActivity() != null) {
            cameraAdapter.updateBaseStation(baseStation, getActivity());
        }
        if (allDeviceAdapter != null && getActivity() != null) {
            allDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as showBaseStation: update the camera adapter's NVR, then redraw the
     * all-devices list while attached.
     */
    @Override
    public void showNvr(NVR nvr) {
        if (cameraAdapter != null) {
            cameraAdapter.updateNvr(nvr);
        }
        if (allDeviceAdapter != null && getActivity() != null) {
            allDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Before any edit-mode handling, recomputes the ad banner: it shows only when at least one
     * system message is unread on SDK Honeycomb or later. For example, with messages [read,
     * unread, read] the loop stops at the second one and isNeedAdTitle is true.
     */
    @Override
    public void setEditMode(boolean isEditMode) {
        if (AppConfig.systemMessages != null && AppConfig.systemMessages.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                boolean isNeedAdTitle = false;
                for (MessageSystem systemMsg : AppConfig.systemMessages) {
                    if (!systemMsg.getRead()) {
                        isNeedAdTitle = true;
                        break;
                    }
                }
                updateAdTitle(isNeedAdTitle);
            } else {
                updateAdTitle(false);
            }
        } else {
            updateAdTitle(false);
        }
        // The host activity is cast to MainActivity, so this fragment must live in that activity
        // for the tip to work.
        if (isEditMode) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showMineTip();
            }
        }
    }

    /**
     * Ends the refresh animation of the list that made the request, then sets the static flags
     * that make CameraListAdapter treat its data as dirty and AllDeviceHorizenAdapter use its
     * default state. Only known result codes map to a tip text. An unknown code shows nothing from
     * the switch, and a non-empty errorMsg is shown after the switch either way.
     */
    @Override
    public void showResult(int result, String errorMsg, PullToRefreshListView listView) {
        // A null list returns before the static flags are touched, so the adapters keep their
        // current state.
        if (listView == null){
            return;
        }
        listView.onRefreshComplete();
        CameraListAdapter.dataDirty = true;
        AllDeviceHorizenAdapter.defaultEnabled = true;

        switch (result) {
            case 1244: {
                // 获取设备列表出错
                showStatusCode(R.string.camera_list_loadding_err);
                break;
            }
            case 66: {
                // 系统升级中
                showStatusCode(R.string.fs_system_upgrade);
                break;
            }
            // An expired login also closes any open loading dialog before showing the tip.
            case 30041: {
                // 登陆过期
                refreshView();
                showStatusCode(R.string.s_login_expired);
                break;
            }
            default:
                break;
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            showErrorTip(errorMsg);
        }
    }

    /**
     * Runs only while at least one of the two guides is unshown, and shows at most one guide per
     * call. The free-cloud guide takes priority over the face guide.
     */
    @Override
    public void showAiGuide() {
        final AppPreferences preferences = new AppPreferences(getContext());
        if (!preferences.isFaceGuideShown() || !preferences.isFreeCloudGuideShown()) {
            Camera freeCloudCamera = null;
            boolean supportFreeCloud = false;
            boolean supportFaceAi = false;
            boolean hasHumanSearch = false;
            // Scans every camera. supportFaceAi and hasHumanSearch become true if any camera
            // qualifies, and freeCloudCamera ends as the last camera that supports the smart
            // free-cloud service.
            for (Camera camera : AppConfig.cameraList) {
                if (camera.getSupportFaceAi() == 1) {
                    supportFaceAi = true;
                }
                for (CloudRecordService service : camera.getActiveGrant().getRichMediaServiceList()) {
                    if ("REKOGNITION__HUMAN_SEARCH".equals(service.getBelongServer())) {
                        hasHumanSearch = true;
                    }
                }
                if (camera.isSupportSmartFreeCloudService()) {
                    // The last matching camera in AppConfig.cameraList is the one passed to the
                    // guide.
                    freeCloudCamera = camera;
                    supportFreeCloud = true;
                }
            }
            // The check sits after the scan, so a detached fragment neither shows a guide nor
            // changes any preference.
            final MainActivity activity = (MainActivity) getActivity();
            if (activity == null) {
                return;
            }
            // Needs both a free-cloud camera and a face-AI camera. The flag is saved before
            // showing, so the guide appears at most once even if showing fails.
            if (supportFreeCloud && supportFaceAi && !preferences.isFreeCloudGuideShown()) {
                preferences.setFreeCloudGuideShown(true);
                activity.showFreeCloudGuide(freeCloudCamera);
            } else if (supportFaceAi && hasHumanSearch && !preferences.isFaceGuideShown()) {
                FaceBaseInfoRequest request = new FaceBaseInfoRequest();
                RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request req, Object result) {
                        List list = (List) result;
                        if (list != null && list.size() < 1 && !preferences.isFaceGuideShown()) {
                            preferences.setFaceGuideShown(true);
                            activity.showFamilyFaceDialog();
                        }
                    }

                    @Override
                    public void onResponseFailed(Request req, int resultCode, String msg) {
                    }
                }, request).build());
            }
        }
    }

    /**
     * Only swaps the data of an existing camera adapter; before the first list is shown, search
     * results are dropped.
     */
    @Override
    public void showSearchResult(ArrayList<Device> cameras) {
        if (cameraAdapter != null) {
            cameraAdapter.setCameras(cameras);
        }
    }

    @Override
    public void clearSelection() {
    }

    /**
     * Stays in the category view when already in it (mode 3); from any other mode, grouped data
     * switches the screen to the all-devices view.
     */
    @Override
    public void showGroupedDevices(ArrayList<Device> cameras, ArrayList<IotDevice> dataGroups, Handler handler) {
        if (currentMode == 3) {
            showCategoryList(cameras, dataGroups, handler);
        } else {
            showAllDevices(cameras, dataGroups, handler);
        }
    }

    /**
     * Shows cameras and other devices together in lv_mycameras_2 and marks the switch icon
     * unselected, which the click handler reads as "in all-devices view".
     */
    public void showAllDevices(ArrayList<Device> cameras, ArrayList<IotDevice> dataGroups, Handler handler) {
        lv_mycameras.setVisibility(View.GONE);
        lv_mycameras_2.setVisibility(View.VISIBLE);
        if (allDeviceAdapter == null) {
            allDeviceAdapter = new AllDeviceHorizenAdapter(getActivity(), cameras, dataGroups, handler, deviceActionListener);
            lv_mycameras_2.setAdapter(allDeviceAdapter);
        } else {
            // lv_mycameras_2 may currently hold iotAdapter. Because initViews added a footer,
            // ListView returns its adapter wrapped in a HeaderViewListAdapter, so the code unwraps
            // it before the type check and reattaches allDeviceAdapter only when another adapter
            // is in place.
            allDeviceAdapter.setData(cameras, dataGroups);

            // 若已被其他适配器替换，重置成设备适配器。
            ListAdapter listAdapter = ((ListView) lv_mycameras_2.getRefreshableView()).getAdapter();
            ListAdapter vListAdapter = listAdapter instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() : listAdapter;
            if (vListAdapter instanceof AllDeviceHorizenAdapter) {
                allDeviceAdapter.notifyDataSetChanged();
            } else {
                lv_mycameras_2.setAdapter(allDeviceAdapter);
            }
        }
        // quadNavigateImage is not null-checked here; it is set in initViews, so this view must
        // not be shown before onActivityCreated.
        quadNavigateImage.setVisibility(View.GONE);
        img_navigate_switch.setVisibility(View.VISIBLE);
        img_navigate_switch.setSelected(false);
        mListVerticalHead.setVisibility(View.GONE);
        currentMode = 2;
    }


    /**
     * The adapters are created lazily by the show methods and kept for the fragment's life; the
     * null checks elsewhere rely on that.
     */
    CameraListAdapter cameraAdapter = null;
    AllDeviceHorizenAdapter allDeviceAdapter;
    IotListAdapter iotAdapter;

    /**
     * The selected tab decides which list is visible. initViews selects the camera tab first, and
     * the tab click handler keeps exactly one tab selected.
     */
    public void showCategoryList(ArrayList<Device> cameras, ArrayList<IotDevice> dataGroups, Handler handler) {
        lv_mycameras.setVisibility(mTvHeadCamera.isSelected() ? View.VISIBLE : View.GONE);
        lv_mycameras_2.setVisibility(mTvHeadDevice.isSelected() ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the header's layout space when the device tab hides the
        // quad icon.
        mHeadViewQuad.setVisibility(mTvHeadCamera.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // The device tab shows iotAdapter in the shared lv_mycameras_2, using the same
        // unwrap-and-reattach check as showAllDevices.
        if (mTvHeadDevice.isSelected()) {
            if (iotAdapter == null) {
                iotAdapter = new IotListAdapter(getActivity(), dataGroups);
                lv_mycameras_2.setAdapter(iotAdapter);
            } else {
                iotAdapter.setDevices(dataGroups);
                ListAdapter listAdapter = ((ListView) lv_mycameras_2.getRefreshableView()).getAdapter();
                ListAdapter vListAdapter = listAdapter instanceof HeaderViewListAdapter
                        ? ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() : listAdapter;
                if (vListAdapter instanceof IotListAdapter) {
                    iotAdapter.notifyDataSetChanged();
                } else {
                    lv_mycameras_2.setAdapter(iotAdapter);
                }
            }
        } else if (mTvHeadCamera.isSelected()) {
            if (cameraAdapter == null) {
                cameraAdapter = new CameraListAdapter(getActivity(), cameras, handler, lv_mycameras, deviceActionListener);
                lv_mycameras.setAdapter(cameraAdapter);
            } else {
                cameraAdapter.setCameras(cameras);
            }
        }

        quadNavigateImage.setVisibility(View.GONE);
        img_navigate_switch.setVisibility(View.VISIBLE);
        // A selected switch icon marks the category view, and the click handler then toggles to
        // all devices.
        img_navigate_switch.setSelected(true);
        mListVerticalHead.setVisibility(View.VISIBLE);
        currentMode = 3;
    }


    public void showErrorTip(final String msg) {
        // The view is null once onDestroy has unbound the fragment, so late error messages are
        // dropped.
        if (tv_title_error_tip != null) {
            tv_title_error_tip.showErrorText(msg);
        }
    }

    /**
     * 更新监听列表上的全屏按钮显示和隐藏
     */
    public void updateQuadButton() {
        // The null check covers calls that come before initViews has found the icon in the
        // activity.
        if (quadNavigateImage != null) {
            if (AppUtils.isQuadViewSupported()) {
                quadNavigateImage.setVisibility(View.VISIBLE);
            } else {
                quadNavigateImage.setVisibility(View.GONE);
            }
        }
    }


    /********* 系统消息--广告条 **********/
    private void updateAdTitle(boolean isShow) {
        // Shows the title of the first unread message that has a non-empty title; unread messages
        // with blank titles are skipped. For example, [read "A", unread "", unread "B"] shows "B".
        // If no unread message has a title, the banner is left as it was.
        if (isShow) {
            if (tv_title_ad != null && AppConfig.systemMessages != null && AppConfig.systemMessages.size() > 0) {
                for (MessageSystem system : AppConfig.systemMessages) {
                    if (!system.getRead()) {
                        String msg = system.getTitle();
                        if (!TextUtils.isEmpty(msg)) {
                            tv_title_ad.showAdText(msg);
                            break;
                        }
                    }
                }
            }
        } else {
            if (tv_title_ad != null) {
                tv_title_ad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 全部设备适配器是否正在显示
     */
    private boolean isAllDeviceAdapterShown() {
        // Counts as shown only when the adapter is wrapped in a HeaderViewListAdapter, which the
        // footer added in initViews causes, and the wrapped adapter is the all-devices one. An
        // unwrapped adapter returns false.
        ListView listView = (ListView) lv_mycameras_2.getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            ListAdapter hAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            if (hAdapter instanceof AllDeviceHorizenAdapter) {
                return true;
            }
        }
        return false;
    }

    /**
     * IoT设备适配器是否正在显示
     */
    private boolean isIotAdapterShown() {
        // Same test as isAllDeviceAdapterShown, but for IotListAdapter; the polling loops use it
        // to skip IoT checks while another adapter is attached.
        ListView listView = (ListView) lv_mycameras_2.getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            ListAdapter hAdapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            if (hAdapter instanceof IotListAdapter) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the camera id and warning type from each warning broadcast to the camera adapter. The
     * type defaults to 0 when the extra is missing, and warnings are ignored until the camera
     * adapter exists.
     */
    private class WarningMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            // The filter registers only this action, so other intents are not expected here.
            if (action.equals("com.generalcomp.pixelshome.action_warning_msg_received")) {
                String cameraMacUid = intent.getStringExtra(AppConstants.EXTRA_WARNING_MSG);
                int warnType = intent.getIntExtra(AppConstants.EXTRA_WARNING_TYPE, 0);
                if (cameraAdapter != null) {
                    cameraAdapter.updateWarning(cameraMacUid, warnType);
                }
            }
        }
    }

    /**
     * Called once from initViews and unregistered in onDestroy. The receiver object is reused if
     * it already exists, and a registration failure is printed and ignored.
     */
    private void registerWarningReceiver() {
        try {
            if (warningReceiver == null) {
                warningReceiver = new WarningMsgReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.generalcomp.pixelshome.action_warning_msg_received");
            getActivity().registerReceiver(warningReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The helper is created once and shown on every onResume; onDestroy destroys it.
     */
    private void showWifiTip() {
        if (wifiTipHelper == null) {
            wifiTipHelper = new WifiTipHelper(getActivity());
        }
        wifiTipHelper.show();
    }

    /**
     * One listener serves every clickable view and dispatches on the view id. Any pending toast is
     * cancelled first, whatever was clicked.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.cancel();
            Map<String, Serializable> map;
            switch (v.getId()) {
                case R.id.tv_head_camera:
                    // Re-tapping the active tab returns early, so the list is not rebuilt.
                    if (mTvHeadCamera.isSelected()) {
                        return;
                    }
                    mTvHeadCamera.setSelected(true);
                    mTvHeadDevice.setSelected(false);
                    // Data is read straight from the controller's current fields, so a tab switch
                    // shows what was last loaded without a new request.
                    showCategoryList(deviceListController.deviceItems, deviceListController.otherItems, deviceListController.handler);

                    break;
                case R.id.tv_head_device:
                    if (mTvHeadDevice.isSelected()) {
                        return;
                    }
                    mTvHeadCamera.setSelected(false);
                    mTvHeadDevice.setSelected(true);
                    showCategoryList(deviceListController.deviceItems, deviceListController.otherItems, deviceListController.handler);

                    break;
                // Both the toolbar quad icon and the header quad icon evict the cached snapshot of
                // each online camera, so the multi-view screen loads fresh images; offline cameras
                // keep their cached image.
                case R.id.img_navigate_quad:
                case R.id.head_view_quad:
                    // 清除旧缓存
                    for (Camera camera : AppConfig.cameraList) {
                        if (camera.isOnline()) {
                            BitmapCache.getInstance().getCache().remove(AppUtils.getCameraImageKey(camera));
                        }
                    }
                    // 多屏监控界面
                    ActivityNavigator.navigate(getActivity(), MultiDeviceLiveVideoActivity.class, false);
                    break;
                case R.id.im_navigate_rightadd:
                case R.id.tv_camera_list_empty_add:
                    // 添加设备
                    ActivityNavigator.navigate(getActivity(), NewAddDeviceChoiceActivity.class, false);

                    AnalyticsHelper.getInstance().logCameraEvent("Home_AddDevice", null, null);

                    break;
                // The mall page opens only when a URL is configured, and the URL is passed as the
                // redirectUrl extra.
                case R.id.img_navigate_fosmall:
                    String mallUrl = AppUtils.getMallUrl();
                    if (!TextUtils.isEmpty(mallUrl)) {
                        map = new HashMap<>();
                        map.put("redirectUrl", mallUrl);
                        ActivityNavigator.navigateWithExtras(getActivity(), ThirdWebActivity.class, false, map);
                    }
                    break;
                // Takes the first unread system message, marks it read in the database and in
                // memory, and then either opens the purchase screen with the message's device data
                // (when it has no jump type) or lets SystemMessageAdapter handle the jump.
                // needRefresh makes the next onResume reload service data. If no message is
                // unread, nothing happens.
                case R.id.tv_title_ad:
                    MessageSystem system = null;
                    for (MessageSystem message : AppConfig.systemMessages) {
                        if (!message.getRead()) {
                            system = message;
                            break;
                        }
                    }
                    if (system == null) {
                        return;
                    }
                    String msgId = SystemMsgSql.markRead(system.getId());
                    DeviceController.getInstance().deleteByQuery(msgId);
                    system.setRead(true);
                    if (TextUtils.isEmpty(system.getJumpType())) {
                        map = new HashMap<>();
                        map.put("system_devname", system.getDevName());
                        map.put("system_devmac", system.getIpcMac());
                        map.put("system_originalMac", system.getMac());
                        map.put("system_code", system.getCode());
                        map.put("system_dataParam", system.getDataParam());
                        ActivityNavigator.navigateWithExtras(getActivity(), PurchaseCloudRecording.class, false, map);
                    } else {
                        SystemMessageAdapter.handleJump(system, getActivity());
                    }
                    AppConstants.needRefresh = true;
                    break;
                case R.id.tv_title_errortip:
                    if (tv_title_error_tip.getText().equals(getResources().getString(R.string.only_connect_on_wifi))) {
                    }
                    break;
                // A selected icon means the category view is showing, so a tap switches to all
                // devices, and the reverse.
                case R.id.img_navigate_switch:
                    if (img_navigate_switch.isSelected()) {
                        showAllDevices(deviceListController.deviceItems, deviceListController.otherItems, deviceListController.handler);
                    } else {
                        showCategoryList(deviceListController.deviceItems, deviceListController.otherItems, deviceListController.handler);
                    }
                    break;
                case R.id.tv_camera_list_empty_more_videos:
                    ActivityNavigator.navigate(getActivity(), VideoGuideActivity.class, false);
                    break;
                // The device type is passed as the ordinal of EAddCameraType.TYPE_IPC, so the
                // receiving screen must read it as an int.
                case R.id.ly_camera_list_empty_add_videos:
                    map = new HashMap<>();
                    map.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
                    ActivityNavigator.navigateWithExtras(getActivity(), AddDeviceVideoActivity.class, false, map);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.camera_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    /**
     * initViews must run first because it creates the controller. The list is then refreshed from
     * local data and requested from the server with a null list, since no pull-to-refresh
     * animation needs ending.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

        deviceListController.refreshDeviceList();
        deviceListController.requestDeviceList(null);
        // The cast requires status_bar_view to sit inside an AppBarLayout. On Marshmallow and
        // later it is sized to the status bar height; below that it collapses to zero height.
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) status_bar_view.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
        } else {
            layoutParams.height = 0;
        }
        status_bar_view.setLayoutParams(layoutParams);
    }

    /**
     * Creates the controller, action listener and polling handler, builds the empty view and
     * footers, and wires every click and refresh listener. The footers make ListView wrap its
     * adapters in HeaderViewListAdapter, which isAllDeviceAdapterShown and isIotAdapterShown rely
     * on.
     */
    private void initViews() {
        deviceListController = new DeviceListController(this, getActivity());
        deviceActionListener = new DeviceActionListener();
        handler = new Handler();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // 当摄像头列表为空
        View emptyView = inflater.inflate(R.layout.camera_list_empty, null);
        View footView = inflater.inflate(R.layout.adapter_device_list_foot_view, null);
        View footView2 = inflater.inflate(R.layout.adapter_device_list_foot_view2, null);

        emptyAddText = emptyView.findViewById(R.id.tv_camera_list_empty_add);
        emptyAddText.setOnClickListener(clickListener);

        emptyAddVideosView = emptyView.findViewById(R.id.ly_camera_list_empty_add_videos);
        emptyAddVideosView.setOnClickListener(clickListener);

        emptyMoreVideosText = emptyView.findViewById(R.id.tv_camera_list_empty_more_videos);
        emptyMoreVideosText.setOnClickListener(clickListener);

        emptyAddVideosView.setVisibility(View.VISIBLE);
        emptyMoreVideosText.setVisibility(View.VISIBLE);

        lv_mycameras.setEmptyView(emptyView);

        /** 添加listView的footview **/
        ((ListView) lv_mycameras.getRefreshableView()).addFooterView(footView);
        ((ListView) lv_mycameras_2.getRefreshableView()).addFooterView(footView2);

        ((ListView) lv_mycameras.getRefreshableView()).setSelector(R.color.transparent);
        // These lookups need the host activity's layout to contain both icons; otherwise setting
        // the listener fails.
        quadNavigateImage = getActivity().findViewById(R.id.img_navigate_quad);
        quadNavigateImage.setOnClickListener(clickListener);
        rightAddImage = getActivity().findViewById(R.id.im_navigate_rightadd);
        rightAddImage.setOnClickListener(clickListener);
        img_navigate_switch.setOnClickListener(clickListener);
        tv_title_ad.setOnClickListener(clickListener);
        mTvHeadCamera.setOnClickListener(clickListener);
        mTvHeadDevice.setOnClickListener(clickListener);
        mHeadViewQuad.setOnClickListener(clickListener);
        img_navigate_fosmall.setOnClickListener(clickListener);
        // Starting with the camera tab selected means the first category view shows cameras.
        mTvHeadCamera.setSelected(true);
        mTvHeadDevice.setSelected(false);

        // Consuming every touch makes the error tip ignore taps.
        tv_title_error_tip.setOnTouchListener((view, motionEvent) -> true);
        // Each list's refresh handler declines while the other list is refreshing, so a pull on
        // one list cannot start a second overlapping device-list request.
        lv_mycameras.setOnRefreshListener(refreshView -> {
            onLvMycamerasRefresh(refreshView);
        });

        lv_mycameras_2.setOnRefreshListener(base -> {
            onLvMycameras2Refresh(base);
        });

        // On success, the mall icon is hidden for accounts whose IP country is "US". The icon is
        // checked for null because the callback can arrive after unbind. Failures leave the icon
        // visible.
        GetAccountInfoRequest request = new GetAccountInfoRequest();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {

            @Override
            public void onResponseFailed(Request req, int resultCode, String msg) {
            }

            @Override
            public void onResponseSucceed(Request req, Object result) {
                if (Account.getInstance() != null && "US".equals(Account.getInstance().getIpCountry())) {
                    if (img_navigate_fosmall != null) {
                        img_navigate_fosmall.setVisibility(View.GONE);
                    }
                }
            }
        }, request).build());
        registerWarningReceiver();
    }

    /**
     * If lv_mycameras_2 is already refreshing, this pull ends at once. Otherwise the list is
     * passed to the request so showResult can stop its animation. The client certificate is
     * rechecked when its status is NEEDCHECK, and the push service is restarted when it is enabled
     * but not running.
     */
    private void onLvMycamerasRefresh(PullToRefreshBase refreshView) {
        if (lv_mycameras_2.isRefreshing()) {
            lv_mycameras.onRefreshComplete();
            return;
        }
        Logger.debug("DeviceListFragment2", "lv_mycameras-------------->>>>>>>>OnRefresh");
        deviceListController.requestDeviceList(lv_mycameras);
        if (AppConfig.clientCertStatus == EClinetCertStatus.NEEDCHECK) {
            deviceListController.onContextAttached(ZendevoApplication.getAppContext());
        }

        if (AppConfig.pushServiceEnabled) {
            if (!AppUtils.isServiceRunning(ZendevoApplication.getAppContext(), PushService.class.getName())) {
                Intent intent = new Intent(ZendevoApplication.getAppContext(), PushService.class);
                ZendevoApplication.getAppContext().startService(intent);
            }
        }
    }

    /**
     * Mirror of onLvMycamerasRefresh for the second list, yielding to lv_mycameras when that one
     * is refreshing.
     */
    private void onLvMycameras2Refresh(PullToRefreshBase base) {
        if (lv_mycameras.isRefreshing()) {
            lv_mycameras_2.onRefreshComplete();
            return;
        }
        Logger.debug("DeviceListFragment2", "lv_mycameras_2-------------->>>>>>>>OnRefresh");
        deviceListController.requestDeviceList(lv_mycameras_2);

        if (AppConfig.clientCertStatus == EClinetCertStatus.NEEDCHECK) {
            deviceListController.onContextAttached(ZendevoApplication.getAppContext());
        }

        if (AppConfig.pushServiceEnabled) {
            if (!AppUtils.isServiceRunning(ZendevoApplication.getAppContext(), PushService.class.getName())) {
                Intent intent = new Intent(ZendevoApplication.getAppContext(), PushService.class);
                ZendevoApplication.getAppContext().startService(intent);
            }
        }
    }

    /**
     * Once the server returns the valid grants, marks adapter data dirty, has the controller
     * re-query grant status and sync the smart-all setting, then redraws the camera list. Failures
     * are ignored.
     */
    private void queryValidGrant() {
        QueryUserValidGrant request = new QueryUserValidGrant();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {

            @Override
            public void onResponseFailed(Request req, int resultCode, String msg) {
            }

            @Override
            public void onResponseSucceed(Request req, Object result) {
                CameraListAdapter.dataDirty = true;
                AllDeviceHorizenAdapter.defaultEnabled = true;
                deviceListController.queryGrantStatus();
                deviceListController.syncSmartAllOpen();
                // 刷新列表
                if (cameraAdapter != null) {
                    cameraAdapter.notifyDataSetChanged();
                }
            }
        }, request).build());
    }

    @Override
    public void onDestroy() {
        // After unbinding, the bound view fields are null; the polling runnables and callbacks
        // check for null before using them.
        unbinder.unbind();
        try {
            if (warningReceiver != null) {
                // A failed unregister is caught and printed, and the field is cleared either way.
                getActivity().unregisterReceiver(warningReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        warningReceiver = null;
        if (wifiTipHelper != null) {
            wifiTipHelper.destroy();
        }
        // Bpi and NVR listeners are unregistered only when the matching device lists are
        // non-empty.
        if (AppConfig.bpiList.size() > 0) {
            deviceListController.unregisterBpiListener();
        }
        if (AppConfig.nvrs.size() > 0) {
            deviceListController.unregisterNvrListener();
        }
        // Outstanding tagged device-state requests are cancelled only when gateways or ringbells
        // exist.
        if (AppConfig.gateways.size() > 0 || AppConfig.ringbells.size() > 0) {
            RequestManager.getInstance().cancelByTag("device_defense_state_tag");
            RequestManager.getInstance().cancelByTag("get_ringbell_properties_tag");
            RequestManager.getInstance().cancelByTag("query_gw_device_status_tag");
        }

        getActivity().stopService(new Intent(getActivity(), DeviceDebugService.class));
        super.onDestroy();
    }

    /**
     * Pauses the error tip and the camera adapter's checks, then removes both polling loops so
     * they stop while the fragment is not visible; onResume posts them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (tv_title_error_tip != null) {
            tv_title_error_tip.pauseTip();
        }
        // 暂停检测线程
        if (cameraAdapter != null) {
            cameraAdapter.pauseChecks();
        }
        // 轮询刷新处理
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.removeCallbacks(checkConnectRunnable);

        }
    }

    @Override
    public void onResume() {

        // Refreshes from current data immediately, then fetches the list from the server under the
        // "device_list_get_tag" tag, which onStop cancels.
        deviceListController.refreshAll(true);

        // 获取设备列表
        DeviceListQuery request = new DeviceListQuery();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request req, Object result) {
                // On success, refreshes again, checks for TSL updates, then fetches storage data
                // and redraws the camera list whether that request succeeds or fails.
                deviceListController.refreshAll(true);
                deviceListController.checkTslUpdate();

                GetUserStorageEntity getStorageRequest = new GetUserStorageEntity();
                RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseFailed(Request req, int resultCode, String msg) {
                        if (cameraAdapter != null) {
                            cameraAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onResponseSucceed(Request req, Object result) {
                        if (cameraAdapter != null) {
                            cameraAdapter.notifyDataSetChanged();
                        }
                    }
                }, getStorageRequest).build());
            }


            @Override
            public void onResponseFailed(Request request, int resultCode, String msg) {

            }
        }, request).build(), "device_list_get_tag");

        // Called with false, this only recomputes the ad banner from the unread system messages.
        setEditMode(false);
        showWifiTip();
        if (AppConfig.clientCertStatus == EClinetCertStatus.NEEDCHECK) {
            deviceListController.onContextAttached(ZendevoApplication.getAppContext());
        }
        // Posting runs both loops immediately, and each one reposts itself. Because onPause
        // removes them, each resume starts one instance of each loop.
        if (handler != null) {
            handler.post(refreshRunnable);
            handler.post(checkConnectRunnable);
        }

        // 刷新服务数据
        if (AppConstants.needRefresh) {
            // When needRefresh is set, for example by an ad-banner click, the grant query runs
            // five seconds later and the using-service request is sent without a listener. The
            // flag is reset so this happens once per request.
            handler.postDelayed(() -> queryValidGrant(), 5 * 1000);
            QueryUserUsingServiceRequest request2 = new QueryUserUsingServiceRequest();
            RequestManager.getInstance().execute(RequestManager.createRequest(null, request2).build());
            AppConstants.needRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Cancels the pending device-list request, ends any refresh animation, cancels running
        // device actions and stops the camera adapter's checks.
        RequestManager.getInstance().cancelByTag("device_list_get_tag");
        if (lv_mycameras != null && lv_mycameras.isRefreshing()) {
            lv_mycameras.onRefreshComplete();
        }
        if (lv_mycameras_2 != null && lv_mycameras_2.isRefreshing()) {
            lv_mycameras_2.onRefreshComplete();
        }
        if (deviceActionListener != null) {
            deviceActionListener.cancelAll();
        }

        if (cameraAdapter != null) {
            cameraAdapter.stopChecks();
        }

        super.onStop();
    }

    /**
     * Every 3000 ms, asks each adapter whose list is visible to check status with false. The
     * all-devices and IoT checks run only while that adapter is actually attached to
     * lv_mycameras_2. The loop stops when onPause removes it.
     */
    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (lv_mycameras != null && cameraAdapter != null
                    && lv_mycameras.getVisibility() == View.VISIBLE) {
                cameraAdapter.checkCameraStatus(false);
            }

            if (lv_mycameras_2 != null && allDeviceAdapter != null && isAllDeviceAdapterShown()
                    && lv_mycameras_2.getVisibility() == View.VISIBLE) {
                allDeviceAdapter.checkDeviceStatus(false);
            }

            if (iotAdapter != null && isIotAdapterShown()) {
                iotAdapter.checkIotStatus();
            }

            if (handler != null) {
                handler.postDelayed(this, 3000L);
            }
        }
    };

    /**
     * Same checks as refreshRunnable but with true, repeated every 10000 ms. Over 30 seconds that
     * gives the first run plus three repeats, against about ten runs of the 3-second loop.
     */
    Runnable checkConnectRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("DeviceListFragment2", "checkCameraConnectRunable:" + DateUtil.format("yyyy-MM-dd HH:mm:ss"));
            if (lv_mycameras != null && cameraAdapter != null
                    && lv_mycameras.getVisibility() == View.VISIBLE) {
                Logger.debug("DeviceListFragment2", "checkCameraConnectRunable: adapter.checkCameraStatus");
                cameraAdapter.checkCameraStatus(true);
            }

            if (lv_mycameras_2 != null && allDeviceAdapter != null
                    && isAllDeviceAdapterShown() && lv_mycameras_2.getVisibility() == View.VISIBLE) {
                Logger.debug("DeviceListFragment2", "checkCameraConnectRunable: adapter.checkDeviceStatus");
                allDeviceAdapter.checkDeviceStatus(true);
            }

            if (iotAdapter != null && isIotAdapterShown()) {
                Logger.debug("DeviceListFragment2", "checkCameraConnectRunable: adapter.checkIotStatus()");
                iotAdapter.checkIotStatus();
            }

            if (handler != null) {
                handler.postDelayed(this, 10000L);
            }
        }
    };


}
