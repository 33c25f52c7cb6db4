/*
 * Feeds rule trigger conditions into a list widget, one row per IOTRuleCondition showing the
 * device name, an icon chosen by product type, the rule mode's event text and a swipe-revealed
 * delete control. getView fills a new or recycled row through a view holder and rebinds its click
 * listeners to the current condition each time. Every row's ConditionSwipeListener shares the
 * openLayouts set, so opening one row closes whichever was open. The delete view closes open rows
 * and then calls onConditionDelete, and a tap on the row body calls onConditionEdit on the
 * listener given to setListener. setConditions swaps the contents and asks the list to redraw.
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

import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.entity.IOTRuleCondition;
import com.zendevo.zendevo.global.ThemeSettings;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConditionAdapter extends BaseAdapter {
    /**
     * The adapter's own list; element references are copied in by the constructor and
     * setConditions, so the caller's list can change without affecting the rows until
     * setConditions is called.
     */
    private List<IOTRuleCondition> conditions = new ArrayList<>();
    /**
     * Swiped-open rows, shared by all rows' swipe listeners and delete buttons in this adapter.
     */
    private Set<SwipeListLayout> openLayouts = new HashSet<>();
    private LayoutInflater inflater;
    private ConditionListener listener;

    public ConditionAdapter(Context context, List<IOTRuleCondition> newConditions) {
        inflater = LayoutInflater.from(context);
        this.conditions.addAll(newConditions);
    }

    /**
     * Maps a product type to a drawable, taking the lm_ variant when ThemeSettings.themeStyle is 0
     * and the dm_ variant otherwise. fire_sensor reuses the gas icon, and any unlisted type,
     * including smart_camera, gets the camera icon. A null type throws NullPointerException,
     * because Java cannot switch on a null String.
     */
    private int iconForType(String product) {
        switch (product) {
            case "gas_sensor":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_gas : R.drawable.dm_smart_create_detector_gas;
            case "security_gateway_host":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_gateway : R.drawable.dm_smart_create_gateway;
            case "medical_emergency_button":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_button_medical : R.drawable.dm_smart_create_button_medical;
            case "smart_camera":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_camera : R.drawable.dm_smart_create_camera;
            case "fire_sensor":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_gas : R.drawable.dm_smart_create_detector_gas;
            case "door_chime":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_doorbell : R.drawable.dm_smart_create_doorbell;
            case "bell":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_chime : R.drawable.dm_smart_create_chime;
            case "door_sensor":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_door_magnetic : R.drawable.dm_smart_create_detector_door_magnetic;
            case "infrared_sensor":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_infrared : R.drawable.dm_smart_create_detector_infrared;
            case "water_leak_sensor":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_leakage : R.drawable.dm_smart_create_detector_leakage;
            case "emergency_call_button":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_button_sos : R.drawable.dm_smart_create_button_sos;
            case "smoke_sensor":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_smoke : R.drawable.dm_smart_create_detector_smoke;
            case "remote_control":
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_controller_remote : R.drawable.dm_smart_create_controller_remote;
            default:
                return ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_camera : R.drawable.dm_smart_create_camera;
        }
    }

    @Override
    public int getCount() {
        return conditions != null ? conditions.size() : 0;
    }

    @Override
    public IOTRuleCondition getItem(int position) {
        return conditions != null ? conditions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay valid only until the contents change.
        return position;
    }

    public void setListener(ConditionListener listener) {
        this.listener = listener;
    }


    public void setConditions(List<IOTRuleCondition> newConditions) {
        // Clearing before adding makes the list match newConditions exactly; notifyDataSetChanged
        // then makes the attached list rebuild its visible rows.
        this.conditions.clear();
        this.conditions.addAll(newConditions);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ConditionViewHolder holder;

        // A null view means a fresh inflate: the children are looked up once and kept in a holder
        // stored as the tag, and a swipe listener bound to this row's layout is attached. Recycled
        // views skip all of this and reuse their holder.
        if (view == null) {
            // This is the same row layout the action list uses; it is inflated with no parent, so
            // the root's layout_ attributes are not applied.
            view = inflater.inflate(R.layout.iot_rule_manage_condition_item, null);
            holder = new ConditionViewHolder();
            holder.swipeLayout = view.findViewById(R.id.sl_condition);
            holder.nameView = view.findViewById(R.id.tv_device_name);
            holder.functionView = view.findViewById(R.id.tv_function_key);
            holder.deleteView = view.findViewById(R.id.tv_condition_delete);
            holder.container = view.findViewById(R.id.ll_iot_rule_condition);
            holder.iconView = view.findViewById(R.id.iv_rule_condition_icon);
            holder.swipeLayout.setOnSwipeStatusListener(new ConditionSwipeListener(holder.swipeLayout));

            view.setTag(holder);
        } else {
            holder = (ConditionViewHolder) view.getTag();
        }

        // Held final so that the click listeners below can capture the condition for this
        // position.
        final IOTRuleCondition condition = conditions.get(position);
        if (condition != null) {
            holder.nameView.setText(condition.getDeviceName());

            // The icon is set on every bind from the product type, so each condition needs a
            // non-null product type here.
            holder.iconView.setBackgroundResource(iconForType(condition.getProductType()));
            // Without a rule mode, the function text is cleared.
            if (condition.getRuleMode() != null) {
                holder.functionView.setText(condition.getRuleMode().getEventDescribe());
            } else {
                holder.functionView.setText("");
            }

            // Listeners are installed anew on each bind, so taps on a recycled row report the
            // condition now shown, not an earlier one.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closing every open row before reporting the delete leaves no row swiped open
                    // once the listener acts.
                    if (openLayouts.size() > 0) {
                        for (SwipeListLayout layout : openLayouts) {
                            layout.setStatus(SwipeListLayout.SwipeState.Close, true);
                            openLayouts.remove(layout);
                        }
                    }

                    if (listener != null) {
                        listener.onConditionDelete(condition);
                    }
                }
            });

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConditionEdit(condition);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Row tap callbacks; both receive the condition captured when the row was last bound.
     */
    public interface ConditionListener {
        void onConditionDelete(IOTRuleCondition condition);
        void onConditionEdit(IOTRuleCondition condition);
    }

    private class ConditionViewHolder {
        SwipeListLayout swipeLayout;
        LinearLayout container;
        TextView nameView;
        TextView functionView;
        ImageView iconView;
        TextView deleteView;
    }

    // Keeps at most one row swiped open at a time.
    private class ConditionSwipeListener implements SwipeListLayout.OnSwipeStatusListener {
        /**
         * The row this listener watches, fixed when the row view is first inflated.
         */
        private SwipeListLayout layout;

        ConditionSwipeListener(SwipeListLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onSwipeStateChanged(SwipeListLayout.SwipeState swipeState) {
            if (swipeState == SwipeListLayout.SwipeState.Open) {
                if (openLayouts.size() > 0) {
                    // The loop variable named layout hides the field only inside the loop; the add
                    // below records the field, this listener's own row.
                    for (SwipeListLayout layout : openLayouts) {
                        layout.setStatus(SwipeListLayout.SwipeState.Close, true);
                        openLayouts.remove(layout);
                    }
                }

                openLayouts.add(layout);
            } else {
                // Leaving the Open state takes this row out of the set; if it was not there,
                // nothing changes.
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
}
