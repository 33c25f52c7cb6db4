/*
 * Shows automation rules as list cards, each with the rule name, an on/off toggle, a "more" button
 * and an icon preview of the rule's conditions and actions. getView binds a new or recycled row
 * through a RuleViewHolder. The holder is also the click listener for the toggle and the more
 * button and records the position it was last bound to, so a click looks up the current rule in
 * rules and forwards it to the RuleListener. Cards cycle through four background colours by
 * position. setRules replaces the list and triggers a redraw.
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
import android.widget.ToggleButton;

import com.zendevo.zendevo.entity.IOTRule;
import com.zendevo.zendevo.entity.IOTRuleCondition;
import com.zendevo.zendevo.entity.IOTRuleExecute;
import com.zendevo.zendevo.global.ThemeSettings;
import com.zendevo.zendevo.util.ConvertUtils;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

public class RuleAdapter extends BaseAdapter {
    /**
     * Kept to create preview views at bind time and to convert the preview margin from dp.
     */
    private Context context;
    private List<IOTRule> rules = new ArrayList<>();
    private LayoutInflater inflater;
    private RuleListener listener;

    public RuleAdapter(Context context, List<IOTRule> rules) {
        inflater = LayoutInflater.from(context);
        this.rules.addAll(rules);
        this.context = context;
    }

    /**
     * Same product-type mapping as for condition rows: lm_ drawables when ThemeSettings.themeStyle
     * is 0, dm_ otherwise, the gas icon for fire_sensor and the camera icon for any unlisted type.
     * A null type throws NullPointerException in the String switch.
     */
    private int iconForProduct(String product) {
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

    private void applyItemBackground(int position, View container) {
        // Alpha and background are set on every bind, so a recycled card takes the colour of its
        // new position.
        container.setAlpha(0.8f);
        // Four colours repeat down the list; for example, position 5 gives 5 % 4 = 1, the green
        // background, and position 8 gives 0, blue.
        switch (position % 4) {
            case 0:
                container.setBackgroundResource(R.drawable.shape_iot_rule_item_blue_bg);
                break;
            case 1:
                container.setBackgroundResource(R.drawable.shape_iot_rule_item_green_bg);
                break;
            case 2:
                container.setBackgroundResource(R.drawable.shape_iot_rule_item_red_bg);
                break;
            case 3:
                container.setBackgroundResource(R.drawable.shape_iot_rule_item_orange_bg);
                break;
            default:
                break;
        }
    }

    // Shows condition icons, an arrow, then action icons, truncated when the rule is long.
    private void populatePreview(IOTRule rule, LinearLayout container) {
        // A recycled row still holds the previous rule's icons, so they are cleared before the
        // preview is rebuilt.
        container.removeAllViews();

        int count = 0;
        // A single params object is shared by every child view added below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int)ConvertUtils.dpToPx(10, context);

        // One icon per condition, and count tracks how many slots have been filled; the condition
        // list must not be null for this loop.
        for (IOTRuleCondition condition : rule.getIotRuleConditions()) {
            ImageView imgView = new ImageView(context);
            imgView.setLayoutParams(params);
            imgView.setBackgroundResource(iconForProduct(condition.getProductType()));
            container.addView(imgView);

            count++;
        }

        // At five or more conditions, every condition icon is shown, followed by "...", and the
        // arrow and action icons are left out.
        if (count >= 5) {
            TextView tvDots = new TextView(context);
            tvDots.setLayoutParams(params);
            tvDots.setText("...");
            container.addView(tvDots);
        } else {
            ImageView arrow = new ImageView(context);
            arrow.setLayoutParams(params);
            arrow.setBackgroundResource(R.drawable.smart_list_arrow);
            container.addView(arrow);
            // The arrow takes a slot in count, so with 2 conditions the first action icon brings
            // count to 4.
            count++;

            for (IOTRuleExecute action : rule.getIotRuleExecutes()) {
                ImageView actionView = new ImageView(context);
                actionView.setLayoutParams(params);
                actionView.setBackgroundResource(iconForProduct(action.getProductType()));
                container.addView(actionView);

                count++;

                // Action icons stop after the one that brings count to 6, with a "more" icon
                // added, but only when conditions plus actions exceed 5. For example, 3 conditions
                // and 4 actions give count 3, 4 after the arrow and 5 then 6 after two actions; 7
                // > 5, so "more" follows and the last two actions are not shown. With 2 conditions
                // and 3 actions the count also reaches 6, but the total is 5, so all actions
                // appear with no "more".
                if (count >= 6 && (rule.getIotRuleConditions().size() + rule.getIotRuleExecutes().size()) > 5) {
                    ImageView more = new ImageView(context);
                    more.setLayoutParams(params);
                    more.setBackgroundResource(R.drawable.smart_list_more);
                    container.addView(more);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return rules != null ? rules.size() : 0;
    }

    @Override
    public IOTRule getItem(int position) {
        return rules != null ? rules.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setListener(RuleListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // On a fresh inflate the holder is registered once as the click listener for both the
        // toggle and the more button.
        RuleViewHolder holder = null;

        if (view == null) {
            view= inflater.inflate(R.layout.iot_rule_automation_item, null);
            holder = new RuleViewHolder();
            holder.background = view.findViewById(R.id.ll_rule_automation_bg);
            holder.moreButton = view.findViewById(R.id.iv_rule_more);
            holder.nameView = view.findViewById(R.id.tv_automation_name);
            holder.previewLayout = view.findViewById(R.id.ll_automation_rule_preview);
            holder.toggle = view.findViewById(R.id.tb_automation_rule);

            holder.toggle.setOnClickListener(holder);
            holder.moreButton.setOnClickListener(holder);

            view.setTag(holder);
        } else {
            holder = (RuleViewHolder) view.getTag();
        }

        // The position is refreshed on every bind, so a recycled row's clicks resolve to the rule
        // now shown there.
        holder.setPosition(position);
        IOTRule rule = rules.get(position);
        if (rule != null) {
            holder.nameView.setText(rule.getRuleName());
            // Setting the checked state from the rule on each bind stops a recycled row from
            // showing the toggle state of an earlier rule.
            holder.toggle.setChecked(rule.getStatus());

            applyItemBackground(position, holder.background);

            populatePreview(rule, holder.previewLayout);
        }

        return view;
    }

    public void setRules(List<IOTRule> newRules) {
        this.rules.clear();
        this.rules.addAll(newRules);
        // Clearing before adding makes the list exactly newRules; notifyDataSetChanged makes the
        // list ask for its rows again.
        notifyDataSetChanged();
    }

    public interface RuleListener {
        void onRuleToggled(IOTRule rule, boolean enable);
        void onRuleMoreClicked(IOTRule rule);
    }

    private class RuleViewHolder implements View.OnClickListener {
        LinearLayout background;
        ImageView moreButton;
        TextView nameView;
        ToggleButton toggle;
        LinearLayout previewLayout;

        /**
         * The row position from the last bind, read on each click to find the rule in rules.
         */
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The toggle has already flipped its checked state when the click listener runs,
                // so isChecked() gives the newly requested state and not the old one.
                case R.id.tb_automation_rule:
                    IOTRule r = rules.get(position);
                    if (listener != null) {
                        listener.onRuleToggled(r, toggle.isChecked());
                    }
                    break;
                case R.id.iv_rule_more:
                    IOTRule rule = rules.get(position);
                    if (listener != null) {
                        listener.onRuleMoreClicked(rule);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
