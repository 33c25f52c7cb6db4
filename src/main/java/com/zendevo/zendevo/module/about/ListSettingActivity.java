/*
 * Shows the devices from AppConfig.devices, cameraList and hiddenDevices in one sorted list that
 * can be reordered. initControl copies the three lists into a new list and sorts it by Device's
 * natural order. It then hands that same list to both the adapter and a SortCallback, so moves the
 * callback makes change what the adapter shows. The back button calls doBack.
 */
package com.zendevo.zendevo.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.module.about.adapter.ListSettingAdapter;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.Collections;

public class ListSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.rcl_list_setting)
    RecyclerView mRecyclerView;


    private void initControl() {
        mNavigateTitle.setText(getResources().getString(R.string.list_setting_tittle_bar));
        // A new list is built so that sorting and drag moves reorder only this copy, not the
        // AppConfig lists themselves.
        ArrayList<Device> list = new ArrayList<>();
        list.addAll(AppConfig.devices);

        list.addAll(AppConfig.cameraList);

        list.addAll(AppConfig.hiddenDevices);

        // Sorting happens once, before the adapter sees the list. After that, only drag moves
        // change the order.
        Collections.sort(list);

        ListSettingAdapter adapter = new ListSettingAdapter(mRecyclerView, list, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // The callback must get the same list instance as the adapter, because it swaps items in
        // that list and only notifies the adapter of the move.
        adapter.setMoveListener(new SortCallback(this,list,adapter));

    }

    @Override
    public void create() {
        setContentView(R.layout.activity_list_setting);
        ButterKnife.bind(this);
        initControl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @OnClick({R.id.btn_navigate_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                doBack();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRelease() {

    }
}
