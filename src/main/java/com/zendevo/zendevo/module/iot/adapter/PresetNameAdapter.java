/*
 * Shows each string of a name array as a row, reusing row views through a holder stored in the
 * view tag.
 */
package com.zendevo.zendevo.module.iot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.generalcomp.pixelshome.R;

public class PresetNameAdapter extends BaseAdapter {


    private LayoutInflater inflater;

    String[] names;

    /**
     * The array is kept by reference, not copied, so changed elements appear on the next bind. A
     * null array gives a count of zero.
     */
    public PresetNameAdapter(Context context, String[] scanNames) {
        this.inflater = LayoutInflater.from(context);
        this.names = scanNames;

    }

    @Override
    public String getItem(int i) {
        return names != null ? names[i] : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return names != null ? names.length : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        PresetNameHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_iot_prese_name, null);
            holder = new PresetNameHolder();
            holder.nameView = convertView.findViewById(R.id.tv_point_name);

            convertView.setTag(holder);
        } else {
            holder = (PresetNameHolder) convertView.getTag();
        }
        // Reads the array directly, and TextView shows a null element as empty text.
        holder.nameView.setText(names[position]);
        return convertView;
    }


    private class PresetNameHolder {

        TextView nameView;


    }


}
