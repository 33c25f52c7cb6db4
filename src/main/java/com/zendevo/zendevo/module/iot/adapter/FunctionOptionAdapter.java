/*
 * Lists Action entries as selectable function options, one row per action showing its name.
 * getView inflates a row or reuses a recycled one through a view holder. Each bound row shows an
 * arrow and hides the selected marker.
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
import com.zendevo.zendevo.entity.rule.Action;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FunctionOptionAdapter extends BaseAdapter {
    /**
     * Filled once by the constructor with references from the caller's list; nothing here changes
     * it afterwards.
     */
    private List<Action> functions = new ArrayList<Action>();
    private LayoutInflater inflater;

    public FunctionOptionAdapter(Context context, List<Action> functions, EIOTEventMode mode) {
        new HashSet<>();
        inflater = LayoutInflater.from(context);
        this.functions.addAll(functions);
    }

    @Override
    public int getCount() {
        return functions != null ? functions.size() : 0;
    }

    @Override
    public Action getItem(int position) {
        return functions != null ? functions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FunctionViewHolder holder;

        // Only a fresh row is inflated and has its children looked up; a recycled row brings its
        // holder in the view tag.
        if (view == null) {
            view = inflater.inflate(R.layout.iot_function_option_item, null);
            holder = new FunctionViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_function_name);
            holder.arrowView = view.findViewById(R.id.iv_iot_func_arrow);
            holder.selectedView = view.findViewById(R.id.iv_iot_func_selected);

            view.setTag(holder);
        } else {
            holder = (FunctionViewHolder) view.getTag();
        }

        Action action = functions.get(position);
        if (action != null) {
            holder.nameView.setText(action.getName());
            // Both visibilities are set on every bind, so a recycled row never keeps a marker from
            // an earlier row.
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.selectedView.setVisibility(View.GONE);
        }

        return view;
    }

    private class FunctionViewHolder {
        TextView nameView;
        ImageView arrowView;
        ImageView selectedView;
    }
}
