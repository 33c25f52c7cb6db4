/*
 * Keeps the settings list in step with drag moves and stores the final order. onItemMove moves one
 * item by adjacent swaps and tells the adapter. finish numbers each device's priority from 0 in
 * list order and then queues a save on AppConfig.executor.
 */
package com.zendevo.zendevo.module.about;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.module.about.adapter.ListSettingAdapter;

import java.util.ArrayList;
import java.util.Collections;

class SortCallback implements ListSettingAdapter.OnItemMoveListener {
    /**
     * The same instance the adapter displays, so swaps here are what the adapter shows after
     * notifyItemMoved.
     */
    final ArrayList list;
    final ListSettingAdapter adapter;
    /**
     * The activity argument is not kept.
     */
    SortCallback(ListSettingActivity activity, ArrayList list, ListSettingAdapter adapter){
        this.list = list;
        this.adapter = adapter;
    }
    @Override
    public void onItemMove(int oldPosition, int newPosition) {
        // Adjacent swaps move one item and shift the items between by one place; for example,
        // [A,B,C,D] moved from 0 to 2 becomes [B,C,A,D]. Equal positions do no swaps.
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        adapter.notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void finish() {
        // Priority equals the final index, so the first device gets 0, the second 1, and so on.
        // These values are set before the save is queued.
        int priority = 0;
        for (Device dev:(ArrayList<Device>)list){
            dev.setPriority(priority++);
        }
        AppConfig.executor.submit(new SaveOrderRunnable(this));
    }
}
