/*
 * Shows a Wi-Fi setup tip before QR scanning, choosing an animation or GIF and the tip text by
 * camera type, and keeps the start-scanning button disabled during a four-second countdown.
 * initView binds the views, reads add_device_uid and add_camera_type from the intent, and decides
 * whether the sound-wave note applies. It then calls showTips, which sets up the visuals and
 * starts the timer. Pressing start forwards the same intent, with its extras, to
 * ScanGenerateQRActivity. releaseResources cancels the timer, releases the GIF view and removes
 * the activity from AppConfig.activityList.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.common.userwidget.gif.GifView;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.generalcomp.pixelshome.R;

public class IPCScanCodeTipActivity extends BaseActivity2 {


    /**
     * Created by startCountdown. It is cancelled and cleared in releaseResources, so no further
     * callbacks run after teardown.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.ipcscan_code_tip)
    TextView ipcscan_code_tip;
    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    @BindView(R.id.got_it_start_scanning)
    Button got_it_start_scanning;

    @BindView(R.id.scan_code)
    ImageView scan_code;

    @BindView(R.id.tv_sound_wave_note)
    TextView tv_sound_wave_note;

    @BindView(R.id.gif)
    GifView gif;

    /**
     * Ordinal of EAddCameraType read from the intent; TYPE_IPC when the extra is absent.
     */
    private int cameraType;

    /**
     * True only for an IPC camera whose uid passes the format check in initView. When true, the
     * sound-wave note is shown.
     */
    private boolean matchesCodeFormat = false;
    private void showTips() {
        if (matchesCodeFormat) {
            tv_sound_wave_note.setVisibility(View.VISIBLE);
        }
        navigateTitle.setText(getString(R.string.add_camera_wifi_config));
        // Doorbell and the default branch play frame animations in scan_code. Spotlight and
        // floodlight hide scan_code and show a theme-specific GIF instead.
        if (cameraType == EAddCameraType.TYPE_DOORBELL.ordinal()) {
            scan_code.setVisibility(View.VISIBLE);
            gif.setVisibility(View.GONE);
            scan_code.setImageResource(R.drawable.animation_doorbell_scancode_tip);
            ipcscan_code_tip.setText(getString(R.string.doorbell_ipcscan_code_tip));
            // getDrawable returns the resource just set. It is cast to AnimationDrawable and
            // started explicitly, because frame animations do not run by themselves.
            AnimationDrawable animationDrawable = (AnimationDrawable) scan_code.getDrawable();
            animationDrawable.start();
        } else if (cameraType == EAddCameraType.TYPE_SPOTLIGHT.ordinal()) {
            scan_code.setVisibility(View.GONE);
            gif.setVisibility(View.VISIBLE);
            scan_code.setImageResource(R.drawable.add_spotcam_guide_tip2_anim);
            // A themeStyle of 0 selects the lm_ drawable; any other value selects the dm_ one.
            gif.setGifImage(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_add_spotcam_scanning_note : R.drawable.dm_add_spotcam_scanning_note);
            // The width is 80% of AppConfig.scale and the height is half the width, so a scale of
            // 1000 gives 800 by 400.
            int width = (int) (AppConfig.scale * 0.8);
            gif.setGifSize(width, (int) (width * 0.5));
            gif.setGifImageType(GifView.GifImageType.COVER);
        } else if (cameraType == EAddCameraType.TYPE_FLOODLIGHT.ordinal()) {
            scan_code.setVisibility(View.GONE);
            gif.setVisibility(View.VISIBLE);
            gif.setGifImage(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_add_floodlight_scanning_note : R.drawable.dm_add_floodlight_scanning_note);
            int width = (int) (AppConfig.scale * 0.8);
            gif.setGifSize(width, (int) (width * 0.5));
            gif.setGifImageType(GifView.GifImageType.COVER);
        } else {
            scan_code.setVisibility(View.VISIBLE);
            gif.setVisibility(View.GONE);
            scan_code.setImageResource(R.drawable.animation_scancode_tip);
            AnimationDrawable animationDrawable = (AnimationDrawable) scan_code.getDrawable();
            animationDrawable.start();
        }


        //启动倒计时
        startCountdown(1000 * 4);
    }

    /**
     * Ticks once a second across timeout milliseconds; showTips passes 4000.
     */
    private void startCountdown(long timeout) {
        countDownTimer = new CountDownTimer(timeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null checks cover ticks that arrive after unbind has cleared the button
                // field.
                if (got_it_start_scanning != null) {
                    // Seconds left use integer division, so 2999 ms shows (2S). The button stays
                    // disabled on every tick.
                    String countdownStr = getString(R.string.got_it_start_scanning)+"("+millisUntilFinished / 1000 +"S)";
                    got_it_start_scanning.setText(countdownStr);
                    got_it_start_scanning.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, the label returns to its plain text and the button is
                // enabled.
                if (got_it_start_scanning != null) {
                    got_it_start_scanning.setText(getString(R.string.got_it_start_scanning));
                    got_it_start_scanning.setEnabled(true);
                }
            }
        };
        countDownTimer.start();
    }

    @OnClick({R.id.btn_navigate_left, R.id.got_it_start_scanning})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.got_it_start_scanning:
                AnalyticsHelper.getInstance().logCameraEvent("ScanQRCode_Wifi", null, null);
                // The incoming intent is reused, so add_device_uid, add_camera_type and any other
                // extras reach ScanGenerateQRActivity unchanged. This activity is not finished
                // here.
                Intent intent = getIntent();
                intent.setClass(IPCScanCodeTipActivity.this, ScanGenerateQRActivity.class);
                IPCScanCodeTipActivity.this.startActivity(intent);
                break;
        }
    }

    @Override
    public void initView() {
        // Order matters: layout, then bind, then intent reads. showTips uses the bound views and
        // cameraType, so it comes last.
        setContentView(R.layout.activity_ipcscan_code_tip);
        ButterKnife.bind(this);
        AppConfig.activityList.add(this);
        String uid = getIntent().getStringExtra("add_device_uid");
        cameraType = this.getIntent().getIntExtra("add_camera_type",
                EAddCameraType.TYPE_IPC.ordinal());
        if (!TextUtils.isEmpty(uid)) {
            // The uid must be longer than 20 characters: 20 letters or digits, then one of 9, F,
            // I, J, K, P, S or T (letters in either case), then at least one more letter or digit.
            // For example, 20 alphanumerics plus K plus 7 passes, while the same string with A in
            // place of K fails. TYPE_IPC is also required.
            matchesCodeFormat = uid.length() > 20 && uid.matches("^[0-9A-Za-z]{20}[9FfIiJjKkPpSsTt][0-9A-Za-z]+$") && cameraType == EAddCameraType.TYPE_IPC.ordinal();
        }
        showTips();

    }


    @Override
    protected void releaseResources() {
        // The timer is stopped first so no tick touches the button during teardown; then the GIF
        // view is freed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        gif.release();
        gif = null;
        AppConfig.activityList.remove(this);
    }
}
