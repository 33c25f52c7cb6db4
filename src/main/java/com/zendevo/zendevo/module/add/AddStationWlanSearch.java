/*
 * Searches the local network for base stations and lists them; tapping one stores it as the
 * selected station and opens AddStationControl. initView inflates the layout, binds the views and
 * creates the Discovery, then calls initSearchView, which wires the list and starts the first
 * search; the refresh button repeats the search. Each result replaces searchNodes and
 * searchResultCount, which both the adapter and the item click handler read, so a tap indexes the
 * latest result array. The activity adds itself to AppConfig.activityList in initView and removes
 * itself in releaseResources.
 */
package com.zendevo.zendevo.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.callback.search.SearchCallback;
import com.zendevo.zendevo.device.command.Discovery;
import com.zendevo.zendevo.device.command.DiscoveryController;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.module.add.adapter.StationListAdapter;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.nvr.NVR_Node;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AddStationWlanSearch extends BaseActivity2 {

    @BindView(R.id.tv_search_title)
    TextView mTvSearchTitle;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    @BindView(R.id.lv_camerasearch)
    ListView lv_camerasearch;
    @BindView(R.id.btn_navigate_refresh)
    View btn_navigate_refresh;

    /**
     * Latest nodes from the search callback. The item click handler indexes this array by list
     * position.
     */
    private NVR_Node[] searchNodes;
    /**
     * Count reported with the latest nodes, passed to the adapter together with the array.
     */
    private int searchResultCount;
    /**
     * Created lazily by the first search that reports a nonzero count, then reused for later
     * results.
     */
    private StationListAdapter adapter;
    private Discovery discovery;

    /**
     * Refresh reruns startDiscovery; the left button closes the screen.
     */
    @OnClick(value = {R.id.btn_navigate_left, R.id.btn_navigate_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_refresh:
                //刷新
                startDiscovery();
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化自定义搜索摄像机界面
     */
    private void initSearchView() {
        navigate_title.setText(R.string.add_search_camera_list);
        btn_navigate_right.setVisibility(View.GONE);
        btn_navigate_refresh.setVisibility(View.VISIBLE);
        // 给listView添加item点击事件
        // 单击事件，调用设备添加接口
        lv_camerasearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list position is used directly as an index into searchNodes, so this relies
                // on the adapter showing the nodes in array order from the latest result.
                NVR_Node selectedNode = searchNodes[position];
                BaseStation baseStation = new BaseStation();
                baseStation.setMacAddr(selectedNode.mac);
                baseStation.setUid(selectedNode.uid);
                baseStation.setDeviceName(selectedNode.name);
                baseStation.setIp(selectedNode.ip);
                baseStation.setPort(selectedNode.port);
                baseStation.setDdns(selectedNode.dns);
                // The chosen station is handed over through the static AppConfig.selectedStation,
                // not through the intent. The only extra sent is addStationType with the value 8.
                AppConfig.selectedStation = baseStation;
                Map<String, Serializable> extras = new HashMap<>();
                extras.put("addStationType", 8);
                ActivityNavigator.navigateWithExtras(AddStationWlanSearch.this, AddStationControl.class, false, extras);
            }
        });
        // Called after the click listener is set, so results that arrive are tappable as soon as
        // they are listed.
        startDiscovery();
    }


    private void startDiscovery() {
        // The native discovery is restarted before each search. discovery.search is then given 10
        // and a callback for the results.
        FosNVRJNI.RestartDiscovery();
        discovery.search(10, new SearchCallback() {
            @Override
            public void onSearchResult(int result, Integer total, NVR_Node[]
                    nodes) {
                searchNodes = nodes;
                searchResultCount = total;
                // With an existing adapter, results update it in place. Without one, a result with
                // count 0 creates nothing, and the list stays without an adapter until a later
                // search finds a node.
                if (adapter != null) {
                    adapter.updateNodes(searchNodes, searchResultCount);
                } else {
                    if (searchResultCount != 0) {
                        adapter = new StationListAdapter(AddStationWlanSearch.this
                                , searchNodes, searchResultCount);
                        lv_camerasearch.setAdapter(adapter);
                    }
                }
            }
        });
    }

    /**
     * Moves the non-null nodes of type 1002 to the front of the array and
     * clears the remaining slots.
     *
     * @param nodes the nodes found by the search
     * @return the number of nodes of type 1002
     */
    public static int filterCameraNodes(NVR_Node[] nodes) {
        int count = 0;
        int length = nodes.length;
        int i = 0;
        NVR_Node node;
        // A rejected slot is filled by moving the last live element into it and shrinking length;
        // i is decremented so the moved element is checked at the same index. Example: [A(1002),
        // null, B(1002)] at i=1 takes B, length becomes 2, B is counted, and the method returns 2
        // with [A, B, null]. The order of the kept nodes is not preserved.
        while (i < length) {
            node = nodes[i];
            if (node == null || node.type != 1002) {
                nodes[i] = nodes[length - 1];
                nodes[length - 1] = null;
                length--;
                i--;
            } else
                count++;
            i++;
        }
        return count;
    }

    @Override
    public void initView() {
        // The layout must be set before ButterKnife.bind, and discovery must exist before
        // initSearchView, which starts a search at once.
        setContentView(R.layout.add_camera_wlan_search);
        ButterKnife.bind(this);
        discovery = new DiscoveryController();
        initSearchView();
        AppConfig.activityList.add(this);
    }

    @Override
    protected void releaseResources() {
        // Undoes the registration added in initView.
        AppConfig.activityList.remove(this);
    }
}
