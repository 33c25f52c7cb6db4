/*
 * Shows whether each alarm detection feature of the current camera is on or off, opens the
 * matching setting screen when a row is tapped, and shows a warning row when every detection is
 * off. create reads the camera from the application's global store, binds the views and fills the
 * rows from the camera's cached detection config. Each onResume fetches fresh config, taking the
 * face-detect setting first when it is supported. A background thread then sends one device
 * request per supported feature and blocks on one semaphore per request until its callback
 * releases it. Finally the UI thread hides the progress indicator and recomputes the warning row.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.AlarmSoundSettingActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.ellara.sdk.ipc.AudioDetectConfig;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.generalcomp.pixelshome.R;

import java.util.concurrent.Semaphore;

public class AlarmDetectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in create from the global store; it may be null, and several methods check for that
     * before sending requests.
     */
    private Camera camera;
    @BindView(R.id.ly_motion_detect_area)
    View ly_motion_detect_area;
    @BindView(R.id.tv_motion_detection_status)
    TextView tv_motion_detection_status;
    @BindView(R.id.tv_motion_detection)
    TextView tv_motion_detection;
    @BindView(R.id.ly_io_detect_area)
    View ly_io_detect_area;
    @BindView(R.id.tv_io_detection_status)
    TextView tv_io_detection_status;
    @BindView(R.id.ly_human_detect_area)
    View ly_human_detect_area;
    @BindView(R.id.tv_human_detection_status)
    TextView tv_human_detection_status;
    @BindView(R.id.ly_sound_detect_area)
    View ly_sound_detect_area;
    @BindView(R.id.tv_sound_detection_status)
    TextView tv_sound_detection_status;
    @BindView(R.id.ly_tempe_detect_area)
    View ly_tempe_detect_area;
    @BindView(R.id.tv_temper_detection_status)
    TextView tv_temper_detection_status;
    @BindView(R.id.ly_humility_detect_area)
    View ly_humility_detect_area;
    @BindView(R.id.tv_humility_detection_status)
    TextView tv_humility_detection_status;
    @BindView(R.id.ly_alarm_warning)
    View ly_alarm_warning;
    @BindView(R.id.ly_alarm_sound)
    View ly_alarm_sound;
    @BindView(R.id.tv_alarm_sound)
    TextView tv_alarm_sound;

    // 异步请求参数配置信息，每项请求结束时释放对应信号量
    private final Semaphore motionSemaphore = new Semaphore(0);
    /**
     * Each semaphore starts with zero permits, so an acquire blocks until the matching callback
     * releases. The request and wait methods test the same support flags, so each acquire has a
     * request behind it.
     */
    private final Semaphore soundSemaphore = new Semaphore(0);
    private final Semaphore tempSemaphore = new Semaphore(0);
    private final Semaphore humiditySemaphore = new Semaphore(0);
    private final Semaphore ioSemaphore = new Semaphore(0);
    private final Semaphore humanSemaphore = new Semaphore(0);
    private final Semaphore alarmToneSemaphore = new Semaphore(0);

    // 特征跟踪状态，-1 表示未获取
    int faceEnable = -1;
    /**
     * These two flags record that the face-detect reply and the motion reply have each come in;
     * updateMotionStatus acts only once both are true, and then clears them.
     */
    private boolean faceConfigLoaded;
    private boolean motionConfigLoaded;


    @Override
    public void create() {
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        // 加载UI
        setContentView(R.layout.alarm_detection_activity);
        // Binding must follow setContentView and come before initControl, which reads the bound
        // views.
        ButterKnife.bind(this);
        initControl();
    }

    /**
     * Sends getAlarmTone through setDeviceMail and shows the tone type parsed from the XML reply;
     * done is released from whichever callback fires.
     */
    private void requestAlarmTone(final Semaphore done) {
        if (camera == null) return;
        showProgress();
        EllaRaCommandImpl cmd = new EllaRaCommandImpl();
        cmd.setDeviceMail(camera, "cmd=getAlarmTone", new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                if (done != null) done.release();
                String xml = result.toString();
                Logger.debug("", "getAlarmTone" + xml);
                try {
                    // 从返回结果（ xml格式）中截取出相应的参数
                    if (xml.contains("<AlarmToneType>") && xml.contains("</AlarmToneType>")) {
                        // 15 is the length of "<AlarmToneType>", so start points just past the
                        // opening tag. For "<AlarmToneType>1</AlarmToneType>", start is 15, end is
                        // 16 and the parsed value is 1, which shows the custom sound text.
                        int start = xml.indexOf("<AlarmToneType>") + 15;
                        int end = xml.indexOf("</AlarmToneType>");
                        int value = Integer.parseInt(xml.substring(start, end));
                        // 根据当前参数更新UI显示
                        showAlarmSound(value);
                    }
                } catch (Exception e) {
                    // A non-numeric value between the tags is only printed; the tone text keeps
                    // what it showed before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                if (done != null) done.release();
            }

            @Override
            public void onProgress(Object success, int error_type) {
                if (done != null) done.release();
            }
        });
    }

    /**
     * Runs on the background thread from loadDetectConfigsAsync and only starts the requests.
     * Motion is always requested; every other feature is requested only when the camera supports
     * it.
     */
    private void requestDetectConfigs() {
        // 异步请求各检测参数
        requestMotionDetectConfig(motionSemaphore);
        if (AppUtils.isAudioDetectSupported(camera)) {
            requestAudioDetectConfig(soundSemaphore);
        }
        if (AppUtils.isTempDetectSupported(camera)) {
            requestTempDetectConfig(tempSemaphore);
        }
        if (AppUtils.isHumiditySupported(camera)) {
            requestHumidityDetectConfig(humiditySemaphore);
        }
        if (AppUtils.isIoAlarmSupported(camera)) {
            requestIoAlarmConfig(ioSemaphore);
        }
        if (AppUtils.isHumanDetectSupported(camera)) {
            requestHumanDetectConfig(humanSemaphore);
        }
        if (AppUtils.isAlarmSoundSupported(camera)) {
            requestAlarmTone(alarmToneSemaphore);
        }
    }

    /**
     * Blocks the calling thread until each requested config has answered, so it must not run on
     * the UI thread. Each request has its own semaphore, so the order in which replies arrive does
     * not matter.
     */
    private void waitForConfigsAndUpdate() {
        try {
            // 等待参数获取
            motionSemaphore.acquire();
            if (AppUtils.isAudioDetectSupported(camera)) soundSemaphore.acquire();
            if (AppUtils.isTempDetectSupported(camera)) tempSemaphore.acquire();
            if (AppUtils.isHumiditySupported(camera)) humiditySemaphore.acquire();
            if (AppUtils.isIoAlarmSupported(camera)) ioSemaphore.acquire();
            if (AppUtils.isHumanDetectSupported(camera)) humanSemaphore.acquire();
            if (AppUtils.isAlarmSoundSupported(camera)) alarmToneSemaphore.acquire();

            // View changes have to happen on the UI thread, so the final step is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    // 根据各侦测状态，判断是否显示报警提示
                    updateAlarmWarningVisibility();
                }
            });
        } catch (Exception e) {
            // An InterruptedException from any acquire ends up here, and the posted UI update is
            // then skipped.
            e.printStackTrace();
        }
    }

    /**
     * On success the callback result is cast to HumanDetectConfig and shown in the human detection
     * row; with no camera, no request is sent.
     */
    private void requestHumanDetectConfig(final Semaphore done) {
        if (this.camera == null) return;
        EllaRaCommandImpl cmd = new EllaRaCommandImpl();
        cmd.getSdCardStatus(this.camera, new OperationCallback() {
            @Override
            public void onSuccess(Object config) {
                HumanDetectConfig humanConfig = (HumanDetectConfig) config;
                if (humanConfig != null) {
                    showHumanStatus(humanConfig);
                }
                if (done != null) done.release();
            }

            @Override
            public void onComplete() {
                if (done != null) done.release();
            }

            @Override
            public void onProgress(Object success, int error_type) {
                if (done != null) done.release();
            }
        });
    }

    /**
     * Shows the humidity row from the camera's stored config rather than from the callback
     * argument, once the request succeeds.
     */
    private void requestHumidityDetectConfig(final Semaphore done) {
        EllaRaCommandImpl cmd = new EllaRaCommandImpl();
        cmd.getAudioAlarm(this.camera, new OperationCallback() {
            @Override
            public void onSuccess(Object config) {
                showHumidityStatus(camera.getDetectConfig().getHumidityDetectConfig());
                if (done != null) done.release();
            }

            @Override
            public void onComplete() {
                if (done != null) done.release();
            }

            @Override
            public void onProgress(Object success, int error_type) {
                if (done != null) done.release();
            }
        });
    }

    /**
     * 请求IO报警设置
     */
    private void requestIoAlarmConfig(final Semaphore done) {
        EllaRaCommandImpl cmd = new EllaRaCommandImpl();
        cmd.getMotionConfig(this.camera, new OperationCallback() {
            @Override
            public void onSuccess(Object config) {
                showIoStatus(camera.getDetectConfig().getIoAlarmConfig());
                if (done != null) done.release();
            }

            @Override
            public void onComplete() {
                // Unlike the other requests, the complete and progress callbacks here also hide
                // the progress indicator.
                dismissProgress();
                if (done != null) done.release();
            }

            @Override
            public void onProgress(Object success, int error_type) {
                dismissProgress();
                if (done != null) done.release();
            }
        });
    }

    /**
     * 请求移动侦测  获取移动侦测状态
     */
    private void requestMotionDetectConfig(final Semaphore done) {
        // Releases at once when there is no camera or no product info, because
        // waitForConfigsAndUpdate always acquires motionSemaphore and would otherwise wait with no
        // request outstanding.
        if (camera == null || camera.getProductAllInfo() == null) {
            //请求结束
            done.release();
            return;
        }
        EllaRaCommandImpl cmd = new EllaRaCommandImpl();
        cmd.getHttpsStatus(this.camera, new OperationCallback() {
            @Override
            public void onSuccess(Object config) {
                // With face detection supported, the motion text comes from updateMotionStatus,
                // which combines the motion and face results, instead of from the motion config
                // alone.
                motionConfigLoaded = true;
                if (AppUtils.isFaceDetectSupported(camera)) {
                    updateMotionStatus();
                } else {
                    // 更新UI
                    showMotionStatus(camera.getDetectConfig().getMotionDetectConfig());
                }
                // 请求结束
                if (done != null) done.release();
            }

            @Override
            public void onComplete() {
                // The other two callbacks also count as a reply, so updateMotionStatus is not left
                // waiting on this flag.
                motionConfigLoaded = true;
                // 特征跟踪更新逻辑
                if (AppUtils.isFaceDetectSupported(camera)) {
                    updateMotionStatus();
                }
                if (done != null) done.release();
            }

            @Override
            public void onProgress(Object success, int error_type) {
                motionConfigLoaded = true;
                // 特征跟踪更新逻辑
                if (AppUtils.isFaceDetectSupported(camera)) {
                    updateMotionStatus();
                }
                if (done != null) done.release();
            }
        });
    }

    /**
     * 获取声音侦测状态
     */
    private void requestAudioDetectConfig(final Semaphore done) {
        if (this.camera == null) {
            // Releases on a null camera so the matching acquire does not block.
            done.release();
            return;
        }
        EllaRaCommandImpl cmd = new EllaRaCommandImpl();
        cmd.getCameraTime(this.camera, new OperationCallback() {
            @Override
            public void onSuccess(Object config) {
                // 更新UI
                showAudioStatus(camera.getDetectConfig().getAudioDetectConfig());
                if (done != null) done.release();
            }

            @Override
            public void onComplete() {
                if (done != null) done.release();
            }

            @Override
            public void onProgress(Object success, int error_type) {
                if (done != null) done.release();
            }
        });
    }

    /**
     * 请求温度报警设置
     */
    private void requestTempDetectConfig(final Semaphore done) {
        EllaRaCommandImpl cmd = new EllaRaCommandImpl();
        cmd.getCameraInfo(this.camera, new OperationCallback() {
            @Override
            public void onSuccess(Object config) {
                // Like the other rows, this reads the camera's stored config rather than the
                // callback argument.
                showTempStatus(camera.getDetectConfig().getTempDetectConfig());
                if (done != null) done.release();
            }

            @Override
            public void onComplete() {
                if (done != null) done.release();
            }

            @Override
            public void onProgress(Object success, int error_type) {
                if (done != null) done.release();
            }
        });
    }

    private void dismissProgress() {
        this.hideProgress("");
    }

    /**
     * Starts a new thread on each call, because waitForConfigsAndUpdate blocks on the semaphores
     * and cannot run on the UI thread. It is reached from onResume or from the face-detect
     * callbacks.
     */
    private void loadDetectConfigsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestDetectConfigs();
                waitForConfigsAndUpdate();
            }
        }).start();
    }

    /**
     * 根据特征跟踪和移动侦测获取的状态 更新移动侦测状态
     */
    private void updateMotionStatus() {
        // Proceeds only when both the face and the motion replies are in; whichever arrives second
        // does the update, and the first returns here.
        if (!motionConfigLoaded || !faceConfigLoaded) {
            return;
        }
        MotionDetectConfig motion = camera.getDetectConfig().getMotionDetectConfig();
        // When both are known, the row shows on if either is enabled, e.g. motion.enable 0 with
        // faceEnable 1 shows on. When only one is known, that one decides. When neither is known,
        // the text is left as it was.
        if (faceEnable != -1 && motion != null) {
            if (1 == motion.enable || faceEnable == 1) {
                tv_motion_detection_status.setText(R.string.settings_on);
            } else {
                tv_motion_detection_status.setText(R.string.settings_off);
            }
        } else if (faceEnable == -1 && motion != null) {
            if (1 == motion.enable) {
                tv_motion_detection_status.setText(R.string.settings_on);
            } else {
                tv_motion_detection_status.setText(R.string.settings_off);
            }
        } else if (faceEnable != -1 && motion == null) {
            if (faceEnable == 1) {
                tv_motion_detection_status.setText(R.string.settings_on);
            } else {
                tv_motion_detection_status.setText(R.string.settings_off);
            }
        }
        // Resets the shared state so the next resume waits for a fresh pair of replies instead of
        // reusing this one.
        faceEnable = -1;
        motionConfigLoaded = false;
        faceConfigLoaded = false;
    }

    /**
     * 显示移动侦测状态
     */
    private void showMotionStatus(MotionDetectConfig config) {
        if (config == null) return;
        // isEnablePIRDetect =1,说明兼容PIR红外报警侦测功能，下面若enable为1，需要判断schedule 、moveAlarmEnable、pirAlarmEnable状态
        // 若=0，只判断enable状态，若=1，则移动侦测开启。
        if (camera.getProductAllInfo().isEnablePIRDetect == 1) {
            // The schedule counts as closed when its display text equals the schedule_close
            // string. So on needs enable 1, an open schedule, and a motion or PIR alarm flag.
            if (config.enable == 1 && !(AppUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close)))) {
                // Example: moveAlarmEnable 0 and pirAlarmEnable 1 give 0|1 = 1, so the row shows
                // on; both 0 give 0, which shows off.
                if (1 == (config.moveAlarmEnable | config.pirAlarmEnable)) {
                    tv_motion_detection_status.setText(R.string.settings_on);
                } else {
                    tv_motion_detection_status.setText(R.string.settings_off);
                }
            } else {
                tv_motion_detection_status.setText(R.string.settings_off);
            }
        } else {
            if (config.enable == 1) {
                tv_motion_detection_status.setText(R.string.settings_on);
            } else {
                tv_motion_detection_status.setText(R.string.settings_off);
            }
        }
    }

    /**
     * 显示报警铃声类型
     */
    private void showAlarmSound(int toneType) {
        // Any type other than 1, including 0, shows the default warning sound text.
        if (toneType == 1) {
            tv_alarm_sound.setText(R.string.alarm_sound_custom_alarm_sound);
        } else {
            tv_alarm_sound.setText(R.string.alarm_sound_default_warning_sound);
        }
    }

    /**
     * 显示人体侦测状态
     */
    private void showHumanStatus(HumanDetectConfig config) {
        if (config == null) return;
        // The humidity, IO, audio and temperature rows use the same rule: on only when enable is 1
        // and the schedule text is not schedule_close. A null config leaves the text unchanged.
        if (config.enable == 1 && !(AppUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close)))) {
            tv_human_detection_status.setText(R.string.settings_on);
        } else {
            tv_human_detection_status.setText(R.string.settings_off);
        }
    }

    /**
     * 显示湿度报警状态
     */
    private void showHumidityStatus(HumidityAlarmConfig config) {
        if (config == null) return;
        if (config.enable == 1 && !(AppUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close)))) {
            tv_humility_detection_status.setText(R.string.settings_on);
        } else {
            tv_humility_detection_status.setText(R.string.settings_off);
        }
    }

    /**
     * 显示IO报警状态
     */
    private void showIoStatus(IOAlarmConfig config) {
        if (config == null) return;
        if (config.enable == 1 && !(AppUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close)))) {
            tv_io_detection_status.setText(R.string.settings_on);
        } else {
            tv_io_detection_status.setText(R.string.settings_off);
        }
    }

    /**
     * 显示声音侦测状态
     */
    private void showAudioStatus(AudioDetectConfig config) {
        if (config == null) return;
        if (config.enable == 1 && !(AppUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close)))) {
            tv_sound_detection_status.setText(R.string.settings_on);
        } else {
            tv_sound_detection_status.setText(R.string.settings_off);
        }
    }

    /**
     * 显示温度侦测状态
     */
    private void showTempStatus(TempAlarmConfig config) {
        if (config == null) return;
        if (config.enable == 1 && !(AppUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close)))) {
            tv_temper_detection_status.setText(R.string.settings_on);
        } else {
            tv_temper_detection_status.setText(R.string.settings_off);
        }
    }

    /**
     * 初始化控件状态
     */
    private void initControl() {
        // The title is not one of the bound views, so it is looked up directly.
        TextView tv_title = (TextView) findViewById(R.id.navigate_title);
        tv_title.setText(this.getResources().getString(R.string.setting_alarm_settings));
        if (camera != null) {
            // 更换侦测显示方式
            tv_motion_detection.setText(AppUtils.isIntelligentDetectSupported(camera) ? R.string.live_video_detect_activity : R.string.live_video_detect_motion);
            // 不支持特征跟踪的 设置移动侦测
            if (camera.getProductAllInfo() != null && !AppUtils.isFaceDetectSupported(camera)) {
                // Face-capable cameras get their motion text only from updateMotionStatus, after
                // the face reply. The product info check is needed because showMotionStatus reads
                // isEnablePIRDetect from it.
                showMotionStatus(camera.getDetectConfig().getMotionDetectConfig());
            }
            // 设置声音状态
            if (AppUtils.isAudioDetectSupported(camera)) {
                // Rows for unsupported features are hidden, and their text is never set later
                // either, since the requests use the same support checks.
                ly_sound_detect_area.setVisibility(View.VISIBLE);
                showAudioStatus(camera.getDetectConfig().getAudioDetectConfig());
            } else {
                ly_sound_detect_area.setVisibility(View.GONE);
            }
            // 设置温度状态
            if (AppUtils.isTempDetectSupported(camera)) {
                ly_tempe_detect_area.setVisibility(View.VISIBLE);
                showTempStatus(camera.getDetectConfig().getTempDetectConfig());
            } else {
                ly_tempe_detect_area.setVisibility(View.GONE);
            }
            // 设置湿度状态
            if (AppUtils.isHumiditySupported(camera)) {
                ly_humility_detect_area.setVisibility(View.VISIBLE);
                showHumidityStatus(camera.getDetectConfig().getHumidityDetectConfig());
            } else {
                ly_humility_detect_area.setVisibility(View.GONE);
            }
            // 设置IO开关报警状态
            if (AppUtils.isIoAlarmSupported(camera)) {
                ly_io_detect_area.setVisibility(View.VISIBLE);
                showIoStatus(camera.getDetectConfig().getIoAlarmConfig());
            } else {
                ly_io_detect_area.setVisibility(View.GONE);
            }
            // 设置人体侦测状态
            if (AppUtils.isHumanDetectSupported(camera)) {
                ly_human_detect_area.setVisibility(View.VISIBLE);
                showHumanStatus(camera.getDetectConfig().getHumanDetectConfig());
            } else {
                ly_human_detect_area.setVisibility(View.GONE);
            }
            // 设置报警铃声入口
            if (AppUtils.isAlarmSoundSupported(camera)) {
                // This row only gets its visibility here; its text is filled in when the tone
                // request answers.
                ly_alarm_sound.setVisibility(View.VISIBLE);
            } else {
                ly_alarm_sound.setVisibility(View.GONE);
            }
        }
    }

    private void updateAlarmWarningVisibility() {
        // Reads state back from the displayed texts, so it must run after the status rows are
        // updated; the alarm sound row is not part of the test.
        boolean moveClose = tv_motion_detection_status.getText().equals(getResources().getString(R.string.settings_off));
        boolean soundClose = tv_sound_detection_status.getText().equals(getResources().getString(R.string.settings_off));
        boolean tempClose = tv_temper_detection_status.getText().equals(getResources().getString(R.string.settings_off));
        boolean humiClose = tv_humility_detection_status.getText().equals(getResources().getString(R.string.settings_off));
        boolean ioClose = tv_io_detection_status.getText().equals(getResources().getString(R.string.settings_off));
        boolean humanClose = tv_human_detection_status.getText().equals(getResources().getString(R.string.settings_off));
        // The warning shows only when all six rows read off; a single row showing on hides it.
        if (moveClose && soundClose && tempClose && humiClose && ioClose && humanClose) {
            ly_alarm_warning.setVisibility(View.VISIBLE);
        } else {
            ly_alarm_warning.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the face-detect setting with the getFaceDetectConfig command. Every callback marks
     * the face reply as in and then starts the remaining requests, so on face-capable cameras the
     * motion request is sent only after this reply.
     */
    public void requestFaceDetectConfig() {
        if (camera == null) return;
        EllaRaCommandImpl cmd = new EllaRaCommandImpl();
        cmd.setDeviceMail(this.camera, "cmd=getFaceDetectConfig", new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                faceConfigLoaded = true;
                hideProgress("");
                String xml;
                xml = result.toString();
                Logger.debug("", "getFaceDetectConfig" + xml);
                try {
                    // 从返回结果（ xml格式）中截取出相应的参数
                    if (xml.contains("<isEnable>") && xml.contains("</isEnable>")) {
                        // 10 is the length of "<isEnable>": for "<isEnable>0</isEnable>", start is
                        // 10, end is 11 and faceEnable becomes 0. Without the tags, faceEnable
                        // stays -1, which is read as unknown.
                        int start = xml.indexOf("<isEnable>") + 10;
                        int end = xml.indexOf("</isEnable>");
                        faceEnable = Integer.parseInt(xml.substring(start, end));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs before the motion request has been sent, so motionConfigLoaded is normally
                // still false and the motion callback does the combined update.
                updateMotionStatus();
                loadDetectConfigsAsync();
            }

            @Override
            public void onComplete() {
                faceConfigLoaded = true;
                updateMotionStatus();
                loadDetectConfigsAsync();
            }

            @Override
            public void onProgress(Object success, int error_type) {
                faceConfigLoaded = true;
                updateMotionStatus();
                loadDetectConfigsAsync();
            }
        });
    }


    @Override
    protected void onRelease() {
    }

    /**
     * Each screen change first stores camera under the same global key create reads it from, then
     * opens the screen; the back button finishes with a slide-out animation.
     */
    @Override
    @OnClick({R.id.ly_motion_detect_area, R.id.ly_human_detect_area, R.id.ly_sound_detect_area, R.id.ly_tempe_detect_area, R.id.ly_humility_detect_area, R.id.ly_io_detect_area, R.id.ly_alarm_sound, R.id.btn_navigate_left})
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            // 点击"移动侦测" 区域  跳到移动侦测设置页面
            case R.id.ly_motion_detect_area:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, IntelligentDetectionActivity.class, false, true);
                break;
            case R.id.ly_human_detect_area:
                // Only the human detection and alarm sound rows check for a null camera; the other
                // rows store whatever camera holds.
                if (camera == null) {
                    Logger.warn("AlarmDetectionActivity", "人体侦测 camera is null");
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, HumanDetectionActivity.class, false, true);
                break;
            // 点击"声音侦测" 区域  跳到声音侦测设置页面
            case R.id.ly_sound_detect_area:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, SoundDetectionActivity.class, false, true);
                break;
            // 点击"温度报警侦测" 区域  跳到温度报警侦测页面
            case R.id.ly_tempe_detect_area:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, TemperatueDetectionActivity.class, false, true);
                break;
            // 点击"湿度报警侦测" 区域  跳到湿度报警侦测页面
            case R.id.ly_humility_detect_area:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, HumidityDetectionActivity.class, false, true);
                break;
            case R.id.ly_io_detect_area:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, IODetectionActivity.class, false, true);
                break;
            case R.id.ly_alarm_sound:
                if (camera == null) {
                    Logger.warn("AlarmDetectionActivity", " AlarmSoundSetting camera is null");
                    return;
                }
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                ActivityNavigator.navigate(this, AlarmSoundSettingActivity.class, false, true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress indicator shown here is hidden by the final UI step in
        // waitForConfigsAndUpdate, or earlier by the face and IO callbacks.
        showProgress();
        // Face-capable cameras fetch the face setting first and start the other requests from its
        // callback; both paths end in loadDetectConfigsAsync.
        if (AppUtils.isFaceDetectSupported(camera)) {
            requestFaceDetectConfig();
        } else {
            loadDetectConfigsAsync();
        }
    }
}
