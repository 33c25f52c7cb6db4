/*
 * Backs a display-only strip of smart-detection types where each item is an icon and a label, with
 * no toggle. The switch name picks one of five icon and label pairs, and the icon is enabled only
 * when the switch value equals 1. Rows are inflated once and rebound through a holder stored in
 * the view's tag. The list is set only in the constructor, since no setter exists.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.entity.SmartSwitch;
import com.generalcomp.pixelshome.R;

import java.util.List;

public class SmartSwitchHorizontalAdapter extends BaseAdapter {

    private Context context;
    private List<SmartSwitch> switches;

    public SmartSwitchHorizontalAdapter(Context context, List<SmartSwitch> switches) {
        this.context = context;
        this.switches = switches;
    }

    @Override
    public int getCount() {
        if (switches != null)
            return switches.size();
        // A null list gives zero items.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return switches.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HorizontalItemHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.smart_switch_horizontal_item, null);
            holder = new HorizontalItemHolder();
            holder.nameView = view.findViewById(R.id.tv_smart_detect_name);
            holder.iconView = view.findViewById(R.id.iv_smart_detect_icon);
            view.setTag(holder);
        } else {
            holder = (HorizontalItemHolder) view.getTag();
        }
        SmartSwitch ss = switches.get(i);
        // A null entry or an unrecognised name changes nothing, so the recycled row keeps the
        // views of its last binding.
        if (ss != null) {
            // The names match those in the toggle list and use the same drawables, but the labels
            // come from the intelligent_recognition strings. For example, switch_car_detect with
            // value 0 shows the car icon disabled, and with value 1 enabled.
            if ("switch_face_detect".equals(ss.getSwitch_name())) {
                holder.iconView.setBackgroundResource(R.drawable.setting_face_detection);
                holder.nameView.setText(R.string.intelligent_recognition_face);
                holder.iconView.setEnabled(1 == ss.getSwitch_value());
            } else if ("switch_human_detect".equals(ss.getSwitch_name())) {
                holder.iconView.setBackgroundResource(R.drawable.setting_human_detection);
                holder.nameView.setText(R.string.intelligent_recognition_human);
                holder.iconView.setEnabled(1 == ss.getSwitch_value());
            } else if ("switch_animal_detect".equals(ss.getSwitch_name())) {
                holder.iconView.setBackgroundResource(R.drawable.setting_animal_detection);
                holder.nameView.setText(R.string.intelligent_recognition_animal);
                holder.iconView.setEnabled(1 == ss.getSwitch_value());
            } else if ("switch_car_detect".equals(ss.getSwitch_name())) {
                holder.iconView.setBackgroundResource(R.drawable.setting_car_detection);
                holder.nameView.setText(R.string.intelligent_recognition_car);
                holder.iconView.setEnabled(1 == ss.getSwitch_value());
            } else if ("switch_delivery_detect".equals(ss.getSwitch_name())) {
                holder.iconView.setBackgroundResource(R.drawable.setting_package_detection);
                holder.nameView.setText(R.string.intelligent_recognition_package);
                holder.iconView.setEnabled(1 == ss.getSwitch_value());
            }
        }
        return view;
    }

    private class HorizontalItemHolder {
        TextView nameView;
        ImageView iconView;
    }
}
