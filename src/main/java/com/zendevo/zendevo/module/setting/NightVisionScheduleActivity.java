/*
 * Edits the camera's night-vision mode and, for the scheduled mode, three start-end periods.
 * create preselects the mode from the intent, shows the schedule fields only for the scheduled
 * radio, and fills them from the device's current schedule. save maps the radio to an
 * EInfraLedMode and checks the periods. It then sends the mode, and only after that succeeds, the
 * schedule. One shared callback either closes the screen or shows the failure toast.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ellara.sdk.ipc.ScheduleInfraledConfig;
import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EInfraLedMode;

/**
 * The night-vision mode (auto, off, on, scheduled; the caller hands its radio id in
 * "night_vision_switch") and the IR LED schedule of three periods (start and end as HH:MM). Save
 * sends the mode (SetInfraLedConfig) and, when scheduled, the periods (SetScheduleInfraLedConfig).
 */
public class NightVisionScheduleActivity extends BaseActivity {
    /**
     * Period i uses STARTS[i] and ENDS[i]. Both arrays and the loops assume exactly three periods.
     */
    private static final int[] STARTS = {R.id.et_night_vision_start_0, R.id.et_night_vision_start_1, R.id.et_night_vision_start_2};
    private static final int[] ENDS = {R.id.et_night_vision_end_0, R.id.et_night_vision_end_1, R.id.et_night_vision_end_2};
    private final EllaRaCommandImpl commands = new EllaRaCommandImpl();
    private Camera camera;
    private RadioGroup group;
    private View schedule;

    @Override
    public void create() {
        setContentView(R.layout.activity_night_vision_schedule);
        group = findViewById(R.id.rg_night_vision);
        schedule = findViewById(R.id.ll_night_vision_schedule);
        // Set before the check below, so the preselected radio already sets the schedule panel's
        // visibility.
        group.setOnCheckedChangeListener((g, id) -> schedule.setVisibility(id == R.id.rb_night_vision_schedule ? View.VISIBLE : View.GONE));
        group.check(getIntent().getIntExtra("night_vision_switch", R.id.rb_night_vision_auto));
        findViewById(R.id.bt_night_vision_save).setOnClickListener(v -> save());
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        if (camera == null) {
            return;
        }
        // Each device value is formatted with two digits, so hour 7 and minute 5 give 07:05.
        // onProgress and onComplete show the failure toast.
        commands.getInfraredStatus(camera.getHandlerNO(), new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                ScheduleInfraledConfig config = (ScheduleInfraledConfig) result;
                for (int i = 0; i < 3; i++) {
                    ((EditText) findViewById(STARTS[i])).setText(String.format("%02d:%02d", config.startHour[i], config.startMin[i]));
                    ((EditText) findViewById(ENDS[i])).setText(String.format("%02d:%02d", config.endHour[i], config.endMin[i]));
                }
            }

            @Override
            public void onProgress(Object progressInfo, int percentage) {
                ToastUtils.show(R.string.failed_get_device_info);
            }

            @Override
            public void onComplete() {
                ToastUtils.show(R.string.failed_get_device_info);
            }
        });
    }

    /** Hour and minute of a HH:MM field, or null when it is no time of day. */
    private int[] time(int id) {
        // A field without a colon makes parts[1] throw, and the catch turns that into null. Extra
        // colons fail the length check.
        String[] parts = ((EditText) findViewById(id)).getText().toString().trim().split(":");
        try {
            int hour = Integer.parseInt(parts[0]);
            int min = Integer.parseInt(parts[1]);
            // For example, "7:30" gives {7, 30}, while "24:00" and "12:60" give null.
            return parts.length == 2 && hour >= 0 && hour < 24 && min >= 0 && min < 60 ? new int[]{hour, min} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * There is nothing to save without a camera, even though create still wired the button.
     */
    private void save() {
        if (camera == null) {
            return;
        }
        int id = group.getCheckedRadioButtonId();
        // Any checked radio other than auto or schedule, including on and off, maps to MANUAL. The
        // on radio is told apart by the value passed as the third argument below.
        EInfraLedMode mode = id == R.id.rb_night_vision_auto ? EInfraLedMode.AUTO
                : id == R.id.rb_night_vision_schedule ? EInfraLedMode.SCHEDULE : EInfraLedMode.MANUAL;
        final ScheduleInfraledConfig config = new ScheduleInfraledConfig();
        // Because the mode test sits in the loop condition, non-scheduled modes skip the checks,
        // and their config is never filled or sent.
        for (int i = 0; mode == EInfraLedMode.SCHEDULE && i < 3; i++) {
            int[] start = time(STARTS[i]);
            int[] end = time(ENDS[i]);
            // One bad field stops the save before any device call.
            if (start == null || end == null) {
                ToastUtils.show(R.string.night_vision_time_error);
                return;
            }
            config.startHour[i] = start[0];
            config.startMin[i] = start[1];
            config.endHour[i] = end[0];
            config.endMin[i] = end[1];
        }
        showProgress();
        final OperationCallback done = new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgress("");
                finish();
            }

            @Override
            public void onProgress(Object progressInfo, int percentage) {
                // A progress report is handled as a failure.
                onComplete();
            }

            @Override
            public void onComplete() {
                hideProgress("");
                ToastUtils.show(R.string.set_fail);
            }
        };
        // For non-scheduled modes, done handles the mode reply directly. For the scheduled mode,
        // the wrapper sends the periods only after the mode is accepted and passes any other
        // callback to the failure path.
        commands.setInfraLedMode(camera.getHandlerNO(), mode, id == R.id.rb_night_vision_on ? 1 : 0, mode != EInfraLedMode.SCHEDULE ? done : new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                commands.setInfraredSchedule(camera, config, done);
            }

            @Override
            public void onProgress(Object progressInfo, int percentage) {
                done.onComplete();
            }

            @Override
            public void onComplete() {
                done.onComplete();
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}
