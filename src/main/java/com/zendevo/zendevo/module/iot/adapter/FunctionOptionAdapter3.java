/*
 * Lists IOTDeviceFunction entries as rows that show the event description of each function's mode,
 * and marks the row whose mode is the one given at construction. The entries are copied into the
 * adapter's own list. getView reuses row views through a holder kept in the view tag and sets the
 * text and the marker's visibility again on every call.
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
import com.zendevo.zendevo.entity.IOTDeviceFunction;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FunctionOptionAdapter3 extends BaseAdapter {
    private List<IOTDeviceFunction> items = new ArrayList();
    private LayoutInflater inflater;
    private Set<Integer> checkIndexes = new HashSet();
    /**
     * The mode whose row gets the marker. It is set only by the constructor here, and a null value
     * marks no row.
     */
    EIOTEventMode eventMode;

    public FunctionOptionAdapter3(Context context, List<IOTDeviceFunction> data, EIOTEventMode defaultMode) {
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(data);
        eventMode = defaultMode;
    }

    @Override
    public IOTDeviceFunction getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        FunctionOptionHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.iot_function_option_item, null);
            holder = new FunctionOptionHolder();
            holder.nameView = convertView.findViewById(R.id.tv_function_name);
            ImageView arrowView = convertView.findViewById(R.id.iv_iot_func_arrow);
            holder.iconView = convertView.findViewById(R.id.iv_iot_func_selected);

            convertView.setTag(holder);
        } else {
            holder = (FunctionOptionHolder) convertView.getTag();
        }
        IOTDeviceFunction func = items.get(position);
        if (func != null) {
            // Rows whose function or mode is null are left as the recycled view last showed them.
            if (func.getFuncMode() != null) {
                holder.nameView.setText(func.getFuncMode().getEventDescribe());
                // Modes are compared with ==, so only the same instance as eventMode shows the
                // marker. Every other row hides it with GONE, which also removes the space it
                // takes.
                holder.iconView.setVisibility(func.getFuncMode() == eventMode ? View.VISIBLE : View.GONE);
            }


        }


        return convertView;
    }


    private class FunctionOptionHolder {

        TextView nameView;
        ImageView iconView;


    }


}
