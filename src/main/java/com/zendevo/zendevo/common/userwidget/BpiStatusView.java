/*
 * The caller constructs the view, calls init() to build its children, and then fills it through
 * the setters. bind sets the online state and play icon, while setSignal and setBattery hide their
 * text for negative levels. Taps on the picture, play, playback and settings views all pass
 * through notify to whichever listener is set, and taps with no listener are ignored.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.basestation.BatteryInfo;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.generalcomp.pixelshome.R;

/**
 * The page of one base-station channel in the device pager: its last picture with a play button,
 * its name, online state, Wi-Fi level and battery, and buttons for playback and more settings.
 * Built in code; init() creates the views.
 */
public class BpiStatusView extends FrameLayout {

    /** A tap on one of the channel's buttons. */
    public interface OnActionListener {
        void onAction();
    }

    private ImageView frame;
    private ImageView playButton;
    private TextView nameView;
    private TextView onlineView;
    private TextView signalView;
    private TextView batteryView;
    private TextView playbackButton;
    private TextView moreButton;
    private int channelCount;
    private OnActionListener playListener;
    private OnActionListener playbackListener;
    private OnActionListener moreSettingListener;

    public BpiStatusView(Context context) {
        super(context);
    }

    /**
     * Appends a padded text view to the parent. The order of the calls in init therefore sets the
     * left-to-right order of the row.
     */
    private TextView newText(LinearLayout parent) {
        TextView textView = new TextView(getContext());
        textView.setPadding(12, 6, 12, 6);
        parent.addView(textView);
        return textView;
    }

    /**
     * Must run before bind, setSignal, setBattery, setBpiname, setFrameClickable,
     * setPalyButtonClickable or setCloudBuySelected, since these all use the views created here.
     */
    public void init() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout picture = new FrameLayout(getContext());
        // Height 0 with weight 1 makes the picture fill whatever height the info row below leaves.
        column.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        frame = new ImageView(getContext());
        frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Theme style 0 uses one placeholder image; any other style uses the other.
        frame.setImageResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_no_snap_frame : R.drawable.camera_video_default_bg);
        // The picture and the play button both report to the same play listener.
        frame.setOnClickListener(v -> notify(playListener));
        picture.addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playButton = new ImageView(getContext());
        playButton.setOnClickListener(v -> notify(playListener));
        picture.addView(playButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(row);
        nameView = newText(row);
        onlineView = newText(row);
        signalView = newText(row);
        batteryView = newText(row);
        playbackButton = newText(row);
        playbackButton.setText(R.string.s_playback);
        playbackButton.setOnClickListener(v -> notify(playbackListener));
        moreButton = newText(row);
        moreButton.setText(R.string.setting);
        moreButton.setOnClickListener(v -> notify(moreSettingListener));
    }

    /**
     * A null listener makes a tap a no-op, so taps before a setter runs are dropped.
     */
    private void notify(OnActionListener listener) {
        if (listener != null) {
            listener.onAction();
        }
    }

    /**
     * Draws a light grey rounded background; with outline clipping, the picture's corners are cut
     * to the same radius, for example 16 px on every corner.
     */
    public void setRadius(int radius) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(0xFFEEEEEE);
        setBackground(background);
        setClipToOutline(true);
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setOnPlyClickListener(OnActionListener listener) {
        this.playListener = listener;
    }

    public void setOnPlaybackClickListener(OnActionListener listener) {
        this.playbackListener = listener;
    }

    public void setOnMoreSettingClickListener(OnActionListener listener) {
        this.moreSettingListener = listener;
    }

    /**
     * Setting both clickable and enabled stops taps and also gives the view its disabled state.
     */
    public void setFrameClickable(boolean clickable) {
        frame.setClickable(clickable);
        frame.setEnabled(clickable);
    }

    public void setPalyButtonClickable(boolean clickable) {
        playButton.setClickable(clickable);
        playButton.setEnabled(clickable);
    }

    /**
     * Shows the channel's online state: online only with a usable station handle (2) and a
     * channel that reports itself online; upgrading channels or stations show the upgrade tip.
     */
    public void bind(BpiInfo bpiInfo, Context context, int sdkHandle) {
        // For example, handle 2 with isOnline 1 shows the channel as on with the online play icon.
        // Handle 1 shows it as off, whatever the channel reports.
        boolean online = sdkHandle == 2 && bpiInfo.isOnline() > 0;
        playButton.setBackgroundResource(online ? R.drawable.camera_online_play : R.drawable.camera_unline_play);
        onlineView.setSelected(online);
        onlineView.setText(online ? R.string.s_on : R.string.s_off);
        // An upgrade of either the channel or the station replaces the text and the play icon, but
        // the selected state set from online stays.
        if (bpiInfo.getIsFirmwareUpgrading() || bpiInfo.isStationFirmwareUpgrading()) {
            onlineView.setText(R.string.s_device_uprading_tip);
            playButton.setBackgroundResource(R.drawable.device_upgrade_icon);
        }
    }

    public void setBpiname(String name) {
        nameView.setText(name);
    }

    /** Wi-Fi level 0 to 3; a negative level (offline or unknown) hides it. */
    public void setSignal(int level) {
        // The text is written even when hidden; level 2 reads "Wi-Fi 2/3".
        signalView.setVisibility(level < 0 ? View.GONE : View.VISIBLE);
        signalView.setText("Wi-Fi " + level + "/3");
    }

    /** Battery level in percent; a negative level (offline or unknown) hides it. */
    public void setBattery(BatteryInfo batteryInfo) {
        // A null battery counts as -1, so the view is hidden; its text still becomes "-1%" but is
        // not visible.
        int level = batteryInfo == null ? -1 : batteryInfo.getLevel();
        batteryView.setVisibility(level < 0 ? View.GONE : View.VISIBLE);
        batteryView.setText(level + "%");
    }

    public void setCloudBuySelected(boolean selected) {
        // The cloud-purchase choice is shown only through the playback button's selected state.
        playbackButton.setSelected(selected);
    }

    public ImageView getFrame() {
        return frame;
    }
}
