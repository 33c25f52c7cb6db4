package com.zendevo.zendevo.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.module.add.AddStationWlanSearch;
import com.ellara.sdk.nvr.NVR_Node;

/**
 * The base stations among the search's nodes: the array is filtered in place
 * (AddStationWlanSearch.filterCameraNodes), so row n is nodes[n] of the array the screen holds.
 */
public class StationListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private NVR_Node[] nodes;
    private int count;

    public StationListAdapter(Context context, NVR_Node[] nodes, int count) {
        this.inflater = LayoutInflater.from(context);
        setNodes(nodes);
    }

    /** Shows a new search result; count is the number of nodes the search found. */
    public void updateNodes(NVR_Node[] nodes, int count) {
        setNodes(nodes);
        notifyDataSetChanged();
    }

    private void setNodes(NVR_Node[] nodes) {
        this.nodes = nodes;
        this.count = nodes == null ? 0 : AddStationWlanSearch.filterCameraNodes(nodes);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public NVR_Node getItem(int position) {
        return nodes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        NVR_Node node = nodes[position];
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(node.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(node.uid + "  " + node.ip);
        return convertView;
    }
}
