/*
 * Lists CommenEntry rows as checkable device names, with each row's check state kept on its entry;
 * a tap flips both the entry and the shown checkbox. updateItems swaps the list and redraws.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.CommenEntry;
import com.generalcomp.pixelshome.R;

import java.util.List;

public class MessageFilterAdapter extends BaseAdapter{
    private List<CommenEntry> items;
    private LayoutInflater inflater;

    public MessageFilterAdapter(Context context, List<CommenEntry> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void updateItems(List<CommenEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getView still indexes items directly.
        if (null != items) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != items) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_filter_item, null);
            holder = new FilterViewHolder();
            holder.checkedText = (CheckedTextView) convertView.findViewById(R.id.chk_item);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }
        final CommenEntry entry = items.get(position);
        // Each entry's data must be a Device, or this cast fails.
        Device device = (Device) entry.getData();
        holder.checkedText.setText(device.getDeviceName());
        holder.checkedText.setChecked(entry.isCheck());
        final FilterViewHolder bindHolder = holder;
        // A fresh listener is set on every bind so it captures this position's entry and holder,
        // not those of an earlier position that used this view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags come from the view's state before the toggle: a checked row sets its
                // entry to false, then unchecks the view.
                entry.setCheck(!bindHolder.checkedText.isChecked());
                bindHolder.checkedText.setChecked(!bindHolder.checkedText.isChecked());
            }
        });
        return convertView;
    }

    private class FilterViewHolder {
        CheckedTextView checkedText;
    }
}
