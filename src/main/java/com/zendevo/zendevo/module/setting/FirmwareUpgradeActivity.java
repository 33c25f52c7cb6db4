/*
 * Runs a firmware check and upgrade through FirmwareUpgradePresenter, which calls back into the
 * UpgradeView methods here. create queries the current camera's firmware. onLatestVersion or
 * onNewVersionFound then picks the state panel, and startUpgrade asks the presenter to upgrade.
 * onUpgradeStarted, updateProgress and onUpgradeFailed move the bar. The camera's upgrading flag,
 * upgrade time and firmware state are saved through AlarmRepository at the start and at the end of
 * the install timer. The download fallback and the install timer are the two pending jobs that
 * onRelease stops.
 */
package com.zendevo.zendevo.module.setting;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ProgressUpgrade;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeInfo;
import com.zendevo.zendevo.module.setting.presenter.FirmwareUpgradePresenter;
import com.zendevo.zendevo.module.setting.view.UpgradeView;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

/**
 * Firmware upgrade of the camera in "global_current_camera" (live view and the camera settings
 * open it; "extar_upgrade_immediate" starts the upgrade as soon as a new version is found).
 * Progress runs as on the IoT upgrade screens: the download fills 5..50 of the bar, then the
 * install fills 50..100 over 180 s and ends on the success panel. When the device reports no
 * download progress, the download counts as done after 180 s.
 */
public class FirmwareUpgradeActivity extends BaseActivity implements View.OnClickListener, UpgradeView {
    /**
     * The length of both the download fallback wait and the install countdown.
     */
    private static final long STAGE_MS = 180000L;

    private Camera camera;
    private boolean upgradeImmediately;
    /**
     * Set only by onNewVersionFound. startUpgrade and retry do nothing while it is null.
     */
    private IOTFirmwareUpgradeInfo upgradeInfo;
    private FirmwareUpgradePresenter presenter;
    private CountDownTimer installTimer;
    private ProgressUpgrade progress_upgrade;
    private TextView tv_progress_tip;
    private View ll_getfirmwaresucc, ll_latestfirmware, ll_upgradesucc, ll_upgradefail, ll_nosupport;
    private View ll_upgrade_progress, btn_upgrade, tv_firmware_note;
    /**
     * Posted on the progress view when the upgrade starts. Feeding it 100 maps to 50 on the bar,
     * which starts the install timer.
     */
    private final Runnable downloadFallback = () -> updateProgress(100);

    @Override
    public void create() {
        setContentView(R.layout.activity_firmware_upgrade);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.setting_firmwareupgrade);
        progress_upgrade = (ProgressUpgrade) findViewById(R.id.progress_upgrade);
        tv_progress_tip = (TextView) findViewById(R.id.tv_progress_tip);
        ll_getfirmwaresucc = findViewById(R.id.ll_getfirmwaresucc);
        ll_latestfirmware = findViewById(R.id.ll_latestfirmware);
        ll_upgradesucc = findViewById(R.id.ll_upgradesucc);
        ll_upgradefail = findViewById(R.id.ll_upgradefail);
        ll_nosupport = findViewById(R.id.ll_nosupport);
        ll_upgrade_progress = findViewById(R.id.ll_upgrade_progress);
        btn_upgrade = findViewById(R.id.btn_upgrade);
        tv_firmware_note = findViewById(R.id.tv_firmware_note);
        findViewById(R.id.tv_firmware_upgade_hlep).setVisibility(View.GONE);
        findViewById(R.id.tv_firmware_upgade_hlep2).setVisibility(View.GONE);
        for (int id : new int[]{R.id.btn_navigate_left, R.id.btn_upgrade, R.id.btn_retry}) {
            findViewById(id).setOnClickListener(this);
        }
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        upgradeImmediately = getIntent().getBooleanExtra("extar_upgrade_immediate", false);
        presenter = new FirmwareUpgradePresenter();
        presenter.attachView(this);
        if (camera != null) {
            showProgress();
            presenter.queryCameraFirmware(camera);
        }
    }

    @Override
    protected void onRelease() {
        // Stops both pending jobs so neither can touch the views or save the camera after the
        // screen is gone.
        progress_upgrade.removeCallbacks(downloadFallback);
        if (installTimer != null) {
            installTimer.cancel();
            installTimer = null;
        }
        presenter.detachView();
        presenter.release();
    }

    /**
     * Empty when the camera has no device info. Otherwise it is the label followed by the hardware
     * and firmware versions joined with an underscore.
     */
    private String currentVersion() {
        return camera.getDeviceInfo() == null ? "" : getString(R.string.firmwareupgrade_current_version)
                + camera.getDeviceInfo().hardwareVer + "_" + camera.getDeviceInfo().firmwareVer;
    }

    /** Shows one of the five state panels and hides the others. */
    private void showState(View panel) {
        for (View v : new View[]{ll_getfirmwaresucc, ll_latestfirmware, ll_upgradesucc, ll_upgradefail, ll_nosupport}) {
            v.setVisibility(v == panel ? View.VISIBLE : View.GONE);
        }
    }

    private void startUpgrade() {
        if (upgradeInfo == null) {
            return;
        }
        // Hides the button so a second tap cannot start another upgrade while one is running.
        btn_upgrade.setVisibility(View.GONE);
        tv_firmware_note.setVisibility(View.GONE);
        ll_upgrade_progress.setVisibility(View.VISIBLE);
        progress_upgrade.setProgress(0);
        progress_upgrade.startAnimation();
        showProgress();
        presenter.upgradeCameraFirmware(camera, upgradeInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_navigate_left) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else if (id == R.id.btn_upgrade) {
            startUpgrade();
        } else if (id == R.id.btn_retry && upgradeInfo != null) {
            showState(ll_getfirmwaresucc);
            startUpgrade();
        }
    }

    @Override
    public void onLatestVersion() {
        hideProgress(0);
        camera.setFirmwareState(EFirmwareVersion.LATESTVERSION);
        ((TextView) findViewById(R.id.tv_latest_current_version)).setText(currentVersion());
        showState(ll_latestfirmware);
    }

    @Override
    public void onNewVersionFound(IOTFirmwareUpgradeInfo info) {
        hideProgress(0);
        upgradeInfo = info;
        camera.setFirmwareState(EFirmwareVersion.HASNEWVERSION);
        ((TextView) findViewById(R.id.tv_getfirmwaresucc_current_version)).setText(currentVersion());
        ((TextView) findViewById(R.id.tv_getfirmwaresucc_new_version)).setText(info.getVersion());
        ((TextView) findViewById(R.id.tv_whats_new)).setText(info.getFirmwareDescription());
        showState(ll_getfirmwaresucc);
        ll_upgrade_progress.setVisibility(View.GONE);
        // For products that cannot be upgraded, the new version is still shown, but the button and
        // note stay hidden and no immediate upgrade starts.
        if (AppUtils.isUpgradeUnsupported(camera.getProductAllInfo())) {
            btn_upgrade.setVisibility(View.GONE);
            tv_firmware_note.setVisibility(View.GONE);
        } else {
            btn_upgrade.setVisibility(View.VISIBLE);
            tv_firmware_note.setVisibility(View.VISIBLE);
            if (upgradeImmediately) {
                startUpgrade();
            }
        }
    }

    @Override
    public void onUpgradeStarted() {
        hideProgress(0);
        camera.setIsFirmwareUpgrading(true);
        // The start time is stored as a millisecond string and saved together with the upgrading
        // flag.
        camera.setUpgradeTime(System.currentTimeMillis() + "");
        AlarmRepository.saveCamera(camera);
        progress_upgrade.setProgress(5);
        tv_progress_tip.setText(R.string.firmwareupgrade_downloading);
        // If download progress has not reached 50 within STAGE_MS, the fallback forces it.
        progress_upgrade.postDelayed(downloadFallback, STAGE_MS);
    }

    /** Download progress 0..100 fills 5..50 of the bar; a finished download starts the install. */
    @Override
    public void updateProgress(int progress) {
        // Maps 0..100 to 5..50: 0 gives 5, 60 gives 32 and 100 gives 50. 99 gives 49.55, which is
        // cut to 49, so only a full download starts the install.
        int shown = (int) (progress * 0.45 + 5);
        progress_upgrade.setProgress(shown);
        // The null check stops later progress reports, or the fallback after a real 100, from
        // starting a second timer.
        if (shown >= 50 && installTimer == null) {
            // The real download has finished, so the fallback must not fire later.
            progress_upgrade.removeCallbacks(downloadFallback);
            installTimer = new CountDownTimer(STAGE_MS, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Scales the elapsed share of STAGE_MS to 50..100. For example, with 90000 ms
                    // left this gives 75.
                    progress_upgrade.setProgress((int) ((STAGE_MS - millisUntilFinished) * 50 / STAGE_MS + 50));
                }

                @Override
                public void onFinish() {
                    progress_upgrade.setProgress(100);
                    progress_upgrade.stopAnimation();
                    camera.setIsFirmwareUpgrading(false);
                    camera.setUpgradeTime("");
                    // Clears the stored state and device info so the version is read fresh next
                    // time.
                    camera.setFirmwareState(EFirmwareVersion.UNKNOW);
                    camera.setDeviceInfo(null);
                    AlarmRepository.saveCamera(camera);
                    showState(ll_upgradesucc);
                }
            }.start();
        }
    }

    @Override
    public void onUpgradeFailed() {
        // Cancels the fallback so it cannot start the install after a failure.
        progress_upgrade.removeCallbacks(downloadFallback);
        hideProgress(0);
        progress_upgrade.stopAnimation();
        camera.setIsFirmwareUpgrading(false);
        showState(ll_upgradefail);
    }
}
