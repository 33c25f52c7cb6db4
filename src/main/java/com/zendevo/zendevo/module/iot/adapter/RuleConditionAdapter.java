/*
 * Lists a rule's conditions as swipeable rows. Each row shows a device icon, the device name and
 * an event description, and swiping reveals a delete action. getView binds each IOTRuleExecute to
 * a recycled row and resets the delete and row click handlers so they report that item to the
 * ConditionActionListener. A per-row SwipeStatusListener maintains the openedLayouts set shared by
 * all rows. When a row opens, rows already recorded as open are closed and dropped before the new
 * one is added, and pressing delete also closes recorded rows before the listener is told.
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
import com.zendevo.zendevo.entity.IOTRuleExecute;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RuleConditionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<IOTRuleExecute> conditions = new ArrayList<IOTRuleExecute>();
    /**
     * Optional; clicks do nothing until setListener provides one.
     */
    private ConditionActionListener listener;

    /**
     * Swipe layouts recorded as open, shared by every row's SwipeStatusListener and the delete
     * handlers.
     */
    private Set<SwipeListLayout> openedLayouts = new HashSet<SwipeListLayout>();


    public RuleConditionAdapter(Context context, List<IOTRuleExecute> conditions) {
        inflater = LayoutInflater.from(context);
        // The conditions are copied, so changes to the caller's list show up only through
        // setConditions.
        this.conditions.addAll(conditions);
    }


    /**
     * Maps a product type to its condition icon, from the lm_ set when themeStyle is 0 and the dm_
     * set otherwise. Unknown keys get the camera icon, and "fire_sensor" shares the gas sensor
     * icon. A null key makes the String switch throw NullPointerException.
     */
    private int getIconRes(String productKey) {
        int iconRes = R.drawable.lm_smart_create_camera;
        switch (productKey) {
            case "smart_camera":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_camera : R.drawable.dm_smart_create_camera;
                break;
            case "security_gateway_host":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_gateway : R.drawable.dm_smart_create_gateway;
                break;
            case "remote_control":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_controller_remote : R.drawable.dm_smart_create_controller_remote;
                break;

            case "infrared_sensor":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_infrared : R.drawable.dm_smart_create_detector_infrared;
                break;
            case "smoke_sensor":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_smoke : R.drawable.dm_smart_create_detector_smoke;
                break;
            case "gas_sensor":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_gas : R.drawable.dm_smart_create_detector_gas;
                break;
            case "water_leak_sensor":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_leakage : R.drawable.dm_smart_create_detector_leakage;
                break;
            case "door_sensor":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_door_magnetic : R.drawable.dm_smart_create_detector_door_magnetic;
                break;
            case "emergency_call_button":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_button_sos : R.drawable.dm_smart_create_button_sos;
                break;
            case "medical_emergency_button":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_button_medical : R.drawable.dm_smart_create_button_medical;
                break;
            case "door_chime":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_doorbell : R.drawable.dm_smart_create_doorbell;
                break;
            case "bell":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_chime : R.drawable.dm_smart_create_chime;
                break;
            case "fire_sensor":
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_detector_gas : R.drawable.dm_smart_create_detector_gas;
                break;
            default:
                iconRes = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_camera : R.drawable.dm_smart_create_camera;
                break;
        }
        return iconRes;
    }

    @Override
    public IOTRuleExecute getItem(int position) {
        if (conditions != null) {
            return conditions.get(position);
        }
        return null;
    }

    public void setListener(ConditionActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents of the owned list and notifies the ListView so it redraws every row.
     */
    public void setConditions(List<IOTRuleExecute> executes) {
        this.conditions.clear();
        this.conditions.addAll(executes);

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (conditions != null) {
            return conditions.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConditionHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iot_rule_manage_condition_item, null);

            holder = new ConditionHolder();

            holder.swipeLayout = (SwipeListLayout)convertView.findViewById(R.id.sl_condition);
            holder.deviceNameView = (TextView)convertView.findViewById(R.id.tv_device_name);
            holder.functionKeyView = (TextView)convertView.findViewById(R.id.tv_function_key);
            holder.deleteView = (TextView)convertView.findViewById(R.id.tv_condition_delete);
            holder.iconView = (ImageView)convertView.findViewById(R.id.iv_rule_condition_icon);
            holder.conditionLayout = (LinearLayout)convertView.findViewById(R.id.ll_iot_rule_condition);
            // The swipe listener belongs to the layout, not the item, so it is attached once per
            // inflated row. The click handlers below depend on the item and are set on each bind.
            holder.swipeLayout.setOnSwipeStatusListener(new SwipeStatusListener(holder.swipeLayout));

            convertView.setTag(holder);
        } else {
            holder = (ConditionHolder)convertView.getTag();
        }

        IOTRuleExecute item = conditions.get(position);
        if (item != null) {
            holder.deviceNameView.setText(item.getDeviceName());
            // Requires a non-null product type, because getIconRes switches on it.
            holder.iconView.setBackgroundResource(getIconRes(item.getProductType()));
            // Without a rule mode the function text is cleared.
            if (item.getRuleMode() != null)
                holder.functionKeyView.setText(item.getRuleMode().getEventDescribe());
            else
                holder.functionKeyView.setText("");


            // Replaced on every bind so a recycled row deletes the item it now shows, not an
            // earlier one; item is captured as an effectively final local.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any row recorded as open, including this one, is closed with animation and
                    // removed from the set before the delete is reported.
                    if (openedLayouts.size() > 0) {
                        Iterator<SwipeListLayout> iterator = openedLayouts.iterator();
                        for (; iterator.hasNext(); ) {
                            SwipeListLayout layout = iterator.next();
                            layout.setStatus(SwipeListLayout.SwipeState.Close, true);
                            openedLayouts.remove(layout);
                        }
                    }

                    if (listener != null) {
                        listener.onConditionDelete(item);
                    }
                }
            });

            // Reset on every bind for the same reason as the delete handler; the listener decides
            // what a tap on the condition does.
            holder.conditionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConditionClick(item);
                    }
                }
            });
        }

        return convertView;
    }


    private class ConditionHolder {
        SwipeListLayout swipeLayout;
        TextView deviceNameView;
        TextView functionKeyView;
        TextView deleteView;
        ImageView iconView;
        LinearLayout conditionLayout;
    }

    /**
     * One instance per inflated row, holding the swipe layout it reports for.
     */
    private class SwipeStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout swipeLayout;

        SwipeStatusListener(SwipeListLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        @Override
        public void onSwipeStateChanged(SwipeListLayout.SwipeState status) {
            // An opening row first closes and forgets the rows recorded as open, then records
            // itself. Any other state, such as a close, just removes it from the set.
            if (status == SwipeListLayout.SwipeState.Open) {
                //记录到打开的layout
                if (openedLayouts.size() > 0) {
                    Iterator<SwipeListLayout> iterator = openedLayouts.iterator();
                    for (; iterator.hasNext(); ) {
                        SwipeListLayout layout = iterator.next();
                        layout.setStatus(SwipeListLayout.SwipeState.Close, true);
                        openedLayouts.remove(layout);
                    }
                }
                openedLayouts.add(swipeLayout);
            } else {
                openedLayouts.remove(swipeLayout);
            }
        }

        /**
         * The start and end of a drag need no handling; only the settled state is tracked.
         */
        @Override
        public void onSwipeStart() {

        }

        @Override
        public void onSwipeEnd() {

        }
    }


    /**
     * Both callbacks receive the IOTRuleExecute the row was last bound to.
     */
    public interface ConditionActionListener {
        void onConditionDelete(IOTRuleExecute execute);

        void onConditionClick(IOTRuleExecute execute);
    }
}
