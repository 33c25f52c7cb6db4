/*
 * Feeds a ListView with one row per trigger. The constructor copies the given triggers into the
 * adapter's own list. getView inflates a row or reuses one, caching its child views in a holder
 * stored as the row's tag. Every bound row shows its trigger's name with the arrow visible and the
 * selected mark hidden.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.entity.EIOTEventMode;
import com.zendevo.zendevo.entity.rule.Trigger;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FunctionOptionAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * A private copy, so later changes to the caller's list do not reach the adapter.
     */
    private List<Trigger> triggers = new ArrayList<Trigger>();

    public FunctionOptionAdapter2(Context context, List<Trigger> triggers, EIOTEventMode mode) {
        Set<Trigger> conditionSet = new HashSet<Trigger>();

        inflater = LayoutInflater.from(context);
        this.triggers.addAll(triggers);
    }

    @Override
    public Trigger getItem(int position) {
        if (triggers != null) {
            return triggers.get(position);
        }
        return null;
    }


    @Override
    public int getCount() {
        if (triggers != null) {
            return triggers.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names the same trigger only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FunctionOptionHolder holder = null;
        // A null convertView means no recycled row is offered. The findViewById lookups run only
        // here; a reused row gets its views back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iot_function_option_item, null);

            holder = new FunctionOptionHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_function_name);
            holder.arrowView = (ImageView)convertView.findViewById(R.id.iv_iot_func_arrow);
            holder.selectedView = (ImageView)convertView.findViewById(R.id.iv_iot_func_selected);

            convertView.setTag(holder);
        } else {
            holder = (FunctionOptionHolder)convertView.getTag();
        }

        Trigger item = triggers.get(position);
        if (item != null) {
            holder.nameView.setText(item.getName());

            // Both visibilities are set on every bind because a recycled row keeps whatever state
            // its previous item left.
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.selectedView.setVisibility(View.GONE);
        }

        return convertView;
    }


    private class FunctionOptionHolder {
        TextView nameView;
        ImageView arrowView;
        ImageView selectedView;
    }
}
