/*
 * Loads and changes a camera's motion, human and face detection settings for a
 * DetectionSettingView. Every device call ends in a Callback subclass: onSuccess reaches done,
 * while onProgress and onComplete both reach failed, and neither runs once detachView has cleared
 * the view. Motion changes are written into the CameraDetectConfig kept on the camera and then
 * sent. Human and face changes first read the device's current config and send it back with one
 * field changed, so the other fields keep the device's values.
 */
package com.zendevo.zendevo.module.setting.presenter;

import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.ellara.sdk.ipc.CameraDetectConfig;
import com.zendevo.zendevo.entity.DeviceFaceSetting;
import com.zendevo.zendevo.module.setting.view.DetectionSettingView;
import com.ellara.sdk.ipc.FaceDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.PedestrianDetectConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The detection settings of a camera: motion detection (the config kept on the camera), human
 * (pedestrian) detection with smart tracking, and face detection (cmd=getFaceDetectConfig /
 * setFaceDetectConfig). Results reach the attached view on the main thread.
 */
public class AlertSettingPresenter {
    /** The human detection service status that counts as active. */
    private static final int HUMAN_DETECT_ACTIVE = 3;
    /**
     * The status reported when the camera lacks the intelligent cloud service.
     */
    private static final int HUMAN_DETECT_INACTIVE = 0;

    /**
     * Every device call in this class goes through this one instance.
     */
    private final CameraOperations cameraApi = new EllaRaCommandImpl();
    /**
     * Null before attachView and after detachView; Callback checks it, so no view method runs
     * while it is null.
     */
    private DetectionSettingView view;

    public void attachView(DetectionSettingView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /** A device callback that reaches the view only while it is attached. */
    private abstract class Callback implements OperationCallback {
        /**
         * Receives the call's result; only reached while a view is attached.
         */
        abstract void done(Object result);

        /**
         * Covers both failure routes, onProgress and onComplete.
         */
        abstract void failed();

        @Override
        public void onSuccess(Object result) {
            if (view != null) {
                done(result);
            }
        }

        /**
         * Any callback other than onSuccess ends the request as failed.
         */
        @Override
        public void onProgress(Object progressInfo, int percentage) {
            if (view != null) {
                failed();
            }
        }

        @Override
        public void onComplete() {
            if (view != null) {
                failed();
            }
        }
    }

    // ---- motion ----

    public void loadMotionDetectConfig(final Camera camera) {
        // With a null camera nothing is requested and the view is never told.
        if (camera == null) {
            return;
        }
        // After the options read succeeds, the method calls itself again; the retry passes this
        // check only if getProductAllInfo is no longer null.
        if (camera.getProductAllInfo() == null) {
            // The screen reads the motion config against the device's abilities: read them first.
            cameraApi.getDeviceOptions(camera, new Callback() {
                void done(Object result) {
                    loadMotionDetectConfig(camera);
                }

                void failed() {
                    view.onDeviceInfoFailed();
                }
            });
            return;
        }
        // The result of getHttpsStatus is handed to the view as the MotionDetectConfig.
        cameraApi.getHttpsStatus(camera, new Callback() {
            void done(Object result) {
                view.onMotionConfigLoaded((MotionDetectConfig) result);
            }

            void failed() {
                view.onDeviceInfoFailed();
            }
        });
    }

    /** Turns motion detection on or off in the config kept on the camera and sends it. */
    public void setMotionDetectEnable(final Camera camera, boolean enable) {
        if (camera == null) {
            return;
        }
        // Missing containers are created, so the enable flags can be written even when no config
        // was loaded before.
        if (camera.getDetectConfig() == null) {
            camera.setDetectConfig(new CameraDetectConfig());
        }
        MotionDetectConfig config = camera.getDetectConfig().getMotionDetectConfig();
        if (config == null) {
            config = new MotionDetectConfig();
            camera.getDetectConfig().setMotionDetectConfig(config);
        }
        // enable and moveAlarmEnable always follow the switch together. pirAlarmEnable follows
        // only when the product reports isEnablePIRDetect 1, and otherwise keeps its value.
        config.enable = enable ? 1 : 0;
        config.moveAlarmEnable = enable ? 1 : 0;
        if (camera.getProductAllInfo() != null && camera.getProductAllInfo().isEnablePIRDetect == 1) {
            config.pirAlarmEnable = enable ? 1 : 0;
        }
        // getNtpConfig is the call that sends the camera's kept motion config, as in the alert
        // screens.
        cameraApi.getNtpConfig(camera, new Callback() {
            void done(Object result) {
                view.onMotionConfigUpdated((MotionDetectConfig) result);
            }

            void failed() {
                view.onDetectionToggleFailed();
            }
        });
    }

    // ---- human detection and smart tracking ----

    public void loadHumanDetectConfig(final Camera camera) {
        if (camera == null) {
            return;
        }
        // The read on the camera's handle yields the PedestrianDetectConfig passed to the view.
        cameraApi.getDevicePort(camera.getHandlerNO(), new Callback() {
            void done(Object result) {
                // The status comes from the camera's cloud-service flag, not from the reply: 3
                // when isIntelligentCloudService is true, else 0.
                int status = camera.isIntelligentCloudService() ? HUMAN_DETECT_ACTIVE : HUMAN_DETECT_INACTIVE;
                view.onHumanDetectConfigLoaded(status, (PedestrianDetectConfig) result);
            }

            void failed() {
                // A failed read only tells the view that the request has ended.
                view.onRequestDone();
            }
        });
    }

    /** Reads the pedestrian config, changes it and sends it back. */
    private void updatePedestrian(final Camera camera, final boolean enable, final boolean tracking) {
        if (camera == null) {
            return;
        }
        // The config is read fresh before every change, so only the one field below differs from
        // what the device holds.
        cameraApi.getDevicePort(camera.getHandlerNO(), new Callback() {
            void done(Object result) {
                PedestrianDetectConfig config = (PedestrianDetectConfig) result;
                // tracking picks the field. For example, setSmartTrackingEnable(camera, false)
                // sets isTrackEnable to 0 and leaves isEnable as read.
                if (tracking) {
                    config.isTrackEnable = enable ? 1 : 0;
                } else {
                    config.isEnable = enable ? 1 : 0;
                }
                // The view receives the object that setPedestrianDetect hands back, not the one
                // built here.
                cameraApi.setPedestrianDetect(camera.getHandlerNO(), config, new Callback() {
                    void done(Object saved) {
                        view.onPedestrianConfigUpdated((PedestrianDetectConfig) saved);
                    }

                    void failed() {
                        view.onSettingFailed();
                    }
                });
            }

            void failed() {
                view.onSettingFailed();
            }
        });
    }

    public void setHumanDetectEnable(Camera camera, boolean enable) {
        updatePedestrian(camera, enable, false);
    }

    public void setSmartTrackingEnable(Camera camera, boolean enable) {
        updatePedestrian(camera, enable, true);
    }

    // ---- face detection ----

    private static int value(String reply, String key) {
        // Takes the first <key>n</key> pair, allowing a minus sign; a missing or non-numeric value
        // gives 0. For example, "<sensitivity>65</sensitivity>" gives 65.
        Matcher m = Pattern.compile("<" + key + ">(-?\\d+)</" + key + ">").matcher(reply);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    private static FaceDetectConfig faceConfig(String reply) {
        FaceDetectConfig config = new FaceDetectConfig();
        config.isEnable = value(reply, "isEnable");
        config.activeState = value(reply, "activeState");
        config.isTrackEnable = value(reply, "isTrackEnable");
        config.linkage = value(reply, "linkage");
        config.sensitivity = value(reply, "sensitivity");
        config.snapInterval = value(reply, "snapInterval");
        config.triggerInterval = value(reply, "triggerInterval");
        return config;
    }

    /**
     * The caller's done and failed are called directly, under this wrapper's own view check. A
     * reply without result 0 goes to failed, the same as a failed call.
     */
    private void readFaceConfig(Camera camera, Callback callback) {
        cameraApi.setDeviceMail(camera, "cmd=getFaceDetectConfig", new Callback() {
            void done(Object result) {
                String reply = (String) result;
                if (reply.contains("<result>0</result>")) {
                    callback.done(faceConfig(reply));
                } else {
                    callback.failed();
                }
            }

            void failed() {
                callback.failed();
            }
        });
    }

    /**
     * A failed read only ends the request on the view.
     */
    public void loadFaceDetectConfig(Camera camera) {
        if (camera == null) {
            return;
        }
        readFaceConfig(camera, new Callback() {
            void done(Object result) {
                view.onFaceConfigLoaded((FaceDetectConfig) result);
            }

            void failed() {
                view.onRequestDone();
            }
        });
    }

    /** The device's face recognition setting, for the sensitivity row. */
    public void loadDeviceFaceSetting(Camera camera) {
        if (camera == null) {
            return;
        }
        readFaceConfig(camera, new Callback() {
            void done(Object result) {
                FaceDetectConfig config = (FaceDetectConfig) result;
                DeviceFaceSetting setting = new DeviceFaceSetting();
                setting.setEnable(config.isEnable);
                setting.setSensitivity(config.sensitivity);
                view.onFaceSettingLoaded(setting);
            }

            void failed() {
                view.onCloudInfoFailed();
            }
        });
    }

    /**
     * Turns face detection on or off. switchingMode: face detection is left for another mode
     * (human or motion), which needs motion detection on again, since turning face detection on
     * turned it off.
     */
    public void setFaceDetectEnable(final Camera camera, final boolean enable, final boolean switchingMode) {
        if (camera == null) {
            return;
        }
        readFaceConfig(camera, new Callback() {
            void done(Object result) {
                final FaceDetectConfig config = (FaceDetectConfig) result;
                config.isEnable = enable ? 1 : 0;
                // The CGI is rebuilt from the values just read, with only isEnable changed;
                // activeState is read but not among the keys sent.
                String cgi = "cmd=setFaceDetectConfig&isEnable=" + config.isEnable + "&isTrackEnable=" + config.isTrackEnable
                        + "&linkage=" + config.linkage + "&sensitivity=" + config.sensitivity
                        + "&snapInterval=" + config.snapInterval + "&triggerInterval=" + config.triggerInterval;
                cameraApi.setDeviceMail(camera, cgi, new Callback() {
                    void done(Object reply) {
                        // A reply without result 0 counts as a failure even though the call itself
                        // succeeded.
                        if (!((String) reply).contains("<result>0</result>")) {
                            failed();
                            return;
                        }
                        view.onFaceConfigSaved(config);
                        // Only a saved switch-off while switching modes turns motion detection
                        // back on. That call reports through onMotionConfigUpdated or
                        // onDetectionToggleFailed.
                        if (switchingMode && !enable) {
                            setMotionDetectEnable(camera, true);
                        }
                    }

                    void failed() {
                        view.onSettingFailed();
                    }
                });
            }

            void failed() {
                view.onSettingFailed();
            }
        });
    }
}
