/*
 * Rows are read straight from the list that was passed in, since the reference is kept and not
 * copied. Any change to that list appears once the caller calls notifyDataSetChanged.
 */
package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ivyio.sdk.DiscoveryNode;

import java.util.List;

/**
 * The devices found on the WLAN: name, then uid and address. Each row's tag is its DiscoveryNode,
 * which the search screen reads when the row is tapped.
 */
public class DeviceListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<DiscoveryNode> nodes;

    public DeviceListAdapter(Context context, List<DiscoveryNode> nodes) {
        this.inflater = LayoutInflater.from(context);
        this.nodes = nodes;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public DiscoveryNode getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and a new row is inflated only when none is offered.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        DiscoveryNode node = nodes.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(node.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(node.uid + "  " + node.ip);
        // The tag is set each time a row is bound, so a recycled view always carries the node it
        // now shows.
        convertView.setTag(node);
        return convertView;
    }
}
