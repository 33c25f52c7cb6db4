/*
 * Lists automation rules as rows that show the rule's name, an on/off toggle, a colour-cycled
 * background and a strip of product icons for the rule's triggers and actions. The rules are
 * copied into the adapter's own list, and replaceRules swaps that list and calls
 * notifyDataSetChanged. Each row's holder is the click listener for its toggle and its more
 * button. getView stores the current position in the holder, and a click reports the rule at that
 * position to the OnRuleActionListener set with setListener.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.rule.Action;
import com.zendevo.zendevo.entity.rule.RuleEngine;
import com.zendevo.zendevo.entity.rule.Trigger;
import com.zendevo.zendevo.util.ConvertUtils;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

public class RuleAutomationAdapter extends BaseAdapter {
    private List<RuleEngine> rules = new ArrayList();
    private LayoutInflater inflater;
    private OnRuleActionListener actionListener;
    private Context context;

    /**
     * The rules are copied, so the caller's list can change without affecting the rows. A null
     * list throws from addAll.
     */
    public RuleAutomationAdapter(Context context, List<RuleEngine> data) {
        this.inflater = LayoutInflater.from(context);
        this.rules.addAll(data);
        this.context = context;
    }

    @Override
    public RuleEngine getItem(int position) {
        return rules != null ? rules.get(position) : null;
    }

    public void setListener(OnRuleActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return rules != null ? rules.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        RuleAutomationHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iot_rule_automation_item, null);
            holder = new RuleAutomationHolder();
            holder.rootLayout = convertView.findViewById(R.id.ll_rule_automation_bg);
            holder.moreView = convertView.findViewById(R.id.iv_rule_more);
            holder.nameView = convertView.findViewById(R.id.tv_automation_name);
            holder.previewLayout = convertView.findViewById(R.id.ll_automation_rule_preview);
            holder.toggle = convertView.findViewById(R.id.tb_automation_rule);
            // Listeners are attached once per inflated view, with the holder as listener, so a
            // recycled row keeps them and only the stored position changes.
            holder.toggle.setOnClickListener(holder);
            holder.moreView.setOnClickListener(holder);

            convertView.setTag(holder);
        } else {
            holder = (RuleAutomationHolder) convertView.getTag();
        }
        // The position must be refreshed on every bind, or a click on a recycled row would act on
        // the rule it showed before.
        holder.setPosition(position);
        RuleEngine rule = rules.get(position);
        if (rule != null) {
            holder.nameView.setText(rule.getName());
            // The toggle is set on every bind. "started" checks it, and any other value or a
            // missing state unchecks it.
            holder.toggle.setChecked(rule.getState() != null && "started".equals(rule.getState().getValue()));

            applyItemBackground(position, holder.rootLayout);
            populatePreview(rule, holder.previewLayout);
        }


        return convertView;
    }

    private void applyItemBackground(int position, View view) {
        // Every row is drawn at 80% opacity, and the background cycles blue, green, red, orange by
        // position. Position 5 gives 5 % 4 = 1, so that row is green.
        view.setAlpha(0.8f);
        switch (position % 4) {
            case 0:
                view.setBackgroundResource(R.drawable.shape_iot_rule_item_blue_bg);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.shape_iot_rule_item_green_bg);
                break;

            case 2:
                view.setBackgroundResource(R.drawable.shape_iot_rule_item_red_bg);
                break;

            case 3:
                view.setBackgroundResource(R.drawable.shape_iot_rule_item_orange_bg);
                break;
        }
    }

    private void populatePreview(RuleEngine rule, LinearLayout previewLayout) {

        // Clearing first is needed because a recycled row would otherwise keep the icons of its
        // earlier rule and add new ones after them.
        previewLayout.removeAllViews();
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParam.rightMargin = (int) ConvertUtils.dpToPx(10, context);
        int total = 0;
        //条件
        for (Trigger trigger : rule.getTriggers()) {
            // Every trigger adds an icon, with no cap in this loop. A trigger without a device or
            // product id still adds an ImageView with no background.
            ImageView icon = new ImageView(context);
            icon.setLayoutParams(iconParam);
            if (trigger.getDevice() != null && !TextUtils.isEmpty(trigger.getDevice().getProductId())) {
                icon.setBackgroundResource(getProductIconRes(trigger.getDevice().getProductId()));
            }
            previewLayout.addView(icon);
            total++;

        }
        // Five or more triggers end the strip with a "..." text, and no arrow or action icons are
        // shown. With four or fewer triggers, the arrow and the action icons follow.
        if (total >= 5) {
            TextView more = new TextView(context);
            more.setLayoutParams(iconParam);
            more.setText("...");
            previewLayout.addView(more);
        } else {
            ImageView arrowView = new ImageView(context);
            arrowView.setLayoutParams(iconParam);
            arrowView.setBackgroundResource(R.drawable.smart_list_arrow);
            previewLayout.addView(arrowView);
            total++;
            //执行
            for (Action action : rule.getActions()) {
                ImageView icon = new ImageView(context);
                icon.setLayoutParams(iconParam);
                if (action.getConfiguration() != null && !TextUtils.isEmpty(action.getConfiguration().getProductId())) {
                    icon.setBackgroundResource(getProductIconRes(action.getConfiguration().getProductId()));
                }
                previewLayout.addView(icon);
                total++;
                // total counts every child so far, the arrow included. Take 2 triggers and 4
                // actions: the arrow makes total 3, the third action makes it 6, and 2 + 4 > 5, so
                // the more icon replaces the fourth action. With 2 triggers and 3 actions, total
                // also reaches 6, but the sum is 5, so all actions show and no more icon is added.
                if (total >= 6 && rule.getTriggers().size() + rule.getActions().size() > 5) {
                    ImageView more = new ImageView(context);
                    more.setLayoutParams(iconParam);
                    more.setBackgroundResource(R.drawable.smart_list_more);
                    previewLayout.addView(more);
                    break;
                }
            }
        }


    }

    /**
     * Picks the lm_ drawable when themeStyle is 0 and the dm_ drawable otherwise. Any id other
     * than the two listed gets the camera icon. A null id would throw in the String switch, and
     * populatePreview avoids that by checking isEmpty first.
     */
    private int getProductIconRes(String productId) {
        int res;
        switch (productId) {
            case "standart-chime":
                res = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_chime : R.drawable.dm_smart_create_chime;
                break;
            case "standart-video-doorbell":
                res = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_doorbell : R.drawable.dm_smart_create_doorbell;
                break;
            default:
                res = AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_smart_create_camera : R.drawable.dm_smart_create_camera;
                break;


        }
        return res;
    }


    /**
     * The old rules are cleared before the copy, so a null argument throws with the list already
     * empty.
     */
    public void replaceRules(List<RuleEngine> data) {
        this.rules.clear();
        this.rules.addAll(data);
        notifyDataSetChanged();

    }

    private class RuleAutomationHolder implements View.OnClickListener {

        TextView nameView;
        LinearLayout rootLayout, previewLayout;
        ToggleButton toggle;
        ImageView moreView;

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tb_automation_rule:
                    // ToggleButton flips its checked state before calling the click listener, so
                    // isChecked gives the new state the user chose.
                    RuleEngine rule = rules.get(position);
                    if (actionListener != null) {
                        actionListener.onToggle(rule, toggle.isChecked());
                    }
                    break;
                case R.id.iv_rule_more:
                    RuleEngine ruleMore = rules.get(position);
                    if (actionListener != null) {
                        actionListener.onMoreClick(ruleMore);
                    }
                    break;

            }
        }
    }

    /**
     * onToggle receives the rule and its new checked state, and onMoreClick receives the rule
     * whose more button was tapped.
     */
    public interface OnRuleActionListener {
        public void onToggle(RuleEngine rule, boolean open);

        public void onMoreClick(RuleEngine rule);
    }

}
