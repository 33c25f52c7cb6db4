/*
 * Backs a list of smart-detection switches where each row shows an icon, a label and a toggle.
 * getView maps the switch's name to an icon and label for five known detection types. It sets the
 * toggle's checked state and the icon's enabled state from whether the value equals 1. The holder
 * in each row's tag keeps the switch last bound to it. On a toggle click it reports that switch,
 * with 1 or 0, to the listener set through setOnSwitchChangeListener. setEnabled turns every
 * toggle on or off the next time rows are bound.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.entity.SmartSwitch;
import com.generalcomp.pixelshome.R;

import java.util.List;

public class SmartSwitchAdapter extends BaseAdapter {

    private Context context;
    private List<SmartSwitch> switches;
    private SwitchChangeListener listener;
    /**
     * Applied to each row's toggle in getView; starts true.
     */
    private boolean enabled = true;

    public SmartSwitchAdapter(Context context, List<SmartSwitch> switches) {
        new Handler();
        this.context = context;
        this.switches = switches;
    }

    public void setOnSwitchChangeListener(SwitchChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Does not redraw by itself; rows show the new state only when getView runs for them again.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        if (switches != null)
            return switches.size();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return switches.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SwitchItemHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.intelligent_recognition_switch_item, null);
            holder = new SwitchItemHolder();
            holder.toggleButton = view.findViewById(R.id.tb_smart_detection);
            holder.nameView = view.findViewById(R.id.tv_smart_detection_name);
            holder.iconView = view.findViewById(R.id.iv_smart_detection_icon);
            // Only the toggle gets a click listener. A ToggleButton flips its checked state before
            // calling the listener, so onClick reads the new state.
            holder.toggleButton.setOnClickListener(holder);
            view.setTag(holder);
        } else {
            holder = (SwitchItemHolder) view.getTag();
        }
        SmartSwitch ss = switches.get(i);
        if (ss != null) {
            holder.setSwitch(ss);
            // For example, switch_human_detect with value 1 gives the human icon and label, a
            // checked toggle and an enabled icon; any value other than 1 leaves both off.
            if ("switch_face_detect".equals(ss.getSwitch_name())) {
                holder.iconView.setBackgroundResource(R.drawable.setting_face_detection);
                holder.nameView.setText(R.string.face_detection);
                holder.toggleButton.setChecked(1 == ss.getSwitch_value());
                holder.iconView.setEnabled(1 == ss.getSwitch_value());
            } else if ("switch_human_detect".equals(ss.getSwitch_name())) {
                holder.iconView.setBackgroundResource(R.drawable.setting_human_detection);
                holder.nameView.setText(R.string.human_detection);
                holder.toggleButton.setChecked(1 == ss.getSwitch_value());
                holder.iconView.setEnabled(1 == ss.getSwitch_value());
            } else if ("switch_animal_detect".equals(ss.getSwitch_name())) {
                holder.iconView.setBackgroundResource(R.drawable.setting_animal_detection);
                holder.nameView.setText(R.string.s_animal_detection);
                holder.toggleButton.setChecked(1 == ss.getSwitch_value());
                holder.iconView.setEnabled(1 == ss.getSwitch_value());
            } else if ("switch_car_detect".equals(ss.getSwitch_name())) {
                holder.iconView.setBackgroundResource(R.drawable.setting_car_detection);
                holder.nameView.setText(R.string.s_car_detection);
                holder.toggleButton.setChecked(1 == ss.getSwitch_value());
                holder.iconView.setEnabled(1 == ss.getSwitch_value());
            } else if ("switch_delivery_detect".equals(ss.getSwitch_name())) {
                // This branch sets only the icon and label; its checked and enabled states come
                // from the two lines after the chain.
                holder.iconView.setBackgroundResource(R.drawable.setting_package_detection);
                holder.nameView.setText(R.string.s_package_detection);
            }
            // These run for every non-null switch, including names that match none of the five, so
            // toggle and icon state are refreshed even when the icon and label are not.
            holder.toggleButton.setChecked(1 == ss.getSwitch_value());
            holder.iconView.setEnabled(1 == ss.getSwitch_value());
        }
        // This is outside the null check, so a row bound to a null entry still follows the
        // adapter-wide flag.
        holder.toggleButton.setEnabled(enabled);
        return view;
    }

    private class SwitchItemHolder implements View.OnClickListener {
        SmartSwitch switchModel;
        ToggleButton toggleButton;
        TextView nameView;
        ImageView iconView;

        public void setSwitch(SmartSwitch ss) {
            this.switchModel = ss;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tb_smart_detection) {
                if (listener != null) {
                    // Checked maps to 1 and unchecked to 0, the same encoding getView reads from
                    // getSwitch_value.
                    listener.onSwitchChanged(switchModel, toggleButton.isChecked() ? 1 : 0);
                }
            }
        }
    }

    /**
     * Receives the switch that was bound to the clicked row and its new value, 1 or 0.
     */
    public interface SwitchChangeListener {
        void onSwitchChanged(SmartSwitch ss, int switch_value);
    }
}
