/*
 * Checks the current camera's firmware through FirmwareUpgradePresenter and drives the upgrade
 * progress bar. It shows one of five status panels: not supported, latest, new version found,
 * upgrade failed or upgrade succeeded. The UpgradeView callbacks move the screen between these
 * panels. Once an upgrade starts, download progress is scaled into the lower half of the bar; when
 * it reaches 50%, a three-minute CountDownTimer fills the upper half and ends on the success
 * panel. A 3-second poll on UpgradeHandler forces the download to count as done if three minutes
 * pass, and a failure cancels both the poll and the timer.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ProgressUpgrade;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeInfo;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;
import com.zendevo.zendevo.module.setting.presenter.FirmwareUpgradePresenter;
import com.zendevo.zendevo.module.setting.view.UpgradeView;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import iot.sdk.IotListener;
import iot.sdk.IotManager;

import java.lang.ref.WeakReference;

public class IOTDoorbellFirmwareUpgradeActivity extends BaseActivity implements View.OnClickListener, UpgradeView {

    @BindView(R.id.tv_nosupport_current_version)
    TextView tv_nosupport_current_version;
    @BindView(R.id.tv_latest_current_version)
    TextView tv_latest_current_version;
    @BindView(R.id.tv_getfirmwaresucc_new_version)
    TextView tv_getfirmwaresucc_new_version;
    @BindView(R.id.tv_getfirmwaresucc_current_version)
    TextView tv_getfirmwaresucc_current_version;
    @BindView(R.id.tv_whats_new)
    TextView tv_whats_new;
    @BindView(R.id.progress_upgrade)
    ProgressUpgrade progress_upgrade;
    @BindView(R.id.tv_progress_tip)
    TextView tv_progress_tip;
    @BindView(R.id.ll_nosupport)
    View ll_nosupport;
    @BindView(R.id.ll_latestfirmware)
    View ll_latestfirmware;
    @BindView(R.id.ll_getfirmwaresucc)
    View ll_getfirmwaresucc;
    @BindView(R.id.ll_upgradesucc)
    View ll_upgradesucc;
    @BindView(R.id.ll_upgradefail)
    View ll_upgradefail;
    @BindView(R.id.tv_firmware_upgade_hlep)
    TextView tv_firmware_upgade_hlep;
    @BindView(R.id.tv_firmware_upgade_hlep2)
    TextView tv_firmware_upgade_hlep2;
    @BindView(R.id.ll_upgrade_progress)
    View ll_upgrade_progress;
    @BindView(R.id.btn_upgrade)
    View btn_upgrade;
    @BindView(R.id.tv_firmware_note)
    TextView tv_firmware_note;
    @BindView(R.id.tv_not_support_a_plat_note)
    TextView tv_not_support_a_plat_note;
    /**
     * Read from the global store in initControl; when it is null, create sends no query.
     */
    private Camera camera;
    /**
     * When true, onNewVersionFound starts the upgrade without waiting for the upgrade button;
     * retry sets it as well.
     */
    private boolean upgradeImmediately;
    /**
     * Set by onNewVersionFound. startUpgrade does nothing while it is null, and it supplies the
     * ids used to unsubscribe.
     */
    private IOTFirmwareUpgradeInfo upgradeInfo;
    private FirmwareUpgradePresenter upgradePresenter;
    /**
     * Non-null only while the final countdown runs; startProgressTimer and cancelProgressTimer
     * keep this rule.
     */
    private CountDownTimer progressTimer;
    private UpgradeHandler handler;
    /**
     * Set in onUpgradeStarted and read by pollTask to measure elapsed time.
     */
    private long upgradeStartTime;
    // Re-posts itself every 3 s; after 3 minutes the download is treated as finished
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // For example, 90 s after the start the task re-posts itself. After 180 s it sends
            // message 10000, which the handler turns into updateProgress(100), that is 50% on the
            // bar.
            if (System.currentTimeMillis() - upgradeStartTime <= 180000L) {
                handler.postDelayed(pollTask, 3000L);
            } else {
                handler.sendEmptyMessage(10000);
            }
        }
    };

    private void initControl() {
        ((TextView) this.findViewById(R.id.navigate_title)).setText(this.getResources().getString(R.string.setting_firmwareupgrade));
        this.camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        this.upgradeImmediately = this.getIntent().getBooleanExtra("extar_upgrade_immediate", false);
        // The literal is not empty, so both help texts are hidden every time.
        if (!TextUtils.isEmpty("6468")) {
            this.tv_firmware_upgade_hlep.setVisibility(View.GONE);
            this.tv_firmware_upgade_hlep2.setVisibility(View.GONE);
        }

    }

    /**
     * Skips the call when the view is already gone.
     */
    private void hideView(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the presenter to upgrade with the stored info, then swaps the upgrade button and note
     * for the progress area. The progress area appears only when device info is known.
     */
    private void startUpgrade() {
        if (this.upgradeInfo != null) {
            this.upgradePresenter.upgradeFirmware(this.upgradeInfo);
            this.showStateView(this.ll_getfirmwaresucc);
            this.btn_upgrade.setVisibility(View.GONE);
            this.tv_firmware_note.setVisibility(View.GONE);
            if (this.camera != null && this.camera.getDeviceInfo() != null) {
                this.ll_upgrade_progress.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Makes the given panel the only visible one of the five by hiding the other four; a view with
     * any other id is simply made visible.
     */
    private void showStateView(View view) {
        switch (view.getId()) {
            case R.id.ll_getfirmwaresucc:
                this.hideView(this.ll_latestfirmware);
                this.hideView(this.ll_upgradefail);
                this.hideView(this.ll_upgradesucc);
                this.hideView(this.ll_nosupport);
                break;
            case R.id.ll_latestfirmware:
                this.hideView(this.ll_getfirmwaresucc);
                this.hideView(this.ll_upgradefail);
                this.hideView(this.ll_upgradesucc);
                this.hideView(this.ll_nosupport);
                break;
            case R.id.ll_nosupport:
                this.hideView(this.ll_latestfirmware);
                this.hideView(this.ll_getfirmwaresucc);
                this.hideView(this.ll_upgradefail);
                this.hideView(this.ll_upgradesucc);
                break;
            case R.id.ll_upgradefail:
                this.hideView(this.ll_latestfirmware);
                this.hideView(this.ll_getfirmwaresucc);
                this.hideView(this.ll_upgradesucc);
                this.hideView(this.ll_nosupport);
                break;
            case R.id.ll_upgradesucc:
                // Reaching the success panel clears the stored upgrade time and persists the
                // camera, undoing what onUpgradeStarted saved.
                if (this.camera != null) {
                    this.camera.setUpgradeTime("");
                    AlarmRepository.saveCamera(this.camera);
                }

                this.hideView(this.ll_latestfirmware);
                this.hideView(this.ll_getfirmwaresucc);
                this.hideView(this.ll_upgradefail);
                this.hideView(this.ll_nosupport);
                break;
            default:
                break;
        }

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

    }

    // Moves the progress bar from 50% to 100% over the countdown
    private void startProgressTimer(long millisInFuture) {
        if (this.progressTimer == null) {
            // The formula assumes a 180-second countdown, which is what onDownloadFinished passes
            // as 180000 ms.
            int timeCount = 180;
            this.progressTimer = new CountDownTimer(millisInFuture, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (IOTDoorbellFirmwareUpgradeActivity.this.progress_upgrade != null) {
                        int addSeconds = (int) (millisUntilFinished / 1000L);
                        double max = 100.0 / 2;
                        // Worked example: with 90 s left, (180 - 90) * 50 / 180 + 50 = 75. With
                        // 179 s left it gives 50.27, shown as 50.
                        double progress = (180 - addSeconds) * max / (double) timeCount + max;
                        IOTDoorbellFirmwareUpgradeActivity.this.progress_upgrade.setProgress((int) progress);
                    }

                }

                @Override
                public void onFinish() {
                    // On completion the upgrade counts as successful. The firmware state is reset
                    // to unknown, and the cached device and product info are cleared.
                    IOTDoorbellFirmwareUpgradeActivity.this.camera.setIsFirmwareUpgrading(false);
                    IOTDoorbellFirmwareUpgradeActivity.this.showStateView(IOTDoorbellFirmwareUpgradeActivity.this.ll_upgradesucc);
                    if (IOTDoorbellFirmwareUpgradeActivity.this.progress_upgrade != null) {
                        IOTDoorbellFirmwareUpgradeActivity.this.progress_upgrade.stopAnimation();
                    }

                    IOTDoorbellFirmwareUpgradeActivity.this.camera.setFirmwareState(EFirmwareVersion.UNKNOW);
                    IOTDoorbellFirmwareUpgradeActivity.this.camera.setDeviceInfo(null);
                    IOTDoorbellFirmwareUpgradeActivity.this.camera.setProductAllInfo(null);
                }
            }.start();
        }

    }

    /**
     * Does nothing when no timer is running; nulling the field lets a later startProgressTimer
     * create a new timer.
     */
    private void cancelProgressTimer() {
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }

    }

    @Override
    public void create() {
        this.setContentView(R.layout.activity_firmware_upgrade);
        // Views are bound before initControl, which hides two of them. The handler and presenter
        // exist before any query is sent.
        ButterKnife.bind(this);
        this.initControl();
        this.handler = new UpgradeHandler(this);
        this.upgradePresenter = new FirmwareUpgradePresenter();
        this.upgradePresenter.attachView(this);
        if (this.camera != null) {
            IvyTSLMode ivyTSLMode = this.camera.getIvyTSLMode();
            if (ivyTSLMode != null) {
                // The firmware query and the IoT subscription both use the device id from the
                // camera's TSL model. Without that model, no query is made and the screen stays on
                // its initial panels.
                this.upgradePresenter.queryFirmwareInfo(ivyTSLMode.getDeviceId());
                IotManager.getInstance().subscribe(ivyTSLMode.getProductId(), ivyTSLMode.getDeviceId());
                IotManager.getInstance().setListener(new IotListener() {
                });
            }
        }

    }

    @Override
    protected void onRelease() {
        // Stops the poll so that it does not keep re-posting after release.
        this.handler.removeCallbacks(this.pollTask);
    }

    @Override
    public void onLatestVersion() {
        this.camera.setFirmwareState(EFirmwareVersion.LATESTVERSION);
        if (this.camera != null && this.camera.getDeviceInfo() != null) {
            this.tv_latest_current_version.setText(this.getString(R.string.firmwareupgrade_current_version) + this.camera.getDeviceInfo().hardwareVer + "_" + this.camera.getDeviceInfo().firmwareVer);
        }

        this.showStateView(this.ll_latestfirmware);
    }

    @Override
    public void onUpgradeFailed() {
        // Removes the poll, any pending forced-finish message and the countdown, so none of them
        // can later move the screen to success.
        this.hideProgress(0);
        this.handler.removeCallbacks(this.pollTask);
        this.handler.removeMessages(10000);
        this.cancelProgressTimer();
        this.showStateView(this.ll_upgradefail);
        this.camera.setIsFirmwareUpgrading(false);
    }

    @Override
    public void onUpgradeStarted() {
        this.camera.setIsFirmwareUpgrading(true);
        if (this.camera != null) {
            this.camera.setUpgradeTime(System.currentTimeMillis() + "");
            AlarmRepository.saveCamera(this.camera);
        }

        if (this.progress_upgrade != null) {
            // 5 is the bottom of the download range used in updateProgress.
            this.progress_upgrade.setProgress(5);
        }

        this.handler.post(this.pollTask);
        this.upgradeStartTime = System.currentTimeMillis();
    }

    /**
     * Takes download progress from 0 to 100. It is also called with 100 by the handler when the
     * poll times out.
     */
    public void updateProgress(int progress) {
        if (this.progress_upgrade != null) {
            // If the progress area is not on screen yet, the same layout that startUpgrade sets up
            // is applied here.
            if (!this.progress_upgrade.isShown()) {
                this.showStateView(this.ll_getfirmwaresucc);
                this.btn_upgrade.setVisibility(View.GONE);
                this.tv_firmware_note.setVisibility(View.GONE);
                this.ll_upgrade_progress.setVisibility(View.VISIBLE);
            }

            // Download covers 5% to 50% of the progress bar
            progress = (int) ((double) progress * 0.45 + 5.0);
            // For example, 60 becomes 60 * 0.45 + 5 = 32, and 100 becomes 50, which ends the
            // download phase.
            this.progress_upgrade.setProgress(progress);
            // Any value that maps to 50 or more ends the download phase. Repeat calls do not
            // restart the countdown, because startProgressTimer ignores calls while a timer
            // exists.
            if (50 <= progress) {
                if (this.upgradeInfo != null) {
                    IotManager.getInstance().unsubscribe(this.upgradeInfo.getProductId(), this.upgradeInfo.getDeviceId());
                }

                this.handler.removeCallbacks(this.pollTask);
                this.onDownloadFinished();
            }
        }

        this.tv_progress_tip.setText(R.string.firmwareupgrade_downloading);
    }

    @Override
    @OnClick({R.id.btn_upgrade, R.id.btn_navigate_left, R.id.btn_retry})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                this.finish();
                this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            // Retry only proceeds when checkHandle passes; it then reuses the stored upgradeInfo
            // and forces an immediate upgrade. Otherwise the screen shows an offline message and
            // closes.
            case R.id.btn_retry:
                if (this.camera != null) {
                    if (this.camera.checkHandle()) {
                        this.resetUpgradeView();
                        this.upgradeImmediately = true;
                        this.onNewVersionFound(this.upgradeInfo);
                        this.showStateView(this.ll_getfirmwaresucc);
                    } else {
                        ToastUtils.show(R.string.s_camera_outline);
                        this.finish();
                    }
                }
                break;
            case R.id.btn_upgrade:
                this.startUpgrade();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached before the presenter is released. The timer is cancelled so that
        // onFinish does not run after destroy.
        this.upgradePresenter.detachView();
        this.cancelProgressTimer();
        this.upgradePresenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribes whenever the screen stops, using the ids of the last upgrade found.
        if (this.upgradeInfo != null) {
            IotManager.getInstance().unsubscribe(this.upgradeInfo.getProductId(), this.upgradeInfo.getDeviceId());
        }

    }

    @Override
    public void onNewVersionFound(IOTFirmwareUpgradeInfo upgradeInfo) {
        if (this.camera != null) {
            this.camera.setFirmwareState(EFirmwareVersion.HASNEWVERSION);
            this.upgradeInfo = upgradeInfo;
            if (this.camera != null && this.camera.getDeviceInfo() != null) {
                this.tv_getfirmwaresucc_current_version.setText(this.getString(R.string.firmwareupgrade_current_version) + this.camera.getDeviceInfo().hardwareVer + "_" + this.camera.getDeviceInfo().firmwareVer);
            }

            // A device that supports auto upgrade, has the user's auto-upgrade switch on and uses
            // a mode other than "appForced" is marked unknown instead of as having a new version.
            if (this.upgradeInfo.isFirmwareSupportAutoUpgrade() && this.upgradeInfo.isUserAutoUpgradeSwitch() && !"appForced".equals(this.upgradeInfo.getMode())) {
                this.camera.setFirmwareState(EFirmwareVersion.UNKNOW);
            }

            this.tv_getfirmwaresucc_new_version.setText(this.upgradeInfo.getVersion());
            this.tv_whats_new.setText(this.upgradeInfo.getFirmwareDescription());
            this.showStateView(this.ll_getfirmwaresucc);
            // On an unsupported platform, the upgrade button is hidden and a note explains why.
            // Otherwise the firmware note is shown, and an immediate upgrade starts when
            // requested.
            if (AppUtils.isUpgradeUnsupported(this.camera.getProductAllInfo())) {
                this.btn_upgrade.setVisibility(View.GONE);
                this.tv_not_support_a_plat_note.setVisibility(View.VISIBLE);
                this.tv_firmware_note.setVisibility(View.GONE);
            } else {
                this.tv_not_support_a_plat_note.setVisibility(View.GONE);
                this.tv_firmware_note.setVisibility(View.VISIBLE);
                if (this.upgradeImmediately) {
                    this.startUpgrade();
                    this.btn_upgrade.setEnabled(false);
                }
            }

        }
    }

    /**
     * Returns the progress panel to its pre-upgrade look, with the upgrade button visible and the
     * bar restarted at 0.
     */
    public void resetUpgradeView() {
        this.showStateView(this.ll_getfirmwaresucc);
        this.btn_upgrade.setVisibility(View.VISIBLE);
        this.tv_firmware_note.setVisibility(View.GONE);
        this.progress_upgrade.stopAnimation();
        this.progress_upgrade.setProgress(0);
        this.progress_upgrade.startAnimation();
    }

    /**
     * Starts the 180000 ms countdown that fills the bar from 50 to 100, and stops the poll because
     * download progress has reached 50.
     */
    public void onDownloadFinished() {
        this.startProgressTimer(180000L);
        this.handler.removeCallbacks(this.pollTask);
    }

    /**
     * Holds the activity through a WeakReference, so the handler itself does not keep the activity
     * reachable.
     */
    private static class UpgradeHandler extends Handler {
        WeakReference<IOTDoorbellFirmwareUpgradeActivity> activityRef;

        UpgradeHandler(IOTDoorbellFirmwareUpgradeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 10000 is the forced-finish message from pollTask; any other message is ignored.
            if (msg.what == 10000) {
                this.activityRef.get().updateProgress(100);
            }

        }
    }
}
