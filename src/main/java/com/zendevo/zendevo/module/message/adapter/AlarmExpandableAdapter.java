/*
 * Expandable list adapter for the alerts tab, with one group per day and one row per alarm.
 * Selection is kept as a set of database ids rather than positions, so it survives setData, which
 * drops ids that are no longer present. Rows show a cached picture or a placeholder but never
 * start loading themselves. The scroll listener records the visible range, loads pictures when
 * scrolling stops and cancels them when it starts again. PictureTask fills the LRU cache and sets
 * its picture only while its view still carries the same tag. Clicks behave differently depending
 * on the static flag AlarmMessageFragment.editing.
 */
package com.zendevo.zendevo.module.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.db.sql.AlarmMsgSql;
import com.zendevo.zendevo.db.sql.DeviceController;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.MessageAlarms;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.main.AlarmMessageFragment;
import com.zendevo.zendevo.module.message.MessagePicDetailActivity;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;
import com.zendevo.zendevo.util.DateUtil;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.ImageUtils;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The alerts tab's list: one group a day (MessageAlarms), one row an alarm with its picture,
 * device, type and time, and a dot while unread. Out of edit mode a tap marks the alarm read and
 * opens its picture (MessagePicDetailActivity, with the day's alarms to page through); in edit mode
 * a tap selects it and the tab's title shows the count. Pictures load when the list rests.
 */
public class AlarmExpandableAdapter extends BaseExpandableListAdapter implements AbsListView.OnScrollListener {

    private final AlarmMessageFragment fragment;
    private final Context context;
    private final PinnedHeaderExpandableListView listView;
    private ArrayList<MessageAlarms> groups;
    /** Selected alarms by their row id (seqno). */
    private final Set<Long> selected = new HashSet<>();
    /**
     * Running picture loads, kept so a scroll can cancel them. A task removes itself in
     * onPostExecute, and cancelTasks clears the rest.
     */
    private final Set<PictureTask> tasks = new HashSet<>();
    /**
     * The budget is one eighth of the maximum heap and is counted in bitmap bytes, because sizeOf
     * returns getByteCount; a 256 MB heap gives a 32 MB cache.
     */
    private final LruCache<String, Bitmap> pictures = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * The flat visible range last reported by onScroll, which loadVisiblePictures walks.
     */
    private int firstVisible, visibleCount;
    /**
     * When true, the next onScroll that reports visible rows loads pictures once, so new data gets
     * pictures without waiting for a scroll to end.
     */
    private boolean needsLoad = true;

    public AlarmExpandableAdapter(AlarmMessageFragment fragment, ArrayList<MessageAlarms> groups, PinnedHeaderExpandableListView listView) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.groups = groups;
        this.listView = listView;
        listView.setOnScrollListener(this);
    }

    /**
     * Drops selected ids that are not in the new data: a selection of {5, 9} with new data holding
     * 5 and 7 becomes {5}.
     */
    public void setData(ArrayList<MessageAlarms> groups) {
        this.groups = groups;
        Set<Long> present = new HashSet<>();
        for (MessageAlarm alarm : allAlarms()) {
            present.add(alarm.getDBID());
        }
        selected.retainAll(present);
        needsLoad = true;
        notifyDataSetChanged();
    }

    /**
     * Flattens the groups in their order; with no groups the list is empty.
     */
    private List<MessageAlarm> allAlarms() {
        List<MessageAlarm> all = new ArrayList<>();
        if (groups != null) {
            for (MessageAlarms group : groups) {
                all.addAll(group.getMessageAlarms());
            }
        }
        return all;
    }

    /** Selects every alarm, or none. */
    public void selectAll(boolean select) {
        selected.clear();
        if (select) {
            for (MessageAlarm alarm : allAlarms()) {
                selected.add(alarm.getDBID());
            }
        }
        notifyDataSetChanged();
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        // Outside edit mode the title is left unchanged.
        if (AlarmMessageFragment.editing) {
            fragment.updateSelectionTitle(selected.size(), allAlarms().size());
        }
    }

    /** Deletes the selected alarms from the local table (off the main thread). */
    public void removeSelected() {
        // Only the table rows are deleted; groups stays as it is until new data arrives through
        // setData, and no redraw is requested here.
        for (MessageAlarm alarm : allAlarms()) {
            if (selected.contains(alarm.getDBID())) {
                DeviceController.getInstance().deleteByQuery(AlarmMsgSql.deleteBySeqNo(alarm.getDBID()));
            }
        }
        selected.clear();
    }

    /** Marks the selected alarms read and clears the selection (off the main thread). */
    public void resetSelection() {
        for (MessageAlarm alarm : allAlarms()) {
            if (selected.contains(alarm.getDBID())) {
                // Both the in-memory alarm and the table row are marked read, but no redraw is
                // requested here.
                alarm.setRead(true);
                DeviceController.getInstance().deleteByQuery(AlarmMsgSql.markRead(alarm));
            }
        }
        selected.clear();
    }

    /** Stops picture loading and frees the cached pictures. */
    public void release() {
        cancelTasks();
        pictures.evictAll();
        // Pictures reload on the next onScroll after the cache has been emptied.
        needsLoad = true;
    }

    private void cancelTasks() {
        for (PictureTask task : tasks) {
            // With cancel(false) a running doInBackground still finishes and still fills the
            // cache. A cancelled AsyncTask does not get onPostExecute, so it never sets its
            // picture.
            task.cancel(false);
        }
        tasks.clear();
    }

    @Override
    public int getGroupCount() {
        // Only the group count tolerates null groups; the other accessors assume groups is set.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getMessageAlarms().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getMessageAlarms().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_message_adapter_head, parent, false);
        }
        String title = groups.get(groupPosition).getTitle();
        ((TextView) convertView.findViewById(R.id.tv_alarm_day)).setText(DateUtil.formatGroupDate(CalendarUtils.parseTitleDate(title)));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_message_adapter_item, parent, false);
        }
        final MessageAlarm alarm = groups.get(groupPosition).getMessageAlarms().get(childPosition);
        ImageView check = convertView.findViewById(R.id.iv_alarm_select);
        // The check box is shown only in edit mode, and both its selected state and its image come
        // from the id set.
        check.setVisibility(AlarmMessageFragment.editing ? View.VISIBLE : View.GONE);
        check.setSelected(selected.contains(alarm.getDBID()));
        check.setImageResource(selected.contains(alarm.getDBID()) ? R.drawable.alarm_item_checked : R.drawable.alarm_item_unchecked);
        ((TextView) convertView.findViewById(R.id.tv_alarm_dev_name)).setText(alarm.getDevName());
        ((TextView) convertView.findViewById(R.id.tv_alarm_type)).setText(typeLabel(alarm.getType()));
        String date = alarm.getDate();
        ((TextView) convertView.findViewById(R.id.tv_alarm_time)).setText(date != null && date.length() > 11 ? date.substring(11) : date);
        convertView.findViewById(R.id.iv_alarm_unread).setVisibility(alarm.getRead() ? View.INVISIBLE : View.VISIBLE);
        ImageView picture = convertView.findViewById(R.id.iv_alarm_pic);
        String key = pictureKey(alarm);
        // The tag ties the view to this alarm. A recycled view is retagged here, so a late task
        // meant for the old alarm fails its tag check and leaves the view alone.
        picture.setTag("iv_" + key);
        // A cache miss only shows the placeholder; loading waits for the list to rest or for
        // needsLoad.
        Bitmap bitmap = pictures.get(key);
        if (bitmap != null) {
            picture.setImageBitmap(bitmap);
        } else {
            picture.setImageResource(R.drawable.alarm_item_no_pic);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlarmClicked(alarm, groupPosition);
            }
        });
        return convertView;
    }

    private void onAlarmClicked(final MessageAlarm alarm, int groupPosition) {
        if (AlarmMessageFragment.editing) {
            // Toggles the selection: when remove finds nothing, the id is added instead.
            if (!selected.remove(alarm.getDBID())) {
                selected.add(alarm.getDBID());
            }
            notifyDataSetChanged();
            onSelectionChanged();
            return;
        }
        // Outside edit mode the alarm is marked read in memory and in the table before the detail
        // screen opens.
        if (!alarm.getRead()) {
            alarm.setRead(true);
            DeviceController.getInstance().deleteByQuery(AlarmMsgSql.markRead(alarm));
            notifyDataSetChanged();
        }
        ArrayList<MessageAlarm> dayAlarms = groups.get(groupPosition).getMessageAlarms();
        // MessagePicDetailActivity reads these two globals in create, so they must be set before
        // it starts.
        ZendevoApplication.getInstance().putGlobal(AppConstants.ALARM_MESSAGE, alarm);
        ZendevoApplication.getInstance().putGlobal(AppConstants.ALARM_MESSAGE_ARRAY, dayAlarms.toArray(new MessageAlarm[]{}));
        context.startActivity(new Intent(context, MessagePicDetailActivity.class));
    }

    /** The label of an alarm type, as the filter names the types. */
    public static int typeLabel(int type) {
        switch (type) {
            case 1: return R.string.live_video_detect_motion;
            case 2: return R.string.live_video_detect_sound;
            case 3: return R.string.live_video_detect_Temperature;
            case 4: return R.string.live_video_detect_humidity;
            case 5: return R.string.live_video_detect_io;
            case 7:
            case 22: return R.string.human_detection;
            case 18: return R.string.doorber_call;
            case 19: return R.string.face_detection_title;
            case 20: return R.string.doorbell_message;
            case 21: return R.string.message_type_device_face_ai;
            case 23: return R.string.s_smoke_alarm;
            case 24: return R.string.message_type_linkage_alarm;
            case 25: return R.string.s_low_battery_warning;
            case 26: return R.string.s_animal_detection;
            case 27: return R.string.s_car_detection;
            case 28: return R.string.s_package_detection;
            case 29: return R.string.s_clear_the_alarm;
            default: return R.string.alert_title;
        }
    }

    private static String pictureKey(MessageAlarm alarm) {
        // The cache key and the view tag both rest on this key, so two alarms with the same MAC
        // and database id would share a picture.
        return alarm.getMac() + "_" + alarm.getDBID();
    }

    private void loadVisiblePictures() {
        for (int i = firstVisible; i < firstVisible + visibleCount; i++) {
            Object item = listView.getItemAtPosition(i);
            // The visible range counts every list entry, so any item that is not a MessageAlarm is
            // skipped.
            if (!(item instanceof MessageAlarm)) {
                continue;
            }
            MessageAlarm alarm = (MessageAlarm) item;
            String key = pictureKey(alarm);
            ImageView picture = listView.findViewWithTag("iv_" + key);
            // No view carries the tag when the row is not currently on screen.
            if (picture == null) {
                continue;
            }
            Bitmap bitmap = pictures.get(key);
            if (bitmap != null) {
                picture.setImageBitmap(bitmap);
            } else {
                PictureTask task = new PictureTask(alarm, picture, key);
                tasks.add(task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A resting list loads the visible pictures; any other scroll state cancels pending loads.
        if (scrollState == SCROLL_STATE_IDLE) {
            loadVisiblePictures();
        } else {
            cancelTasks();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;
        // needsLoad is cleared before loading so that later scroll events do not repeat the load.
        if (needsLoad && visibleItemCount > 0) {
            needsLoad = false;
            loadVisiblePictures();
        }
    }

    /** The alarm's picture: its own file first, then the one kept under its media id, else the cloud's. */
    private class PictureTask extends AsyncTask<Void, Void, Bitmap> {
        private final MessageAlarm alarm;
        private final ImageView picture;
        private final String key;

        PictureTask(MessageAlarm alarm, ImageView picture, String key) {
            this.alarm = alarm;
            this.picture = picture;
            this.key = key;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Sources are tried in order, and the first non-null result wins: the decoded file at
            // the alarm's path, then loadAlarmBitmap, then a download.
            Bitmap bitmap = ImageUtils.decodeFileSampled(FileUtil.getAlarmPicPath(alarm), 3);
            if (bitmap == null) {
                bitmap = FileUtil.loadAlarmBitmap(alarm);
            }
            if (bitmap == null) {
                bitmap = FileUtil.downloadAlarmPicture(alarm);
            }
            if (bitmap != null) {
                // The cache is filled from the worker thread, which androidx LruCache allows
                // because it synchronizes access.
                pictures.put(key, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            tasks.remove(this);
            // The picture is set only if the view still carries this alarm's tag, so a recycled
            // row keeps the alarm it now shows.
            if (bitmap != null && ("iv_" + key).equals(picture.getTag())) {
                picture.setImageBitmap(bitmap);
            }
        }
    }
}
