/*
 * Reads the current camera's system time into a DevSystemTime, shows it in the views and writes
 * the edited settings back. load calls getDeviceTime and passes a success to show. show keeps the
 * object in time, sets the zone, NTP, server and daylight saving views from it, and enables
 * saving. save writes the views and the phone's current clock into that same object and sends it
 * with SetSystemTime on the shared executor after a login. It then reports the outcome on the main
 * thread and calls load to show the device's time again.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.generalcomp.pixelshome.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * The current camera's clock, opened from the advanced settings (which show the camera's time
 * again on return): its time zone, whether it takes the time from an NTP server (else the phone's
 * time is set), the server and daylight saving time, read with GetSystemTime and saved with
 * SetSystemTime.
 */
public class SyncTimeActivity extends BaseActivity {
    /** The zones offered, UTC-12:00 to UTC+14:00 in whole hours. */
    private static final int FIRST_ZONE = -12;
    /**
     * 27 zones cover -12 to +14 inclusive, because 14 - (-12) + 1 = 27.
     */
    private static final int ZONES = 27;

    private Camera camera;
    private DevSystemTime time;
    private TextView tv_device_time;
    private Spinner sp_time_zone;
    private ToggleButton tb_time_ntp;
    private ToggleButton tb_time_dst;
    private EditText et_ntp_server;
    private Button btn_sync_time_save;

    @Override
    public void create() {
        setContentView(R.layout.activity_sync_time);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        tv_device_time = findViewById(R.id.tv_device_time);
        sp_time_zone = findViewById(R.id.sp_time_zone);
        tb_time_ntp = findViewById(R.id.tb_time_ntp);
        tb_time_dst = findViewById(R.id.tb_time_dst);
        et_ntp_server = findViewById(R.id.et_ntp_server);
        btn_sync_time_save = findViewById(R.id.btn_sync_time_save);
        String[] zones = new String[ZONES];
        for (int i = 0; i < ZONES; i++) {
            // The %+03d pattern always shows a sign and pads to two digits: -12 gives UTC-12:00, 0
            // gives UTC+00:00 and 5 gives UTC+05:00.
            zones[i] = String.format(Locale.US, "UTC%+03d:00", FIRST_ZONE + i);
        }
        sp_time_zone.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, zones));
        // Switching NTP only shows or hides the server row; nothing is sent until save.
        tb_time_ntp.setOnClickListener(v -> showNtpServer());
        btn_sync_time_save.setOnClickListener(v -> save());
        load();
    }

    private void load() {
        tv_device_time.setText(R.string.pb_loading);
        new EllaRaCommandImpl().getDeviceTime(camera, new OperationCallback() {
            @Override
            public void onProgress(Object progressInfo, int percentage) {
                onComplete();
            }

            @Override
            public void onComplete() {
                tv_device_time.setText(R.string.failed_get_device_info);
            }

            @Override
            public void onSuccess(Object result) {
                show((DevSystemTime) result);
            }
        });
    }

    private void show(DevSystemTime t) {
        time = t;
        tv_device_time.setText(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", t.year, t.mon, t.day, t.hour, t.minute, t.sec));
        // The device counts the zone in seconds west of UTC.
        int zone = Math.round(-t.timeZone / 3600f) - FIRST_ZONE;
        // For example, a timeZone of -28800 gives 28800 / 3600 = 8, and adding 12 gives index 20,
        // UTC+08:00. Out-of-range values are clamped to the first or last zone.
        sp_time_zone.setSelection(Math.max(0, Math.min(ZONES - 1, zone)));
        // timeSource 0 counts as NTP here, which is the value save writes when the toggle is on.
        tb_time_ntp.setChecked(t.timeSource == 0);
        et_ntp_server.setText(t.ntpServer);
        tb_time_dst.setChecked(t.isDst == 1);
        showNtpServer();
        btn_sync_time_save.setEnabled(true);
    }

    private void showNtpServer() {
        findViewById(R.id.ll_ntp_server).setVisibility(tb_time_ntp.isChecked() ? View.VISIBLE : View.GONE);
    }

    /** Sends the chosen settings with the phone's time as the clock, as the settings' sync row does (with NTP on, the device then follows its server). */
    private void save() {
        // save edits the object kept by show rather than a new one, so fields read from the device
        // that no view covers are sent back unchanged.
        final DevSystemTime t = time;
        // This reverses show's mapping: index 20 gives -(-12 + 20) × 3600 = -28800.
        t.timeZone = -(FIRST_ZONE + sp_time_zone.getSelectedItemPosition()) * 3600;
        t.timeSource = tb_time_ntp.isChecked() ? 0 : 1;
        t.ntpServer = et_ntp_server.getText().toString().trim();
        t.isDst = tb_time_dst.isChecked() ? 1 : 0;
        Calendar now = Calendar.getInstance();
        t.year = now.get(Calendar.YEAR);
        // Calendar months count from 0, so adding 1 makes January 1.
        t.mon = now.get(Calendar.MONTH) + 1;
        t.day = now.get(Calendar.DAY_OF_MONTH);
        t.hour = now.get(Calendar.HOUR_OF_DAY);
        t.minute = now.get(Calendar.MINUTE);
        t.sec = now.get(Calendar.SECOND);
        showProgress();
        AppConfig.executor.submit(() -> {
            // login runs first, and SetSystemTime runs only when login returns 0, both off the
            // main thread.
            boolean ok = camera.login() == 0 && EllaRaJNI.SetSystemTime(camera.getHandlerNO(), 30000, t) == 0;
            AppConfig.mainHandler.post(() -> {
                hideProgress(0);
                ToastUtils.show(this, getString(ok ? R.string.sync_time_saved : R.string.set_fail));
                // Reloading after either outcome replaces the views with what the device reports
                // now.
                load();
            });
        });
    }

    @Override
    protected void onRelease() {
    }
}
