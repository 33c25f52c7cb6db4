/*
 * Backs a list of rule conditions, one row per Trigger, where each row is a SwipeListLayout that
 * can slide open to show a delete button. getView inflates or reuses a row, fills in the device
 * name, a theme-dependent product icon and the trigger name, and wires clicks to the
 * ConditionListener set through setListener. Every row's swipe callbacks record which layouts are
 * open in openLayouts, a set shared by all rows, and the delete handler consults that set before
 * reporting the deletion. setTriggers swaps the whole list and redraws.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout.SwipeState;
import com.zendevo.zendevo.entity.rule.Trigger;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConditionAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds the adapter's own copy of the triggers, since the constructor and setTriggers copy the
     * entries in. Later changes to the caller's list are not seen until setTriggers is called
     * again.
     */
    private List<Trigger> triggers = new ArrayList<>();
    private ConditionListener listener;
    /**
     * Holds the rows whose swipe layout last reported the Open state. SwipeStatusListener fills
     * and empties it, and the delete click handler reads it.
     */
    private Set<SwipeListLayout> openLayouts = new HashSet<>();

    public ConditionAdapter2(Context context, List<Trigger> triggers) {
        this.inflater = LayoutInflater.from(context);
        this.triggers.addAll(triggers);
    }

    /**
     * Chooses the row icon from the device's product id and the current theme: themeStyle 0
     * selects the lm_ drawable and any other value the dm_ one. Only the chime and video-doorbell
     * ids have their own icons; every other id falls to the camera icon.
     */
    private int getIconRes(String productId) {
        int resId;
        switch (productId) {
            case "standart-chime":
                if (AppConfig.ThemeSettings.themeStyle == 0) {
                    resId = R.drawable.lm_smart_create_chime;
                } else {
                    resId = R.drawable.dm_smart_create_chime;
                }
                break;
            case "standart-video-doorbell":
                if (AppConfig.ThemeSettings.themeStyle == 0) {
                    resId = R.drawable.lm_smart_create_doorbell;
                } else {
                    resId = R.drawable.dm_smart_create_doorbell;
                }
                break;
            default:
                if (AppConfig.ThemeSettings.themeStyle == 0) {
                    resId = R.drawable.lm_smart_create_camera;
                } else {
                    resId = R.drawable.dm_smart_create_camera;
                }
                break;
        }
        return resId;
    }

    @Override
    public int getCount() {
        if (triggers != null) {
            return triggers.size();
        }
        return 0;
    }

    @Override
    public Trigger getItem(int position) {
        if (triggers != null) {
            return triggers.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the contents of the owned list rather than the reference, then notifyDataSetChanged
     * makes the list rebind its visible rows.
     */
    public void setTriggers(List<Trigger> triggers) {
        this.triggers.clear();
        this.triggers.addAll(triggers);
        notifyDataSetChanged();
    }


    public void setListener(ConditionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConditionHolder holder;
        // Views are looked up once per inflated row and cached in a ConditionHolder stored as the
        // tag, so a recycled convertView skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iot_rule_manage_condition_item, null);
            holder = new ConditionHolder();
            holder.swipeLayout = convertView.findViewById(R.id.sl_condition);
            holder.deviceNameView = convertView.findViewById(R.id.tv_device_name);
            holder.functionKeyView = convertView.findViewById(R.id.tv_function_key);
            holder.deleteView = convertView.findViewById(R.id.tv_condition_delete);
            holder.conditionLayout = convertView.findViewById(R.id.ll_iot_rule_condition);
            holder.iconView = convertView.findViewById(R.id.iv_rule_condition_icon);
            // The swipe listener is tied to this row's layout at inflation and stays with it
            // through recycling, so openLayouts tracks layouts, not positions.
            holder.swipeLayout.setOnSwipeStatusListener(new SwipeStatusListener(holder.swipeLayout));
            convertView.setTag(holder);
        } else {
            holder = (ConditionHolder) convertView.getTag();
        }
        // The trigger is captured as final so that the click handlers below, which are rebuilt on
        // every bind, report the trigger shown at bind time.
        final Trigger trigger = triggers.get(position);
        if (trigger != null) {
            if (trigger.getDevice() != null) {
                holder.deviceNameView.setText(AppUtils.getDeviceName(trigger.getDevice().getDeviceId()));
                holder.iconView.setBackgroundResource(getIconRes(trigger.getDevice().getProductId()));
                holder.functionKeyView.setText(trigger.getName());
            } else {
                holder.deviceNameView.setText("");
                holder.iconView.setBackgroundResource(0);
                holder.functionKeyView.setText("");
            }
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // close any swiped-open item, then report the delete
                    if (openLayouts.size() > 0) {
                        for (SwipeListLayout layout : openLayouts) {
                            layout.setStatus(SwipeState.Close, true);
                            openLayouts.remove(layout);
                        }
                    }
                    if (listener != null) {
                        listener.onDeleteClicked(trigger);
                    }
                }
            });
            holder.conditionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConditionClicked(trigger);
                    }
                }
            });
        }
        return convertView;
    }

    private class SwipeStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout layout;

        SwipeStatusListener(SwipeListLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onSwipeStateChanged(SwipeState state) {
            // Opening registers this row's layout in openLayouts after the other entries are
            // handled, and any other state, such as Close, drops it from the set.
            if (state == SwipeState.Open) {
                if (openLayouts.size() > 0) {
                    for (SwipeListLayout layout : openLayouts) {
                        layout.setStatus(SwipeState.Close, true);
                        openLayouts.remove(layout);
                    }
                }
                openLayouts.add(layout);
            } else {
                openLayouts.remove(layout);
            }
        }

        @Override
        public void onSwipeStart() {

        }

        @Override
        public void onSwipeEnd() {

        }
    }

    private class ConditionHolder {
        SwipeListLayout swipeLayout;
        TextView deviceNameView;
        TextView functionKeyView;
        TextView deleteView;
        LinearLayout conditionLayout;
        ImageView iconView;
    }

    /**
     * Implemented by the screen hosting the list; both calls receive the Trigger bound to the
     * clicked row.
     */
    public interface ConditionListener {
        void onDeleteClicked(Trigger trigger);

        void onConditionClicked(Trigger trigger);
    }
}
