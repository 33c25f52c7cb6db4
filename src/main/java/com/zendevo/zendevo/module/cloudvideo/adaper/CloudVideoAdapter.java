/*
 * Backs a ListView of cloud recordings, keeping its own copy of the given videos in reverse order,
 * so every position used here is an index into that reversed list. getView binds rows through a
 * ViewHolder kept in each row's tag. The selected row shows a play icon tinted with the theme
 * colour and puts its labels in the selected state. Other rows show a type icon whose light or
 * dark variant follows the theme style. setSelectedPosition redraws and scrolls to the chosen row,
 * and setSelectedTimeText then rewrites only that row's time label in place, without rebinding the
 * list.
 */
package com.zendevo.zendevo.module.cloudvideo.adaper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.FosVideo;
import com.zendevo.zendevo.util.DateUtil;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudVideoAdapter extends BaseAdapter {

    /**
     * Holds copied references, not the caller's list, so later changes to the caller's list only
     * appear after replaceVideos.
     */
    private List<FosVideo> videos = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Index into the reversed list, or -1 for no selection; getView compares every row against it.
     */
    private int selectedPosition = -1;
    /**
     * Selection from the previous setSelectedPosition call, used only to choose between a smooth
     * scroll and a jump.
     */
    private int lastSelectedPosition = -1;

    /**
     * The list this adapter feeds; setSelectedPosition scrolls it and setSelectedTimeText looks up
     * its on-screen rows.
     */
    private ListView listView;

    // Selections closer than this to the previous one scroll smoothly, farther ones jump
    private int scrollThreshold = 50;

    public CloudVideoAdapter(Context context, List<FosVideo> videos, ListView listView) {
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;

        this.videos.addAll(videos);
        // Reversing means position 0 is the caller's last element: given [a, b, c], the rows read
        // c, b, a.
        Collections.reverse(this.videos);
    }

    @Override
    public int getCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public FosVideo getItem(int position) {
        return videos != null ? videos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * indexOf matches with FosVideo.equals and returns -1 when the video is absent, so the result
     * can be passed straight to setSelectedPosition.
     */
    public int getVideoPosition(FosVideo video){
        return videos != null&&videos.size()>0?videos.indexOf(video):-1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = convertView;
        ViewHolder holder;
        if (convertView == null) {
            // A new row gets a fresh holder with its four child views cached; recycled rows reuse
            // the holder from the tag.
            retView = inflater.inflate(R.layout.cloud_video_list_item, null);
            holder = new ViewHolder();
            holder.typeIcon = retView.findViewById(R.id.iv_cloud_video_type_icon);
            holder.typeText = retView.findViewById(R.id.tv_cloud_video_type);
            holder.timeText = retView.findViewById(R.id.tv_cloud_video_time);
            holder.durationText = retView.findViewById(R.id.tv_cloud_video_duration);
            // The tag is how recycled rows and setSelectedTimeText reach the holder; rows without
            // it cannot be updated in place.
            retView.setTag(holder);
        } else {
            holder = (ViewHolder) retView.getTag();
        }

        FosVideo bodyVideo = videos.get(position);
        // A null entry returns the row unbound, so a recycled row keeps whatever the previous
        // video put in it.
        if (bodyVideo == null) {
            return retView;
        }

        // The selected row always uses the play icon, with no per-type or per-theme icon; only its
        // label still depends on the video type.
        if (selectedPosition == position) {
            holder.typeText.setSelected(true);
            holder.timeText.setSelected(true);
            holder.durationText.setSelected(true);
            holder.typeIcon.setBackgroundResource(R.drawable.history_list_play);
            // The tint is applied to the icon's current background drawable, so it must come after
            // setBackgroundResource.
            DrawableCompat.setTint(holder.typeIcon.getBackground(), Color.parseColor(AppConfig.ThemeSettings.variableColorNor));

            // Start and end times are in seconds; the start is scaled to milliseconds for
            // formatting, e.g. 3600 becomes 3,600,000 ms.
            String startTime = DateUtil.format("HH:mm:ss", bodyVideo.getStartTime() * 1000L);
            holder.timeText.setText(startTime);
            // Duration is end minus start in seconds, e.g. start 100 and end 130 shows "30s".
            holder.durationText.setText((bodyVideo.getEndTime() - bodyVideo.getStartTime()) + "s");

            // Types not listed fall back to the motion-detection label.
            switch (bodyVideo.getVideoType()) {
                case LIVE:
                    holder.typeText.setText(R.string.cloud_video_normal);
                    break;
                case MOTION:
                    holder.typeText.setText(R.string.enable_motion_detection);
                    break;
                case SOUND:
                    holder.typeText.setText(R.string.enable_sound_detection);
                    break;
                case HUMAN:
                    holder.typeText.setText(R.string.human_detection);
                    break;
                case HUMIDITY:
                    holder.typeText.setText(R.string.humidity_detection);
                    break;
                case TEMPERATURE:
                    holder.typeText.setText(R.string.temperature_detection);
                    break;
                case IO:
                    holder.typeText.setText(R.string.live_video_detect_io);
                    break;
                case DoorBellLeave:
                    holder.typeText.setText(R.string.doorbell_message);
                    break;
                case CrossLine:
                    holder.typeText.setText("越线侦测");
                    break;
                case FACE:
                    holder.typeText.setText(R.string.message_type_device_face_ai);
                    break;
                case DoorBellAlarm:
                    holder.typeText.setText(R.string.doorber_call);
                    break;
                case LinkageAlarm:
                    holder.typeText.setText(R.string.message_type_linkage_alarm);
                    break;
                default:
                    holder.typeText.setText(R.string.enable_motion_detection);
                    break;
            }
        } else {
            // Clearing the selected state is needed because a recycled row may have been the
            // highlighted one.
            holder.typeText.setSelected(false);
            holder.timeText.setSelected(false);
            holder.durationText.setSelected(false);

            switch (bodyVideo.getVideoType()) {
                case LIVE:
                    // themeStyle 0 picks the lm_ drawable, and any other value picks the dm_ one;
                    // every case below follows this rule.
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_normalized_detection :
                            R.drawable.dm_history_list_normalized_detection);
                    holder.typeText.setText(R.string.cloud_video_normal);
                    break;
                case MOTION:
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_motion_detection :
                            R.drawable.dm_history_list_motion_detection);
                    holder.typeText.setText(R.string.enable_motion_detection);
                    break;
                case SOUND:
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_sound_detection :
                            R.drawable.dm_history_list_sound_detection);
                    holder.typeText.setText(R.string.enable_sound_detection);
                    break;
                case HUMAN:
                    holder.typeText.setText(R.string.human_detection);
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_human_detection :
                            R.drawable.dm_history_list_human_detection);
                    break;
                case HUMIDITY:
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_humidity_detection :
                            R.drawable.dm_history_list_humidity_detection);
                    holder.typeText.setText(R.string.humidity_detection);
                    break;
                case TEMPERATURE:
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_temperature_detection :
                            R.drawable.dm_history_list_temperature_detection);
                    holder.typeText.setText(R.string.temperature_detection);
                    break;
                case IO:
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_io_detection :
                            R.drawable.dm_history_list_io_detection);
                    holder.typeText.setText(R.string.live_video_detect_io);
                    break;
                case DoorBellLeave:
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_doorbell_message :
                            R.drawable.dm_history_list_doorbell_message);
                    holder.typeText.setText(R.string.doorbell_message);
                    break;
                case CrossLine:
                    holder.typeText.setText("越线侦测");
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_other_detection :
                            R.drawable.dm_history_list_other_detection);
                    break;
                case FACE:
                    holder.typeText.setText(R.string.message_type_device_face_ai);
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_face_detection :
                            R.drawable.dm_history_list_face_detection);
                    break;
                case DoorBellAlarm:
                    holder.typeText.setText(R.string.doorber_call);
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_other_detection :
                            R.drawable.dm_history_list_other_detection);
                    break;
                case LinkageAlarm:
                    holder.typeText.setText(R.string.message_type_linkage_alarm);
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_interconnection_detection :
                            R.drawable.dm_history_list_interconnection_detection);
                    break;
                // Unlisted types get the generic "other" icon but the motion-detection label.
                default:
                    holder.typeText.setText(R.string.enable_motion_detection);
                    holder.typeIcon.setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_history_list_other_detection :
                            R.drawable.dm_history_list_other_detection);
                    break;
            }

            String startTime = DateUtil.format("HH:mm:ss", bodyVideo.getStartTime() * 1000L);
            holder.timeText.setText(startTime);
            holder.durationText.setText((bodyVideo.getEndTime() - bodyVideo.getStartTime()) + "s");
        }
        return retView;
    }

    /**
     * Does not call notifyDataSetChanged, so the list keeps showing old rows until the caller
     * refreshes it.
     */
    public void clear(){
        this.videos.clear();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * A non-negative position redraws and then scrolls: with the last selection at 10, choosing 40
     * (difference 30, within 50) scrolls smoothly, while choosing 100 (difference 90) jumps. The
     * first selection, or one after -1, always jumps. Passing -1 only records no selection,
     * without a redraw or scroll.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (selectedPosition != -1) {
            notifyDataSetChanged();

            if (lastSelectedPosition != -1 && Math.abs(lastSelectedPosition - this.selectedPosition) <= scrollThreshold) {
                listView.smoothScrollToPosition(selectedPosition);
            } else {
                listView.setSelection(selectedPosition);
            }
        }
        // Recorded even when the value is -1, which makes the following selection jump instead of
        // scroll.
        lastSelectedPosition = this.selectedPosition;
    }


    /**
     * Like the constructor, copies and reverses the new list, then redraws; selectedPosition is
     * kept as an index into the new order.
     */
    public void replaceVideos(List<FosVideo> videos){
        this.videos.clear();
        this.videos.addAll(videos);
        Collections.reverse(this.videos);
        notifyDataSetChanged();
    }

    // Returns the on-screen row for a visible position, otherwise builds a new one from the adapter
    private View getViewForPosition(int position, ListView listView) {
        // The last visible position comes from the child count: first visible 5 with 8 children
        // gives 5..12, and position 7 maps to child 2.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getChildCount() + firstVisiblePosition - 1;
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            return listView.getChildAt(position - firstVisiblePosition);
        } else {
            // Off-screen positions get a freshly built row that is not attached to the list, so
            // changes made through it are not seen on screen.
            return listView.getAdapter().getView(position, null, listView);
        }
    }

    /**
     * Changes only the time label of the selected row and does not notify the adapter, so the next
     * rebind of that row restores the formatted start time.
     */
    public void setSelectedTimeText(String time) {
        if(null == videos)
            return;

        // Skips both the no-selection case and a selection left pointing past the end after the
        // list shrank.
        if (-1 == selectedPosition || selectedPosition >= videos.size()) {
            return;
        }

        // Null entries are skipped just as getView skips them.
        FosVideo v = videos.get(selectedPosition);
        if (null == v)
            return;

        View v1 = getViewForPosition(selectedPosition, listView);
        Object tag = v1.getTag();
        // A row without a holder tag has no known views to update.
        if (null == tag) {
            return;
        }

        ViewHolder holder = (ViewHolder) tag;
        holder.timeText.setText(time);
    }

    private class ViewHolder {
        ImageView typeIcon;
        TextView typeText;
        TextView timeText;
        TextView durationText;
    }
}
