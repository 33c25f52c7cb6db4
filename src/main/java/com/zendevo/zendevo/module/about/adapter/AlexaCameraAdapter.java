/*
 * Lists device names from a Camera list in a ListView, reusing row views through a holder that
 * caches the name TextView. setCameras swaps the whole list and redraws.
 */
package com.zendevo.zendevo.module.about.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.Camera;
import com.generalcomp.pixelshome.R;

import java.util.List;

public class AlexaCameraAdapter extends BaseAdapter {
    private Context context = null;
    private List<Camera> cameras = null;

    public AlexaCameraAdapter(Context context, List<Camera> cameras) {
        this.context = context;
        this.cameras = cameras;
    }

    /**
     * The list reference is stored as given, so later changes by the caller show up only after
     * notifyDataSetChanged.
     */
    public void setCameras(List<Camera> cameras) {
        this.cameras = cameras;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cameras != null ? cameras.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (cameras != null) ? cameras.get(position) : null;
    }

    @Override

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CameraViewHolder cFlyViewHolder;
        View itemView = convertView;
        // A null convertView means a fresh row: it is inflated once and its holder is stored as
        // the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            cFlyViewHolder = new CameraViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.device_support_alexa_item, null);
            cFlyViewHolder.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setTag(cFlyViewHolder);
        } else {
            cFlyViewHolder = (CameraViewHolder) convertView.getTag();
        }
        Device camera = cameras.get(position);
        // A null list entry leaves a recycled row showing its previous name.
        if (camera != null) {
            cFlyViewHolder.nameView.setText(camera.getDeviceName());
        }
        return itemView;
    }

    private class CameraViewHolder {
        private TextView nameView;
    }
}
