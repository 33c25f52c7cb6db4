/*
 * Lists IOTDeviceFuncDetail entries as rows that show each device's name and an icon picked from
 * its product type. The constructor copies the given entries into the adapter's own list. getView
 * inflates iot_device_option_item only when there is no view to recycle, keeps the two child views
 * in a holder stored as the view's tag, and rebinds them on every call. Each icon has a light and
 * a dark variant, chosen from AppConfig.ThemeSettings.themeStyle at bind time, so a theme change
 * shows once rows are rebound.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.IOTDeviceFuncDetail;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceOptionAdapter extends BaseAdapter {
    /**
     * Holds the adapter's own copy of the entries, which getCount and getItem read, so later
     * changes to the caller's list do not reach the rows.
     */
    private List<IOTDeviceFuncDetail> items = new ArrayList();
    private LayoutInflater inflater;
    private Set<Integer> checkIndexes = new HashSet();

    /**
     * A null list throws from addAll, and an empty list gives a count of zero.
     */
    public DeviceOptionAdapter(Context context, List<IOTDeviceFuncDetail> data) {
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(data);
    }

    @Override
    public IOTDeviceFuncDetail getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id, so the same entry at another index gets another id.
        return i;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        DeviceOptionHolder holder;
        // A view is inflated only when none is offered for reuse, and the holder spares the
        // findViewById lookups on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iot_device_option_item, null);
            holder = new DeviceOptionHolder();
            holder.nameView = convertView.findViewById(R.id.tv_device_name);
            holder.iconView = convertView.findViewById(R.id.iv_iot_device_icon);

            convertView.setTag(holder);
        } else {
            holder = (DeviceOptionHolder) convertView.getTag();
        }
        // Entries are read straight from the list, so a position outside 0..size-1 throws. A null
        // entry skips binding and leaves the recycled view's old name and icon.
        IOTDeviceFuncDetail iotDevice = items.get(position);
        if (iotDevice != null) {
            holder.nameView.setText(iotDevice.getDeviceName());
            // A switch on a String throws NullPointerException when getProductType returns null.
            // Each case picks the lm_ drawable when themeStyle is 0 and the dm_ drawable for any
            // other value. For example, a door_sensor row with themeStyle 1 gets
            // dm_smart_create_detector_door_magnetic.
            switch (iotDevice.getProductType()) {
                case "smart_camera":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_camera : R.drawable.dm_smart_create_camera);
                    break;

                case "security_gateway_host":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_gateway : R.drawable.dm_smart_create_gateway);
                    break;

                case "infrared_sensor":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_infrared : R.drawable.dm_smart_create_detector_infrared);
                    break;
                case "door_sensor":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_door_magnetic : R.drawable.dm_smart_create_detector_door_magnetic);
                    break;
                case "gas_sensor":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_gas : R.drawable.dm_smart_create_detector_gas);
                    break;

                case "water_leak_sensor":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_leakage : R.drawable.dm_smart_create_detector_leakage);
                    break;
                case "smoke_sensor":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_smoke : R.drawable.dm_smart_create_detector_smoke);
                    break;
                // fire_sensor uses the same gas detector drawables as gas_sensor.
                case "fire_sensor":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_gas : R.drawable.dm_smart_create_detector_gas);
                    break;
                // gateway_camera uses the same camera drawables as smart_camera.
                case "gateway_camera":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_camera : R.drawable.dm_smart_create_camera);
                    break;

                case "door_chime":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_doorbell : R.drawable.dm_smart_create_doorbell);

                    break;
                case "bell":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_chime : R.drawable.dm_smart_create_chime);
                    break;
                case "remote_control":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_controller_remote : R.drawable.dm_smart_create_controller_remote);
                    break;
                case "medical_emergency_button":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_button_medical : R.drawable.dm_smart_create_button_medical);
                    break;
                case "emergency_call_button":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_button_sos : R.drawable.dm_smart_create_button_sos);

                    break;
                // Any product type not listed clears the background with resource id 0, so a
                // recycled row does not keep the icon of the device it showed before.
                default:
                    holder.iconView.setBackgroundResource(0);
                    break;
            }


        }


        return convertView;
    }


    /**
     * Holds the name and icon views of one inflated row, kept in that row view's tag.
     */
    private class DeviceOptionHolder {

        TextView nameView;
        ImageView iconView;


    }


}
