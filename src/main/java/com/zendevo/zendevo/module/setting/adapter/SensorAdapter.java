/*
 * Backs a swipe-to-delete list of gateway sensors, where each row shows the sensor name. Rows are
 * inflated once. The holder kept in the tag is both the row's click handler and the store of the
 * sensor last bound to it. Tapping the revealed delete button closes the row and posts a message
 * carrying that sensor to the Handler given at construction, so the deletion runs in the owner's
 * handler code. A set shared by all rows' swipe listeners records which rows are open, so opening
 * one closes the rest. The list starts as null, which gives zero rows until setSensors is called.
 */
package com.zendevo.zendevo.module.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout.SwipeState;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout.OnSwipeStatusListener;
import com.zendevo.zendevo.entity.GatewaySensor;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SensorAdapter extends BaseAdapter {
    Context context;
    ArrayList<GatewaySensor> sensors;
    Handler handler;
    /**
     * Open rows as reported by SensorSwipeListener; every row of this adapter shares this set.
     */
    private Set<SwipeListLayout> swipeLayouts = new HashSet<SwipeListLayout>();

    public SensorAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Keeps the given list and redraws; passing null empties the view.
     */
    public void setSensors(ArrayList<GatewaySensor> sensors) {
        this.sensors = sensors;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (sensors == null)
            return 0;
        return sensors.size();
    }

    @Override
    public Object getItem(int position) {
        // Also checks the upper bound and returns null at or past the end instead of calling get.
        if (sensors != null && position < sensors.size())
            return sensors.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SensorItemHolder holder = null;
        // The name is read from this below with no null check, so entries must be non-null.
        final GatewaySensor sensor = sensors.get(i);
        if (view == null) {
            // The holder keeps only the handler, which its click uses to post the delete message.
            holder = new SensorItemHolder(context,handler);
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sensor_list_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.sensor_name);
            holder.swipeLayout = (SwipeListLayout) view.findViewById(R.id.fl_camera);
            // The holder also listens on the whole swipe layout, but onClick reacts only to the
            // delete button's id, so taps elsewhere on the row do nothing here.
            holder.swipeLayout.setOnClickListener(holder);
            holder.deleteButton = (TextView) view.findViewById(R.id.tv_delete);
            holder.deleteButton.setOnClickListener(holder);
            holder.swipeLayout.setOnSwipeStatusListener(new SensorSwipeListener(holder.swipeLayout));
            view.setTag(holder);


        } else {
            holder = (SensorItemHolder) view.getTag();
        }
        // Rebinding on every call keeps the delete target in step with the recycled row.
        holder.setSensor(sensor);
        holder.nameView.setText(sensor.getSensorName());
        return view;
    }

    /**
     * Static, so it cannot reach adapter state; everything a click needs comes from its own
     * fields.
     */
    private static class SensorItemHolder implements View.OnClickListener{
        TextView nameView;
        SwipeListLayout swipeLayout;
        TextView deleteButton;
        GatewaySensor sensor;
        Handler handler;
        SensorItemHolder(Context context,Handler handler) {
            this.handler=handler;
        }
        public void setSensor(GatewaySensor sensor) {
            this.sensor = sensor;
        }
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_delete) {
                // Collapses the row before the delete request goes out.
                swipeLayout.setStatus(SwipeListLayout.SwipeState.Close, true);
                if (handler != null) {
                    // Ask the owner to delete this sensor
                    Message message = new Message();
                    // The owner's handler must match on this what value. obj carries the
                    // GatewaySensor to delete.
                    message.what = 1874;
                    message.obj = sensor;
                    // sendMessage only queues the message, so the owner's handleMessage runs later
                    // on the handler's looper, not inside this click.
                    handler.sendMessage(message);
                }
            }
        }
    }

    private class SensorSwipeListener implements OnSwipeStatusListener {
        private SwipeListLayout layout;

        SensorSwipeListener(SwipeListLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onSwipeStateChanged(SwipeState state) {
            if (state == SwipeState.Open) {
                // Close any other open row so only one stays swiped open
                if (swipeLayouts.size() > 0) {
                    for (SwipeListLayout selectedlayout : swipeLayouts) {
                        selectedlayout.setStatus(SwipeState.Close, true);
                        swipeLayouts.remove(selectedlayout);
                    }
                }
                // Added only after the others are closed, so at most this layout remains in the
                // set.
                swipeLayouts.add(layout);
            } else {
                // Any non-Open state drops the layout from the set.
                swipeLayouts.remove(layout);
            }
        }

        @Override
        public void onSwipeStart() {
        }

        @Override
        public void onSwipeEnd() {
        }
    }
}
