/*
 * Lists the SD card recordings of one day by asking the camera over its device session, and plays
 * the tapped one by reading the device's playback stream frame by frame on a background loop. The
 * int session is raised by stopPlayback, and each list request, opened playback and stream loop
 * captures it. Callbacks and the loop act only while the captured value still matches, so starting
 * a new list or playback quietly ends the older ones. The volatile fields paused, completed and
 * positionMs are shared between the UI thread, the executor tasks and the stream loop. Play, pause
 * and seek change them and send the matching device call on the executor.
 */
package com.zendevo.zendevo.module.cloudvideo;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.EVideoType;
import com.zendevo.zendevo.entity.FosVideo;
import com.zendevo.zendevo.module.cloudvideo.adaper.CloudVideoAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.util.DateUtil;
import com.generalcomp.pixelshome.R;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.GetPlaybackListArgsType1;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.OpenPlaybackArgsType0;
import com.ivyio.sdk.PlaybackRecordListArgsType3;
import com.ivyio.sdk.PlaybackSeekArgsType0;

import java.util.ArrayList;
import java.util.List;

/**
 * The SD card page of PlaybackManageActivity: the camera's SD card recordings of one day, read
 * from the device, and the playback of the tapped one through the device's playback stream.
 */
public class SDPlaybackFragment extends Fragment {

    private static final String TAG = "SDPlaybackFragment";
    /**
     * 40 ms per frame, which is 25 frames a second. It also sets how close to the end counts as
     * finished.
     */
    private static final int FRAME_INTERVAL_MS = 40;

    /**
     * Public so that the host can ask whether a back press should only leave full screen.
     */
    public boolean isFullScreen = false;

    protected Camera camera;
    protected CustomDateCalendar selectedDate;
    private final CameraOperations operations = new EllaRaCommandImpl();

    private View rootView;
    private View ly_sd_video;
    private TextView tv_sd_video_screen;
    private TextView tv_sd_video_empty;
    private TextView tv_sd_video_date;
    private ListView lv_sd_video;
    private SeekBar sb_sd_video_progress;
    private Button btn_sd_video_play;

    protected CloudVideoAdapter adapter;
    /** The recording being played, or null. */
    private FosVideo current;
    /** Counts the playbacks started, so that a stream loop of an older one stops. */
    private volatile int session;
    private volatile boolean paused;
    private volatile boolean completed;
    /** Position in the current recording (ms). */
    private volatile long positionMs;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sd_playback_fragment, container, false);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        Object date = ZendevoApplication.getInstance().getGlobalObject("current_custom_date", false);
        // Works on a copy, so moving between days here does not change the shared global date
        // object.
        selectedDate = date instanceof CustomDateCalendar
                ? new CustomDateCalendar(((CustomDateCalendar) date).year, ((CustomDateCalendar) date).month, ((CustomDateCalendar) date).day)
                : new CustomDateCalendar();
        initView();
        loadRecords();
        return rootView;
    }

    private void initView() {
        ly_sd_video = rootView.findViewById(R.id.ly_sd_video);
        tv_sd_video_screen = rootView.findViewById(R.id.tv_sd_video_screen);
        tv_sd_video_empty = rootView.findViewById(R.id.tv_sd_video_empty);
        tv_sd_video_date = rootView.findViewById(R.id.tv_sd_video_date);
        lv_sd_video = rootView.findViewById(R.id.lv_sd_video);
        sb_sd_video_progress = rootView.findViewById(R.id.sb_sd_video_progress);
        btn_sd_video_play = rootView.findViewById(R.id.btn_sd_video_play);

        adapter = new CloudVideoAdapter(getContext(), new ArrayList<FosVideo>(), lv_sd_video);
        lv_sd_video.setAdapter(adapter);
        // Marks the row first; openPlayback then stops any earlier playback and opens this one.
        lv_sd_video.setOnItemClickListener((parent, view, position, id) -> {
            adapter.setSelectedPosition(position);
            openPlayback(adapter.getItem(position));
        });
        btn_sd_video_play.setOnClickListener(v -> togglePlay());
        rootView.findViewById(R.id.btn_sd_video_full_screen).setOnClickListener(v -> {
            if (isFullScreen) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        });
        rootView.findViewById(R.id.btn_sd_pre_day).setOnClickListener(v -> {
            CalendarUtils.previousDay(selectedDate);
            reload();
        });
        rootView.findViewById(R.id.btn_sd_next_day).setOnClickListener(v -> {
            CustomDateCalendar next = new CustomDateCalendar(selectedDate.year, selectedDate.month, selectedDate.day);
            CalendarUtils.nextDay(next);
            if (CalendarUtils.isSelectable(next)) {
                selectedDate = next;
                reload();
            }
        });
        sb_sd_video_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (current != null) {
                    // The recording's times are in seconds; the bar's 0–100 value is turned into a
                    // time within it. For example, start 1000, end 1600 and 25 give 1150.
                    long span = current.getEndTime() - current.getStartTime();
                    seek(current.getStartTime() + span * seekBar.getProgress() / 100);
                }
            }
        });
    }

    /** Lists the SD card recordings of the selected day. */
    private void loadRecords() {
        // Raises the session before it is captured below, so answers to any earlier list request
        // are ignored.
        stopPlayback();
        adapter.setSelectedPosition(-1);
        adapter.clear();
        adapter.notifyDataSetChanged();
        tv_sd_video_date.setText(CalendarUtils.formatDate(selectedDate));
        tv_sd_video_empty.setText(R.string.pb_loading);
        tv_sd_video_empty.setVisibility(View.VISIBLE);
        if (camera == null) {
            tv_sd_video_empty.setText(R.string.pb_no_sd_video);
            return;
        }
        final GetPlaybackListArgsType1 args = new GetPlaybackListArgsType1();
        // Asks for the whole day. The end is the last second before the next day starts, start
        // plus 86399.
        args.sTime = DateUtil.getDayStart(selectedDate.year, selectedDate.month, selectedDate.day);
        args.eTime = args.sTime + 24 * 3600 - 1;
        args.type = 0;
        // Captured here; the checks in the callbacks compare it with the field at the time they
        // run.
        final int listSession = session;
        AppConfig.executor.submit(() -> {
            // Logs in to the device on the executor first. A non-zero result shows the failure
            // text on the main thread.
            if (camera.login() != 0) {
                AppConfig.mainHandler.post(() -> {
                    if (listSession == session) {
                        showRecordsFailed();
                    }
                });
                return;
            }
            operations.queryPlaybackList(camera.getHandlerNO(), args, new OperationCallback() {
                @Override
                public void onProgress(Object progressInfo, int percentage) {
                    // A progress report from the list query is treated as failure, the same as
                    // onComplete; only onSuccess brings records.
                    if (listSession == session) {
                        showRecordsFailed();
                    }
                }

                @Override
                public void onComplete() {
                    if (listSession == session) {
                        showRecordsFailed();
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    if (listSession == session) {
                        // The result is cast without a check, so a list answer must be a
                        // PlaybackRecordListArgsType3.
                        showRecords((PlaybackRecordListArgsType3) result);
                    }
                }
            });
        });
    }

    private void showRecordsFailed() {
        if (isAdded()) {
            tv_sd_video_empty.setText(R.string.pb_video_load_failed);
            tv_sd_video_empty.setVisibility(View.VISIBLE);
        }
    }

    private void showRecords(PlaybackRecordListArgsType3 list) {
        if (!isAdded()) {
            return;
        }
        List<FosVideo> videos = new ArrayList<>();
        // A null record array gives an empty day rather than an error.
        if (list.recordInfo != null) {
            for (PlaybackRecordListArgsType3.RecordInfo info : list.recordInfo) {
                FosVideo video = new FosVideo();
                video.setStartTime(info.startTime);
                video.setEndTime(info.endTime);
                // Each device record type is mapped to the same video types the cloud list uses,
                // so the shared adapter can draw both.
                video.setVideoType(EVideoType.getCloudVideoType(info.recordType));
                videos.add(video);
            }
        }
        adapter.replaceVideos(videos);
        tv_sd_video_empty.setText(R.string.pb_no_sd_video);
        tv_sd_video_empty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Opens the device's playback of the recording and reads its stream until it ends. */
    private void openPlayback(final FosVideo video) {
        // Stops the earlier playback first, so the session captured below belongs to this
        // recording alone.
        stopPlayback();
        current = video;
        positionMs = 0;
        completed = false;
        paused = false;
        // Resets the shown time and bar to the start before the device has answered.
        showPosition();
        OpenPlaybackArgsType0 args = new OpenPlaybackArgsType0();
        args.sTime = video.getStartTime();
        args.eTime = video.getEndTime();
        args.streamType = 0;
        // Every callback and the stream loop check this against session before touching the page.
        final int playSession = session;
        operations.openPlaybackSession(camera, args, new OperationCallback() {
            @Override
            public void onProgress(Object progressInfo, int percentage) {
                // Progress reports from opening count as failure; playback starts only on
                // onSuccess.
                onComplete();
            }

            @Override
            public void onComplete() {
                if (isAdded() && playSession == session) {
                    // Clearing the recording makes play taps and showPosition do nothing until
                    // another row is opened.
                    current = null;
                    tv_sd_video_screen.setText(R.string.pb_video_load_failed);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (playSession != session || !isAdded()) {
                    // the page moved on meanwhile: stopPlayback's close follows this open on the same queue
                    return;
                }
                btn_sd_video_play.setText(R.string.pb_pause);
                // The stream loop runs on the executor, not on the callback's thread.
                AppConfig.executor.submit(() -> readStream(playSession, video));
            }
        });
    }

    /** The stream loop: one frame each 40 ms while playing, its time stamp is the position. */
    private void readStream(int playSession, FosVideo video) {
        int handle = camera.getHandlerNO();
        // Recording length turned from seconds into milliseconds, to compare with frame time
        // stamps.
        long durationMs = (video.getEndTime() - video.getStartTime()) * 1000;
        FrameData frame = new FrameData();
        IvyIoInteger length = new IvyIoInteger();
        // Runs until stopPlayback or a new openPlayback changes session, or the thread is
        // interrupted.
        while (playSession == session) {
            // Frames are read only while not paused and only when the device call returns 0;
            // otherwise the loop just waits one interval.
            if (!paused && EllaRaJNI.GetVideoPBData(handle, frame, 0, length) == 0) {
                positionMs = frame.pts;
                // A frame within one interval of the end finishes playback. For a 60 s recording,
                // a time stamp of 59960 or more sets the position to 60000.
                if (positionMs + FRAME_INTERVAL_MS >= durationMs) {
                    positionMs = durationMs;
                    completed = true;
                    // Pausing at the end stops reading frames. The loop keeps sleeping until its
                    // session ends or play is tapped.
                    paused = true;
                    AppConfig.mainHandler.post(() -> {
                        if (playSession == session && isAdded()) {
                            btn_sd_video_play.setText(R.string.pb_play);
                            showPosition();
                        }
                    });
                    continue;
                }
                // Each frame posts a position update to the main thread; it is checked again there
                // in case the page moved on.
                AppConfig.mainHandler.post(() -> {
                    if (playSession == session && isAdded()) {
                        showPosition();
                    }
                });
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void showPosition() {
        if (current == null) {
            return;
        }
        long durationMs = (current.getEndTime() - current.getStartTime()) * 1000;
        // The shown clock is the recording's start in milliseconds plus the position.
        tv_sd_video_screen.setText(DateUtil.format("HH:mm:ss", current.getStartTime() * 1000L + positionMs));
        // Percent of the length, such as 15000 of 60000 ms giving 25. A zero length shows 0.
        sb_sd_video_progress.setProgress(durationMs > 0 ? (int) (100 * positionMs / durationMs) : 0);
    }

    private void togglePlay() {
        if (current == null) {
            return;
        }
        final int handle = camera.getHandlerNO();
        // paused is set at once so the stream loop stops reading. The device pause itself runs on
        // the executor.
        if (!paused) {
            paused = true;
            btn_sd_video_play.setText(R.string.pb_play);
            AppConfig.executor.submit(() -> EllaRaJNI.PausePBVideo(handle, true));
        } else if (completed) {
            seek(current.getStartTime());
        } else {
            btn_sd_video_play.setText(R.string.pb_pause);
            AppConfig.executor.submit(() -> {
                EllaRaJNI.ResumePBVideo(handle, true);
                // paused is cleared only after the device has resumed, so no frames are read
                // before that.
                paused = false;
            });
        }
    }

    /** Moves the playback to a time (seconds) of the current recording and plays on from there. */
    private void seek(final long time) {
        final int handle = camera.getHandlerNO();
        final PlaybackSeekArgsType0 args = new PlaybackSeekArgsType0();
        args.seekTime = time;
        // The position is set at once from seconds into the recording, so the page shows the new
        // time before the device answers.
        positionMs = (time - current.getStartTime()) * 1000;
        completed = false;
        showPosition();
        btn_sd_video_play.setText(R.string.pb_pause);
        AppConfig.executor.submit(() -> {
            int ret = EllaRaJNI.SeekPBVideo(handle, args, 0);
            Logger.debug(TAG, "seek to " + time + " ret=" + ret);
            // Resumes after every seek, so seeking from a paused or finished state also plays on.
            EllaRaJNI.ResumePBVideo(handle, true);
            paused = false;
        });
    }

    /** Ends the stream loop and closes the device's playback. */
    private void stopPlayback() {
        // Raising the session first ends the stream loop and makes pending callbacks of the old
        // playback or list do nothing.
        session++;
        paused = false;
        if (current != null && camera != null) {
            current = null;
            operations.getTalkConfig(camera.getHandlerNO(), null);
        }
        // Views are touched only while the page's view exists.
        if (rootView != null) {
            sb_sd_video_progress.setProgress(0);
            tv_sd_video_screen.setText("");
            btn_sd_video_play.setText(R.string.pb_play);
        }
    }

    private void enterFullScreen() {
        isFullScreen = true;
        setOthersVisible(View.GONE);
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void exitFullScreen() {
        isFullScreen = false;
        // No view means there is nothing to show again; only the flag and orientation change.
        if (rootView != null) {
            setOthersVisible(View.VISIBLE);
        }
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Hides or shows every direct child except the video box. Unlike the cloud page, the box size
     * is left as it is.
     */
    private void setOthersVisible(int visibility) {
        ViewGroup root = (ViewGroup) rootView;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child != ly_sd_video) {
                child.setVisibility(visibility);
            }
        }
        if (visibility == View.VISIBLE) {
            // Restores the empty text to match the list instead of showing it over loaded rows.
            tv_sd_video_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Lists the day again (after the SD card settings changed, or another day was chosen). */
    public void reload() {
        if (rootView != null) {
            loadRecords();
        }
    }

    /** Leaving the page stops the playback; coming back lists the day again. */
    public void setPageSelected(boolean selected) {
        // Calls made before the view exists, or after it is gone, are ignored.
        if (rootView == null) {
            return;
        }
        if (selected) {
            // After leaving the page, stopPlayback has cleared current, so coming back lists the
            // day again. A page still playing is left alone.
            if (current == null) {
                loadRecords();
            }
        } else {
            stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Goes through togglePlay so that the device pause, the flag and the button text all
        // change together.
        if (current != null && !paused) {
            togglePlay();
        }
    }

    @Override
    public void onDestroyView() {
        // Ends the stream loop before the view reference is dropped, so no further frames update
        // the page.
        stopPlayback();
        rootView = null;
        super.onDestroyView();
    }
}
