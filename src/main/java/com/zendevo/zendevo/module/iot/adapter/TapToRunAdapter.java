/*
 * Backs a list of tap-to-run rules, one row per IOTRule, showing the rule name over a coloured
 * background with two image buttons, run and more. Each row's holder also acts as the click
 * listener for both buttons and remembers the position it was last bound to. A click looks up the
 * rule at that position in the adapter's list and forwards it to the TapToRunListener set through
 * setListener. setRules replaces the list and redraws.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.entity.IOTRule;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

public class TapToRunAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<IOTRule> rules = new ArrayList<>();
    private TapToRunListener listener;

    public TapToRunAdapter(Context context, List<IOTRule> rules) {
        this.inflater = LayoutInflater.from(context);
        this.rules.addAll(rules);
    }

    /**
     * Rotates four background shapes by position in the order blue, green, red, orange; position 5
     * gives 5 % 4 = 1, so green, and position 8 starts over at blue. Alpha 0.8 is applied on every
     * bind.
     */
    private void applyBackground(int position, View bgImage) {
        bgImage.setAlpha(0.8f);
        switch (position % 4) {
            case 0:
                bgImage.setBackgroundResource(R.drawable.shape_iot_rule_item_blue_bg);
                break;
            case 1:
                bgImage.setBackgroundResource(R.drawable.shape_iot_rule_item_green_bg);
                break;
            case 2:
                bgImage.setBackgroundResource(R.drawable.shape_iot_rule_item_red_bg);
                break;
            case 3:
                bgImage.setBackgroundResource(R.drawable.shape_iot_rule_item_orange_bg);
                break;
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        if (rules != null) {
            return rules.size();
        }
        return 0;
    }

    @Override
    public IOTRule getItem(int position) {
        if (rules != null) {
            return rules.get(position);
        }
        return null;
    }

    /**
     * Copies the entries into the owned list and notifies, so the visible rows rebind with the new
     * names and positions.
     */
    public void setRules(List<IOTRule> rules) {
        this.rules.clear();
        this.rules.addAll(rules);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setListener(TapToRunListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TapToRunHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iot_rule_tap_to_run_item, null);
            holder = new TapToRunHolder();
            holder.bgLayout = convertView.findViewById(R.id.fl_tap_to_run_bg);
            holder.moreView = convertView.findViewById(R.id.iv_rule_more);
            holder.nameView = convertView.findViewById(R.id.tv_tap_to_run_name);
            holder.runView = convertView.findViewById(R.id.iv_tap_to_run);
            // The holder itself is the listener, so one listener object serves both buttons of a
            // row for the row's whole life.
            holder.runView.setOnClickListener(holder);
            holder.moreView.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (TapToRunHolder) convertView.getTag();
        }
        // Must run on every bind, because a recycled row keeps its holder. Without updating the
        // position, its clicks would report the rule of the row it showed before.
        holder.setPosition(position);
        IOTRule rule = rules.get(position);
        if (rule != null) {
            holder.nameView.setText(rule.getRuleName());
            applyBackground(position, holder.bgLayout);
        }
        return convertView;
    }

    private class TapToRunHolder implements View.OnClickListener {
        FrameLayout bgLayout;
        TextView nameView;
        ImageView runView;
        ImageView moreView;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Tells the two buttons apart by view id and reads the rule from rules at click time, so
         * it reflects the list as it stands when clicked, not when bound.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_tap_to_run:
                    IOTRule rule = rules.get(position);
                    if (listener != null) {
                        listener.onRunClicked(rule);
                    }
                    break;
                case R.id.iv_rule_more:
                    rule = rules.get(position);
                    if (listener != null) {
                        listener.onMoreClicked(rule);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public interface TapToRunListener {
        void onRunClicked(IOTRule rule);

        void onMoreClicked(IOTRule rule);
    }
}
