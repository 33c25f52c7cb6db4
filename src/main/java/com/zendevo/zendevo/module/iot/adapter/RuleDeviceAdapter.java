/*
 * Lists rule engine devices as rows with a display name and a product icon. The entries are copied
 * into the adapter's own list. getView reuses row views through a holder in the view tag and looks
 * the name up by device id with AppUtils.getDeviceName rather than reading it from the entry. It
 * picks the icon from the product id and AppConfig.ThemeSettings.themeStyle.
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
import com.zendevo.zendevo.entity.RuleEngineDeviceDetail;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RuleDeviceAdapter extends BaseAdapter {
    private List<RuleEngineDeviceDetail> items = new ArrayList();
    private LayoutInflater inflater;
    private Set<Integer> checkIndexes = new HashSet();

    public RuleDeviceAdapter(Context context, List<RuleEngineDeviceDetail> data) {
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(data);
    }

    @Override
    public RuleEngineDeviceDetail getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        RuleDeviceHolder holder;
        if (convertView == null) {
            // Uses the same row layout and view ids as DeviceOptionAdapter.
            convertView = inflater.inflate(R.layout.iot_device_option_item, null);
            holder = new RuleDeviceHolder();
            holder.nameView = convertView.findViewById(R.id.tv_device_name);
            holder.iconView = convertView.findViewById(R.id.iv_iot_device_icon);

            convertView.setTag(holder);
        } else {
            holder = (RuleDeviceHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row as it was.
        RuleEngineDeviceDetail iotDevice = items.get(position);
        if (iotDevice != null) {
            holder.nameView.setText(AppUtils.getDeviceName(iotDevice.getDeviceId()));
            // A null product id throws in this String switch. The chime and doorbell ids get their
            // own icons, and every other id falls back to the camera icon, lm_ when themeStyle is
            // 0 and dm_ otherwise. For example, an unknown id with themeStyle 0 shows
            // lm_smart_create_camera.
            switch (iotDevice.getProductId()) {
                case "standart-chime":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_chime : R.drawable.dm_smart_create_chime);
                    break;
                case "standart-video-doorbell":
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_doorbell : R.drawable.dm_smart_create_doorbell);
                    break;
                default:
                    holder.iconView.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_camera : R.drawable.dm_smart_create_camera);
                    break;
            }


        }


        return convertView;
    }


    private class RuleDeviceHolder {

        TextView nameView;
        ImageView iconView;


    }


}
