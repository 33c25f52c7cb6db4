/*
 * Contract for a device-list screen that the caller drives to show device lists, groups, grouped
 * devices, search results, an empty state, result codes and single devices, and to switch refresh
 * and edit modes. Implementations are not shown, so only these signatures define it.
 */
package com.zendevo.zendevo.module.main;

import android.os.Handler;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;

import java.util.ArrayList;

public interface DeviceListView {

    void onLoadStart();

    void showDeviceList(ArrayList<Device> list, Handler handler);

    void showGroups(ArrayList<IotDevice> list);

    void showGroupedDevices(ArrayList<Device> list, ArrayList<IotDevice> groups, Handler handler);

    void showSearchResult(ArrayList<Device> list);

    void showNoData();

    /**
     * The list widget is passed in with the code and message, so a result can be reported against
     * a specific pull-to-refresh list rather than only the one given to bindListView.
     */
    void showResult(int returnCode, String msg, PullToRefreshListView lv);

    void setRefreshing(boolean isRefresh);

    void showBaseStation(BaseStation baseStation);

    void showNvr(NVR nvr);

    void showCamera(Camera camera);

    void showDevice(Device device);

    void showStatusCode(int code);

    void setEditMode(boolean isEditMode);

    void clearSelection();

    void refreshView();

    void bindListView(PullToRefreshListView listView);

    void showAiGuide();
}
