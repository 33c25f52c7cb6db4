/*
 * Runs a firmware check and upgrade for one screen, reports each outcome to the attached
 * UpgradeView, and drops results that arrive after detachView. A camera with a TSL mode takes the
 * IoT path: the cloud is asked for the offered upgrade, the cloud task is started for the product,
 * device and version given, and the shared poll runnable is re-posted on the main handler until
 * progress reaches 100. Any other camera first has its device info read through the native
 * interface on AppConfig.executor if it is missing. The cloud is then asked for the latest
 * firmware, and its download link is kept in a field that the later upgrade call sends to the
 * camera as a CGI command. release() stops polling and the tagged requests when the screen goes
 * away.
 */
package com.zendevo.zendevo.module.setting.presenter;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeInfo;
import com.zendevo.zendevo.module.setting.view.UpgradeView;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.FirmwareLatestRequest4;
import com.zendevo.zendevo.request.IotFirmwareUpgradeRequest;
import com.zendevo.zendevo.request.IotUpgradeInfoRequest;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;

import json.core.JsonArray;
import json.core.JsonResult;

/**
 * Finds the latest firmware on the cloud and runs the upgrade.
 * An IoT device (by its TSL device id): the upgrade task is started on the cloud and its progress
 * polled every 3 s until it is done. A classic camera: the latest firmware comes from
 * firmware.latest, and the camera is handed the download link to upgrade itself.
 */
public class FirmwareUpgradePresenter {
    /**
     * Tag put on every request sent through send, so release() can cancel all of them at once with
     * cancelByTag.
     */
    private static final String TAG = "FirmwareUpgradePresenter";
    /**
     * Delay between progress polls. The next poll is posted only from the previous poll's reply,
     * so the real gap is 3 s plus the time the request takes.
     */
    private static final long POLL_MS = 3000L;
    /**
     * State value in the cloud's upgrade info that means no newer firmware is offered.
     */
    private static final String STATE_LATEST = "latest";

    private UpgradeView view;
    /**
     * Device whose upgrade is being polled; null means no polling. Each reply compares itself
     * against this field, so clearing it (release, or progress 100) makes replies still in flight
     * end the chain.
     */
    private String pollDeviceId;
    /**
     * Link from the last classic camera query, read by upgradeCameraFirmware, so a query for that
     * camera must run first; when it is null or empty the upgrade reports failure without
     * contacting the camera.
     */
    private String downloadUri;
    /**
     * A single Runnable instance, so removeCallbacks in release() removes exactly what was posted.
     */
    private final Runnable poll = this::pollProgress;

    public void attachView(UpgradeView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /** Stops polling and cancels the requests still out. */
    public void release() {
        AppConfig.mainHandler.removeCallbacks(poll);
        pollDeviceId = null;
        RequestManager.getInstance().cancelByTag(TAG);
    }

    private void send(Request request, ResponseListener listener) {
        RequestManager.getInstance().execute(RequestManager.createRequest(listener, request).build(), TAG);
    }

    // ---- IoT devices ----

    /** The upgrade the cloud offers the device: onNewVersionFound, or onLatestVersion. */
    public void queryFirmwareInfo(String deviceId) {
        send(new IotUpgradeInfoRequest(deviceId), new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                if (view == null) {
                    return;
                }
                IOTFirmwareUpgradeInfo info = (IOTFirmwareUpgradeInfo) data;
                // No info at all is treated the same as being on the latest version.
                if (info == null || STATE_LATEST.equals(info.getState())) {
                    view.onLatestVersion();
                } else {
                    view.onNewVersionFound(info);
                }
            }

            @Override
            public void onResponseFailed(Request request, int code, String message) {
                // A failed query is also shown as the latest version, not as an error.
                if (view != null) {
                    view.onLatestVersion();
                }
            }
        });
    }

    /** Starts the upgrade task on the cloud and follows its progress. */
    public void upgradeFirmware(final IOTFirmwareUpgradeInfo info) {
        send(new IotFirmwareUpgradeRequest(info.getProductId(), info.getDeviceId(), info.getVersion()), new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                if (view == null) {
                    return;
                }
                // A success with no body means the task did not start.
                if (data == null) {
                    view.onUpgradeFailed();
                    return;
                }
                view.onUpgradeStarted();
                // Set before the first poll is posted, because pollProgress returns at once while
                // the id is null.
                pollDeviceId = info.getDeviceId();
                AppConfig.mainHandler.postDelayed(poll, POLL_MS);
            }

            @Override
            public void onResponseFailed(Request request, int code, String message) {
                if (view != null) {
                    view.onUpgradeFailed();
                }
            }
        });
    }

    private void pollProgress() {
        // Copied so that the reply can tell whether polling was stopped, or moved to another
        // device, after this request went out.
        final String deviceId = pollDeviceId;
        if (deviceId == null || view == null) {
            return;
        }
        send(new IotUpgradeInfoRequest(deviceId), new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                if (view == null || !deviceId.equals(pollDeviceId)) {
                    return;
                }
                IOTFirmwareUpgradeInfo info = (IOTFirmwareUpgradeInfo) data;
                // Missing info counts as 0, so polling goes on. Example: replies of 40 then 100
                // first show 40 and post another poll, then show 100 and clear the id, which ends
                // the chain.
                int progress = info == null ? 0 : info.getProgress();
                view.updateProgress(progress);
                if (progress < 100) {
                    AppConfig.mainHandler.postDelayed(poll, POLL_MS);
                } else {
                    pollDeviceId = null;
                }
            }

            @Override
            public void onResponseFailed(Request request, int code, String message) {
                // A failed poll retries after the same delay without telling the view, for as long
                // as the same device is still being polled.
                if (view != null && deviceId.equals(pollDeviceId)) {
                    AppConfig.mainHandler.postDelayed(poll, POLL_MS);
                }
            }
        });
    }

    // ---- classic cameras ----

    /** The latest firmware for the camera: onNewVersionFound, or onLatestVersion. */
    public void queryCameraFirmware(final Camera camera) {
        // A camera with a TSL mode goes the IoT way, under its TSL device id.
        if (camera.getIvyTSLMode() != null) {
            queryFirmwareInfo(camera.getIvyTSLMode().getDeviceId());
            return;
        }
        if (camera.getDeviceInfo() == null) {
            // The versions the cloud compares come from the device: read them first.
            AppConfig.executor.submit(() -> {
                DevInfo info = new DevInfo();
                // Both the login and the device info read must return 0. These calls block, which
                // is why this runs on the executor.
                final boolean ok = camera.login() == 0 && EllaRaJNI.GetDevInfo(camera.getHandlerNO(), 30000, info) == 0;
                AppConfig.mainHandler.post(() -> {
                    if (ok) {
                        camera.setDeviceInfo(info);
                        // Runs the query again on the main thread now that device info is set, so
                        // this time it reaches the cloud request below.
                        queryCameraFirmware(camera);
                    } else if (view != null) {
                        view.onUpgradeFailed();
                    }
                });
            });
            return;
        }
        send(new FirmwareLatestRequest4(camera.getDeviceInfo(), camera.getMacAddr()), new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                if (view == null) {
                    return;
                }
                IOTFirmwareUpgradeInfo info = null;
                try {
                    JsonResult result = (JsonResult) data;
                    // Only the first entry of firmwareList is used; a missing or empty list means
                    // there is no newer firmware.
                    if (result != null && !result.isNull("firmwareList")) {
                        JsonArray list = result.getArray("firmwareList");
                        if (list.length() > 0) {
                            JsonResult firmware = (JsonResult) list.get(0);
                            info = new IOTFirmwareUpgradeInfo();
                            info.setDeviceId(camera.getMacAddr());
                            // Takes "version", else "appVersion", else an empty string.
                            info.setVersion(firmware.isNull("version") ? firmware.isNull("appVersion") ? "" : firmware.getString("appVersion") : firmware.getString("version"));
                            info.setFirmwareDescription(firmware.isNull("description") ? "" : firmware.getString("description"));
                            // Written only when an entry is found; an empty or missing list leaves
                            // the field as it was.
                            downloadUri = firmware.isNull("downloadUri") ? null : firmware.getString("downloadUri");
                        }
                    }
                } catch (Exception e) {
                    // Any parsing failure, such as a list element that is not a JsonResult, is
                    // reported as the latest version.
                    info = null;
                }
                if (info == null) {
                    view.onLatestVersion();
                } else {
                    view.onNewVersionFound(info);
                }
            }

            @Override
            public void onResponseFailed(Request request, int code, String message) {
                if (view != null) {
                    view.onLatestVersion();
                }
            }
        });
    }

    /**
     * Upgrades the camera: an IoT camera through the cloud task, a classic one by handing it the
     * download link (cmd=setFirmwareUpgrade).
     */
    public void upgradeCameraFirmware(final Camera camera, IOTFirmwareUpgradeInfo info) {
        if (camera.getIvyTSLMode() != null) {
            upgradeFirmware(info);
            return;
        }
        // Both values are read on the main thread before the hand-off, so the background task
        // works on fixed values.
        final String uri = downloadUri;
        final String version = info.getVersion();
        AppConfig.executor.submit(() -> {
            boolean ok = false;
            // An empty link or a failed login skips the CGI call and reports failure.
            if (!TextUtils.isEmpty(uri) && camera.login() == 0) {
                // The link and the version are percent-encoded with Uri.encode so that their
                // characters cannot break the CGI parameter list.
                String reply = EllaRaJNI.doCGI(camera.getHandlerNO(), "cmd=setFirmwareUpgrade&downloadUri="
                        + android.net.Uri.encode(uri) + "&version=" + android.net.Uri.encode(version));
                // Success is judged only by the reply containing the result 0 tag.
                ok = reply != null && reply.contains("<result>0</result>");
            }
            final boolean started = ok;
            AppConfig.mainHandler.post(() -> {
                if (view == null) {
                    return;
                }
                if (started) {
                    view.onUpgradeStarted();
                } else {
                    view.onUpgradeFailed();
                }
            });
        });
    }
}
