package com.zendevo.zendevo.module.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.module.main.compensation.IotDeviceListUtil;

import java.util.ArrayList;

/**
 * The IoT device list (gateways, smoke sensors, ring bells), two device cards per row.
 */
public class IotListAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<IotDevice> devices;

    public IotListAdapter(Context context, ArrayList<IotDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    /** Does not notify the list; the caller does. */
    public void setDevices(ArrayList<IotDevice> devices) {
        this.devices = devices;
    }

    /** Asks the server for the devices' states; changed devices are reloaded and redrawn. */
    public void checkIotStatus() {
        IotDeviceListUtil.queryDefenseStates(devices, this);
    }

    @Override
    public int getCount() {
        return devices != null ? (devices.size() + 1) / 2 : 0;
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int first = position * 2;
        return IotDeviceListUtil.createDeviceView(convertView, devices.get(first),
                first + 1 < devices.size() ? devices.get(first + 1) : null, context, this);
    }
}
