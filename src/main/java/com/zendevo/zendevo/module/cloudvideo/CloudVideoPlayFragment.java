/*
 * Lists the cloud recordings of one day and plays the tapped one. The camera and the day come from
 * the application's global objects. Choosing another day writes it back under the same key and
 * lists again. Three request kinds go through RequestManager under one tag, and one shared
 * responseListener sorts the answers by request type. A list or URL answer is used only if its
 * request is still the latest one of its kind, so a slow answer for an earlier day or row cannot
 * overwrite a newer one. A URL answer is handed to CloudVideoPlayer. The player's listener and the
 * buttons keep the seek bar, play text and empty text in step.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudVideoURL;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.FosVideo;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.adaper.CloudVideoAdapter;
import com.zendevo.zendevo.module.cloudvideo.userwidget.FosCloudVideoView;
import com.zendevo.zendevo.module.cloudvideo.userwidget.GuideDialogHelper;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.cloudvideo.view.CloudView;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.util.DensityUtil;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.CloudRecordDateRequest;
import com.zendevo.zendevo.request.CloudRecordListRequest;
import com.zendevo.zendevo.request.CloudRecordUrlRequest;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud page of PlaybackManageActivity: the camera's cloud recordings of one day (the day live
 * view chose, "current_custom_date"), a calendar that marks the recorded days, and a player for
 * the tapped recording.
 */
public class CloudVideoPlayFragment extends Fragment implements CloudView.CloudViewListener {

    private static final String TAG = "CloudVideoPlayFragment";
    private static final String REQUEST_TAG = "cloud_video_play";
    /**
     * The speed button walks this array in a ring: 1X, 2X, 4X, then back to 1X.
     */
    private static final float[] SPEEDS = {1f, 2f, 4f};

    /**
     * Public because the hosting activity reads it on back press and calls exitFullScreen instead
     * of leaving.
     */
    public boolean isFullScreen = false;

    private Camera camera;
    private CustomDateCalendar selectedDate;

    private View rootView;
    private View ly_cloud_video;
    private FosCloudVideoView videoView;
    private ListView lv_cloud_video;
    private TextView tv_cloud_video_empty;
    private TextView tv_cloud_video_date;
    private ViewPager vp_cloud_calendar;
    private SeekBar sb_cloud_video_progress;
    private Button btn_cloud_video_play;
    private Button btn_cloud_video_mute;
    private Button btn_cloud_video_speed;

    private CloudVideoAdapter adapter;
    private CloudVideoPlayer player;
    private CloudView[] calendarPages;
    /**
     * Set on each calendar page swipe and passed to CalendarUtils.onPageChanged, which turns the
     * pages.
     */
    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
    private boolean muted;
    private int speedIndex;
    /**
     * Set when playback reaches its end, so the next play tap first seeks back to 0 and plays the
     * recording again.
     */
    private boolean completed;
    /**
     * The latest recording-URL request; answers for any other URL request are dropped.
     */
    private CloudRecordUrlRequest pendingUrlRequest;
    /**
     * The latest recording-list request; answers for any other list request are dropped.
     */
    private CloudRecordListRequest pendingListRequest;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cloud_video_play_fragment, container, false);
        // May be null. loadRecordDates then does nothing, and loadVideos shows the no-recordings
        // text without asking the server.
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        Object date = ZendevoApplication.getInstance().getGlobalObject("current_custom_date", false);
        // Without a stored day, a new CustomDateCalendar is used. This is the same object the
        // previous-day button later changes in place.
        selectedDate = date instanceof CustomDateCalendar ? (CustomDateCalendar) date : new CustomDateCalendar();
        initView();
        loadRecordDates();
        // Both requests are sent at once under REQUEST_TAG; their answers may come back in either
        // order.
        loadVideos();
        // the first-run guides of the recordings page, shown until the last one is tapped
        new GuideDialogHelper(getActivity()).showDateLineGuide();
        return rootView;
    }

    private void initView() {
        ly_cloud_video = rootView.findViewById(R.id.ly_cloud_video);
        videoView = rootView.findViewById(R.id.fcv_cloud_video);
        lv_cloud_video = rootView.findViewById(R.id.lv_cloud_video);
        tv_cloud_video_empty = rootView.findViewById(R.id.tv_cloud_video_empty);
        tv_cloud_video_date = rootView.findViewById(R.id.tv_cloud_video_date);
        vp_cloud_calendar = rootView.findViewById(R.id.vp_cloud_calendar);
        sb_cloud_video_progress = rootView.findViewById(R.id.sb_cloud_video_progress);
        btn_cloud_video_play = rootView.findViewById(R.id.btn_cloud_video_play);
        btn_cloud_video_mute = rootView.findViewById(R.id.btn_cloud_video_mute);
        btn_cloud_video_speed = rootView.findViewById(R.id.btn_cloud_video_speed);

        // Starts with an empty list; rows arrive through replaceVideos when the list answer comes.
        adapter = new CloudVideoAdapter(getContext(), new ArrayList<FosVideo>(), lv_cloud_video);
        lv_cloud_video.setAdapter(adapter);
        lv_cloud_video.setOnItemClickListener((parent, view, position, id) -> playVideo(position));

        player = new CloudVideoPlayer(videoView);
        player.setListener(new VideoPlayerListener() {
            @Override
            public void onPositionChanged(int newPosition, int maxPosition) {
                // A zero or unknown length leaves the bar where it is, so there is no division by
                // zero.
                if (maxPosition > 0) {
                    // The multiply is done in long so that large millisecond positions cannot
                    // overflow. For example, position 30000 of 120000 gives 25.
                    sb_cloud_video_progress.setProgress((int) (100L * newPosition / maxPosition));
                }
            }

            @Override
            public void onPrepared() {
                // Clears the end flag so that a fresh or reloaded recording plays from where it
                // is, not from 0.
                completed = false;
                btn_cloud_video_play.setText(R.string.pb_pause);
            }

            @Override
            public void onCompletion() {
                completed = true;
                btn_cloud_video_play.setText(R.string.pb_play);
            }

            @Override
            public void onError() {
                btn_cloud_video_play.setText(R.string.pb_play);
                // Errors reuse the empty-list label to show the failure text over the page.
                tv_cloud_video_empty.setText(R.string.pb_video_load_failed);
                tv_cloud_video_empty.setVisibility(View.VISIBLE);
            }
        });

        sb_cloud_video_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the bar's 0–100 value back to milliseconds. For example, 25 of a 120000
                // ms recording seeks to 30000.
                int duration = videoView.getDuration();
                if (duration > 0) {
                    // Cast to long before multiplying for the same overflow reason as the progress
                    // update.
                    videoView.seekTo((int) ((long) duration * seekBar.getProgress() / 100));
                }
            }
        });

        btn_cloud_video_play.setOnClickListener(v -> togglePlay());
        btn_cloud_video_mute.setOnClickListener(v -> {
            // Mute is kept here and pushed to the view; the button text names the action the next
            // tap will do.
            muted = !muted;
            videoView.setMute(muted);
            btn_cloud_video_mute.setText(muted ? R.string.pb_unmute : R.string.pb_mute);
        });
        btn_cloud_video_speed.setOnClickListener(v -> {
            // The speed index moves one step on each tap and wraps with the modulo; the label
            // shows the integer part, such as "2X".
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            videoView.setDoubleSpeedValue(SPEEDS[speedIndex]);
            btn_cloud_video_speed.setText((int) SPEEDS[speedIndex] + "X");
        });
        rootView.findViewById(R.id.btn_cloud_video_full_screen).setOnClickListener(v -> {
            if (isFullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        });
        rootView.findViewById(R.id.btn_cloud_pre_day).setOnClickListener(v -> {
            // previousDay changes selectedDate in place and has no selectability check. Earlier
            // days are always accepted.
            CalendarUtils.previousDay(selectedDate);
            onDateSelected();
        });
        rootView.findViewById(R.id.btn_cloud_next_day).setOnClickListener(v -> {
            // Works on a copy, so a day that isSelectable refuses, such as one in the future,
            // leaves selectedDate as it was.
            CustomDateCalendar next = new CustomDateCalendar(selectedDate.year, selectedDate.month, selectedDate.day);
            CalendarUtils.nextDay(next);
            if (CalendarUtils.isSelectable(next)) {
                selectedDate = next;
                onDateSelected();
            }
        });
        tv_cloud_video_date.setOnClickListener(v -> vp_cloud_calendar.setVisibility(
                vp_cloud_calendar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        // Three CloudView pages are reused for every month the calendar shows.
        calendarPages = new CloudView[3];
        for (int i = 0; i < calendarPages.length; i++) {
            calendarPages[i] = new CloudView(getContext(), this);
        }
        vp_cloud_calendar.setAdapter(new CalendarViewAdapter(calendarPages));
        // Starts in the middle so the calendar can turn both ways.
        vp_cloud_calendar.setCurrentItem(calendarPages.length * 1000, false);
        vp_cloud_calendar.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Read when the listener is created, after setCurrentItem, so the first swipe is
            // compared with the starting position.
            private int lastPosition = vp_cloud_calendar.getCurrentItem();

            @Override
            public void onPageSelected(int position) {
                // a swipe to the left page shows the month before, to the right the month after
                slideDirection = position < lastPosition ? CalendarUtils.SlideDirection.LEFT : CalendarUtils.SlideDirection.RIGHT;
                lastPosition = position;
                // The last argument is null, so no extra callback is asked for from the page turn.
                CalendarUtils.onPageChanged(position, calendarPages, slideDirection, null);
            }
        });
        showDate();
    }

    private void showDate() {
        tv_cloud_video_date.setText(CalendarUtils.formatDate(selectedDate));
        // The camera's date list marks the recorded days. Without a camera, null is passed.
        List<String> dates = camera != null ? camera.getDateList() : null;
        // The pager position maps onto the three reused pages by modulo. The start position 3000
        // maps to page 0.
        CloudView page = calendarPages[vp_cloud_calendar.getCurrentItem() % calendarPages.length];
        page.setDateList(selectedDate, dates);
    }

    private void onDateSelected() {
        // Stores the day under the key onCreateView reads, so a recreated page opens on this day.
        ZendevoApplication.getInstance().putGlobal("current_custom_date", selectedDate);
        showDate();
        loadVideos();
    }

    /** Marks the days that hold recordings on the calendar. */
    private void loadRecordDates() {
        if (camera == null) {
            return;
        }
        // The answer only redraws the calendar page (see the CloudRecordDateRequest branch).
        RequestManager.getInstance().execute(RequestManager.createRequest(responseListener, new CloudRecordDateRequest(camera)).build(), REQUEST_TAG);
    }

    /** Lists the recordings of the selected day. */
    private void loadVideos() {
        // Dropping the pending URL request makes a late URL answer for a row of the old list get
        // ignored.
        pendingUrlRequest = null;
        // Stops the current recording, since its row is about to disappear from the list.
        stopVideo();
        adapter.setSelectedPosition(-1);
        adapter.clear();
        adapter.notifyDataSetChanged();
        tv_cloud_video_empty.setText(R.string.pb_loading);
        tv_cloud_video_empty.setVisibility(View.VISIBLE);
        if (camera == null) {
            tv_cloud_video_empty.setText(R.string.pb_no_cloud_video);
            return;
        }
        CloudRecordListRequest request = new CloudRecordListRequest(camera.getMacAddr(), selectedDate.year, selectedDate.month, selectedDate.day);
        // Remembered before the request is sent, so an answer arriving at any time can be matched
        // by identity.
        pendingListRequest = request;
        RequestManager.getInstance().execute(RequestManager.createRequest(responseListener, request).build(), REQUEST_TAG);
    }

    private void playVideo(int position) {
        // Rows exist only after a list answer, which is only asked for when there is a camera;
        // camera is therefore non-null here.
        FosVideo video = adapter.getItem(position);
        adapter.setSelectedPosition(position);
        tv_cloud_video_empty.setVisibility(View.GONE);
        // The recording is identified by the camera's MAC and id and the recording's start time.
        // The server answers with its playback address.
        CloudRecordUrlRequest request = new CloudRecordUrlRequest(camera.getMacAddr(), camera.getId(), video.getStartTime());
        pendingUrlRequest = request;
        RequestManager.getInstance().execute(RequestManager.createRequest(responseListener, request).build(), REQUEST_TAG);
    }

    /**
     * Pausing tells both the view and the player. The player's pause stops its once-a-second
     * position updates.
     */
    private void togglePlay() {
        if (videoView.isPlaying()) {
            videoView.pause();
            player.pause();
            btn_cloud_video_play.setText(R.string.pb_play);
        } else if (adapter.getSelectedPosition() != -1) {
            if (completed) {
                completed = false;
                // After the end, play restarts from the beginning instead of staying at the last
                // frame.
                videoView.seekTo(0);
            }
            videoView.play();
            player.resume();
            btn_cloud_video_play.setText(R.string.pb_pause);
        }
    }

    private void stopVideo() {
        if (player != null) {
            player.release();
        }
        // Resets the controls to the stopped look even when no recording was playing.
        sb_cloud_video_progress.setProgress(0);
        btn_cloud_video_play.setText(R.string.pb_play);
    }

    private final ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseSucceed(Request request, Object result) {
            // An answer that arrives after the fragment left its activity is dropped, because the
            // views may be gone.
            if (!isAdded()) {
                return;
            }
            if (request instanceof CloudRecordListRequest) {
                if (request != pendingListRequest) {
                    return;
                }
                // Any result that is not a List counts as an empty day.
                List<FosVideo> videos = result instanceof List ? (List<FosVideo>) result : new ArrayList<FosVideo>();
                // The list is stored on the camera as well, so other code that reads the camera
                // sees the same day's recordings.
                camera.setCloudVideoList(videos);
                adapter.replaceVideos(videos);
                // An Integer result selects the no-cloud-service text instead of the empty-day
                // text. It is visible only when the day is empty.
                tv_cloud_video_empty.setText(result instanceof Integer ? R.string.pb_no_cloud_service : R.string.pb_no_cloud_video);
                tv_cloud_video_empty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (request instanceof CloudRecordUrlRequest) {
                if (request != pendingUrlRequest) {
                    return;
                }
                // The result is cast without a check, so a URL answer must be a CloudVideoURL.
                CloudVideoURL url = (CloudVideoURL) result;
                Logger.debug(TAG, "cloud video url=" + url.secureUrl);
                // Stops the previous recording before the new address is loaded. setVideoUrl then
                // starts at 0 whatever position was saved.
                stopVideo();
                player.setVideoUrl(url.secureUrl);
            } else if (request instanceof CloudRecordDateRequest) {
                // Redraws the calendar page from the camera's date list.
                showDate();
            }
        }

        @Override
        public void onResponseFailed(Request request, int errorCode, String errorMsg) {
            if (!isAdded()) {
                return;
            }
            Logger.debug(TAG, "request failed " + errorCode + " " + errorMsg);
            // Only failures of the latest list or URL request show the failure text; a failed date
            // request is only logged.
            if (request == pendingListRequest || request == pendingUrlRequest) {
                tv_cloud_video_empty.setText(R.string.pb_video_load_failed);
                tv_cloud_video_empty.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onCalendarDateChanged(CustomDateCalendar date, int direction) {
        // Taps on days that CalendarUtils does not allow are ignored, and the calendar stays open.
        if (!CalendarUtils.isSelectable(date)) {
            return;
        }
        selectedDate = date;
        // Closes the calendar once a day is taken, before the list for it loads.
        vp_cloud_calendar.setVisibility(View.GONE);
        onDateSelected();
    }

    @Override
    public void updateDateView(CustomDateCalendar date) {
    }

    private void enterFullScreen() {
        // The flag is set first, so a back press during the change already leaves full screen.
        isFullScreen = true;
        setOthersVisible(View.GONE);
        if (getActivity() != null) {
            // Turning to landscape may recreate the activity, depending on how it is declared; the
            // flag is not restored by this class.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void exitFullScreen() {
        isFullScreen = false;
        setOthersVisible(View.VISIBLE);
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Hides (full screen) or shows everything of the page but the video and its controls. */
    private void setOthersVisible(int visibility) {
        // Works only on the direct children of the inflated root; everything except the video box
        // is hidden or shown.
        ViewGroup root = (ViewGroup) rootView;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child != ly_cloud_video) {
                // The calendar is always hidden, even when leaving full screen, so it reopens only
                // from the date tap.
                child.setVisibility(child == vp_cloud_calendar ? View.GONE : visibility);
            }
        }
        if (visibility == View.VISIBLE) {
            // Restores the empty text to match the list instead of showing it over loaded rows.
            tv_cloud_video_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
        boolean full = visibility == View.GONE;
        LinearLayout.LayoutParams boxParams = (LinearLayout.LayoutParams) ly_cloud_video.getLayoutParams();
        // In full screen, the box fills the page and the video takes all the height left by the
        // controls (height 0, weight 1). Otherwise the video has a fixed 200 dp.
        boxParams.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        ly_cloud_video.setLayoutParams(boxParams);
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        videoParams.height = full ? 0 : DensityUtil.dpToPx(getContext(), 200);
        videoParams.weight = full ? 1 : 0;
        videoView.setLayoutParams(videoParams);
    }

    /**
     * Public entry to list the current day again, such as after a change made outside this page.
     */
    public void reload() {
        loadVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player either loads the released recording again at its saved position, or goes on
        // with one paused only by the host.
        player.onHostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a playing video, and remembers that the host did it.
        player.onHostPause();
    }

    @Override
    public void onDestroyView() {
        // Cancels open requests before the views they would update go away; isAdded guards
        // whatever still arrives.
        RequestManager.getInstance().cancelByTag(REQUEST_TAG);
        player.release();
        videoView.release();
        super.onDestroyView();
    }
}
