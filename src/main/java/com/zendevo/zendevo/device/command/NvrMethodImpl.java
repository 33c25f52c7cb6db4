/*
 * Implements the NVR and base-station operations by handing each request to the shared AppConfig
 * executor, calling the native SDKs there, and posting the outcome back through mainHandler to an
 * NvrCallback. Most methods follow one of three paths: sendCommand for numbered JSON commands, a
 * login-then-native-call pattern that calls nvr.login() before each operation, or a DeviceManager
 * listener for live and playback streams, which must be started on the main looper. The shared
 * state is the executor, mainHandler and the Device objects, which several methods update with
 * values read from the device. Success is signalled with onSuccess, a device or SDK error with
 * onFailure, and a failed login usually with onError.
 */
package com.zendevo.zendevo.device.command;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import sdk.ivy.command.CallResult;
import sdk.ivy.command.NativeCall;
import sdk.ivy.command.NativeJsonCall;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.DiscoveryNodeList;
import com.zendevo.zendevo.entity.NVRSDPlayBackInfo;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.DevInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.stream.DeviceListener;
import com.zendevo.zendevo.stream.DeviceManager;
import com.zendevo.zendevo.common.DeviceOpenException;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.channel.ChannelMapper;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.nvr.NVRPedestrianDetectConfig;
import com.ellara.sdk.nvr.MotionDetectConfig;
import com.ellara.sdk.nvr.ProductAllInfo;
import com.google.gson.Gson;
import com.ivyio.sdk.ClosePlaybackArgsType0;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.GetPlaybackListArgsType0;
import com.ivyio.sdk.GetPlaybackListArgsType3;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.OpenPlaybackArgsType0;
import com.ivyio.sdk.OpenPlaybackArgsType2;
import com.ivyio.sdk.PlaybackRecordListArgsArrayType0;
import com.ivyio.sdk.PlaybackRecordListArgsType3;
import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;
import com.ivyio.sdk.PlaybackSeekArgsType0;
import com.ivyio.sdk.PlaybackVideoInfo;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.HashMap;

public class NvrMethodImpl implements NvrOperations {

    /**
     * Tag passed to most Logger calls in this class, so all of its log lines can be filtered
     * together.
     */
    String logTag = "FosNVRMethodImplToNVR";

    /**
     * Every result is posted through this handler, so callbacks run on the handler's thread rather
     * than on the executor worker that did the native call.
     */
    Handler mainHandler = AppConfig.mainHandler;

    /**
     * Releases the device on a worker thread and only then posts onSuccess with the same device,
     * so the callback fires after release has returned. Devices that are neither BaseStation nor
     * NVR are not released, yet the callback still reports success.
     */
    @Override
    public void releaseDeviceAndNotify(Device device, NvrCallback callback) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                // BaseStation is tested first, so an object that matched both types would be
                // handled as a base station.
                if (device instanceof BaseStation) {
                    ((BaseStation) device).release();
                } else if (device instanceof NVR) {
                    ((NVR) device).release();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(device);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs a local network discovery on the executor and hands the raw node array and count to the
     * callback. With a null callback the search still runs but nothing is reported.
     */
    @Override
    public void discoverDevices(NvrCallback callback) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {

                // The discovery state is only written to the log; it does not change which branch
                // is taken below.
                int discoveryState = EllaRaJNI.GetDiscoveryState();
                Logger.debug(logTag, "EllaRaJNI.GetDiscoveryState=" + discoveryState);
                // A fixed array of 50 slots is passed together with its length, so the native call
                // is given 50 as its limit; slots it does not fill stay null.
                DiscoveryNode[] nodeList = new DiscoveryNode[50];
                int searchNvrCount = EllaRaJNI.Discovery2(nodeList, nodeList.length);
                Logger.debug(logTag,
                        "EllaRaJNI.DiscoveryNVR2:，搜索到的局域网设备数为：" + searchNvrCount);

                // The wrapper keeps the whole 50-slot array, so readers must stop at nodeCount
                // rather than nodeList.length. For example, a count of 3 leaves slots 3 to 49
                // null.
                final DiscoveryNodeList discoverList = new DiscoveryNodeList();
                discoverList.nodeList = nodeList;
                discoverList.nodeCount = searchNvrCount;

                // A count of zero or more is success, so an empty network still reaches onSuccess
                // with nodeCount 0; only a negative count is reported, as the failure code itself.
                if (callback != null)
                    if (searchNvrCount >= 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(discoverList);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, searchNvrCount);
                            }
                        });
                    }
            }
        });
    }

    /**
     * Returns at once; openDiskPlayback does the login and the native open on a worker thread and
     * reports through the callback.
     */
    @Override
    public void openDiskPlaybackVideo(NVR nvr, int channel, long startTime, long endTime, long seekTime, NvrCallback callback) {
        AppConfig.executor.submit(() -> this.openDiskPlayback(nvr, channel, startTime, endTime, seekTime, callback));
    }

    /**
     * Opens a stream playback through the DeviceManager registered for the NVR's MAC address. It
     * throws DeviceOpenException when it is not called on the main looper, before any work is
     * done, so callers off the UI thread get an exception instead of a callback.
     */
    @Override
    public void openPlaybackVideo(NVR nvr, int recordType, long startTime, long endTime, NvrCallback callback) throws DeviceOpenException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceOpenException("use closeLiveVideo must in UI Thread");
        }
        try {
            // Only the time window comes from the caller; argsType and streamType are fixed at 0,
            // and recordType goes to openPlayback as a separate argument.
            OpenPlaybackArgsType0 playBackArgs = new OpenPlaybackArgsType0();
            playBackArgs.argsType = 0;
            playBackArgs.sTime = startTime;
            playBackArgs.eTime = endTime;
            playBackArgs.streamType = 0;

            // The listener's onPlaybackOpened maps ret 0 to onSuccess(null) and any other value to
            // onFailure with that value. Both go through mainHandler even when the listener is
            // already called on the main thread.
            DeviceManager.get(nvr.getMacAddr()).openPlayback(nvr.getSDKHandler(),
                    playBackArgs,
                    recordType,
                    new DeviceListener() {
                        @Override
                        public void onPlaybackOpened(Integer ret) {
                            super.onPlaybackOpened(ret);
                            if (callback != null) {
                                // ret is an Integer, so this comparison unboxes it to an int
                                // before testing against zero.
                                if (ret == 0) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(null);
                                        }
                                    });
                                } else {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailure(null, ret);
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (DeviceOpenException e) {
            // A DeviceOpenException thrown by DeviceManager is printed here and reported to the
            // callback as a failure.
            e.printStackTrace();
            notifyResult(-1, callback);
        }

    }

    /**
     * Returns at once; resetDiskPlayback logs in and closes the disk playback on a worker thread.
     */
    @Override
    public void resetDiskPlaybackVideo(NVR nvr, int channel, NvrCallback callback) {
        AppConfig.executor.submit(() -> this.resetDiskPlayback(nvr, channel, callback));

    }

    /**
     * Builds the JSON payload for a disk format. The extra "type" field of 0 is added only when
     * isFosNVR() is true, so other NVRs receive diskId alone; sendCommand then runs the command
     * off the main thread.
     */
    @Override
    public void formatDisk(NVR nvr, int diskId, NvrCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("diskId", diskId);
        if (nvr.isFosNVR()) {
            params.put("type", 0);
        }
        JsonResult jparas = new JsonResult(params);
        sendCommand(nvr.getSDKHandler(), 26033, jparas.toString(), callback);
    }

    /**
     * Writes back the motion-detection config that the NVR object already holds, so a get call
     * that stores a config on the NVR must succeed first. On success the same config object is
     * returned; a native error is reduced to onFailure(null, -1), while a failed login goes to
     * onError with the NVR and the login code.
     */
    @Override
    public void setMotionDetectConfig(NVR nvr, NvrCallback callback) {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    Logger.info(logTag, "setNVRMotionDetectConfig start.");
                    // The config is read from the NVR object, not from the caller, so this sends
                    // the device-wide settings last stored by setMotionDetectConfig on the NVR.
                    MotionDetectConfig config = nvr.getMotionDetectConfig();
                    int result = FosNVRJNI.SetMotionDetectConfig(nvr.getSDKHandler(), config);

                    Logger.info(logTag, "setNVRMotionDetectConfig end. result=" + result);

                    if (result == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(config);
                                }
                            }
                        });

                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(null, -1);
                                }
                            }
                        });

                    }
                } else {
                    Logger.error(logTag, "setHisiMotionDetectConfig loginResult=" + loginResult);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(nvr, loginResult);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the mirror value for one channel. setFlip uses the same command id with a "flip" key
     * instead of "mirror", so each call changes only the field it names in its payload.
     */
    @Override
    public void setMirror(NVR nvr, int channel, int type, NvrCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", channel);
        params.put("mirror", type);
        JsonResult jparas = new JsonResult(params);
        sendCommand(nvr.getSDKHandler(), 24035, jparas.toString(), callback);
    }

    /**
     * Returns at once; closeAndOpenDiskPlayback does a close followed by an open on a worker
     * thread, which is how a running disk playback moves to a new time window or seek offset.
     */
    @Override
    public void reopenDiskPlaybackVideo(NVR nvr, int channel, long startTime, long endTime, long seekTime, NvrCallback callback) {
        AppConfig.executor.submit(() -> this.closeAndOpenDiskPlayback(nvr, channel, startTime, endTime, seekTime, callback));
    }

    /**
     * Reads the motion-detection config of one channel into a new object and, on success, stores
     * it on the NVR before reporting it. That stored config is what setMotionDetectConfig and
     * setChannelMotionDetectConfig later send.
     */
    public void getChannelMotionDetectConfig(NVR nvr, int channel, NvrCallback callback) {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    Logger.info(logTag, "getNVRMotionDetectConfig start.");
                    MotionDetectConfig config = new MotionDetectConfig();
                    // This overload takes a channel, unlike the call in getMotionDetectConfig,
                    // which reads the config without one.
                    int result = FosNVRJNI.GetMotionDetectConfig(nvr.getSDKHandler(), channel, config);

                    Logger.info(logTag, "getNVRMotionDetectConfig end. result=" + result);

                    if (result == 0) {
                        // The NVR is updated before the callback is posted, so code running inside
                        // onSuccess already sees the new config on the NVR.
                        nvr.setMotionDetectConfig(config);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(config);
                                }
                            }
                        });

                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(null, -1);
                                }
                            }
                        });

                    }
                } else {
                    Logger.error(logTag, "getHisiMotionDetectConfig loginResult=" + loginResult);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(nvr, loginResult);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the pedestrian-detection config for one channel through a JSON command, without a
     * login step first. The whole reply is parsed with Gson into NVRPedestrianDetectConfig, and
     * the callback is always invoked once, either with the parsed config or with onFailure(null,
     * -1).
     */
    public void getPedestrianDetectConfig(NVR nvr, int channel, final NvrCallback callback) {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.info(logTag, "getPedestrianDetectConfig start.");
                HashMap<String, Object> params = new HashMap<>();
                params.put("channel", channel);

                JsonResult jparas = new JsonResult(params);

                // The channel goes in as the only JSON field; a null reply skips the parse and
                // drops straight to the failure post at the end.
                JsonResult json = NativeJsonCall.execute(nvr.getSDKHandler(), EllaRaCommandImpl.MSG_GET_PEDESTRIAN_DETECT, jparas.toString());
                if (json != null) {
                    Logger.info(logTag, "getPedestrianDetectConfig result=" + json.toString());

                    try {
                        // The reply counts as success only when "ret" is present and its string
                        // form is exactly "0"; a missing ret, any other value, or an exception
                        // while reading or parsing all fall through to the failure post below.
                        if (!json.isNull("ret")) {
                            String ret = json.getString("ret");
                            if (ret.equals("0")) {
                                Gson gson = new Gson();
                                // The full reply, including its ret field, is handed to Gson, so
                                // the config's fields are filled from the reply keys whose names
                                // match.
                                final NVRPedestrianDetectConfig config = gson.fromJson(json.toString(),
                                        NVRPedestrianDetectConfig.class);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(config);
                                    }
                                });
                                // Returning here is what stops the shared failure post below from
                                // also firing after a success.
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached on every path that did not return early: null reply, missing or non-zero
                // ret, or an exception.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null, -1);
                    }
                });
            }
        });
    }

    /**
     * Sends the command with an empty payload; any reply data reaches the callback through
     * sendCommand.
     */
    public void clearAlarmInfo(int handlerNo, NvrCallback callback) {
        sendCommand(handlerNo, 36029, "", callback);
    }


    /**
     * Like setMotionDetectConfig, but writes the requested channel into the config held by the NVR
     * before sending it. The NVR must already hold a config, normally stored by
     * getChannelMotionDetectConfig for that channel, or there is nothing to write into.
     */
    public void setChannelMotionDetectConfig(NVR nvr, int channel, NvrCallback callback) {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    Logger.info(logTag, "setNVRMotionDetectConfig start.");
                    MotionDetectConfig config = nvr.getMotionDetectConfig();
                    // The channel is set on the object that the NVR returned, so the sent config
                    // targets the caller's channel rather than the channel it was read for.
                    config.channel = channel;
                    int result = FosNVRJNI.SetMotionDetectConfig(nvr.getSDKHandler(), config);

                    Logger.info(logTag, "setNVRMotionDetectConfig end. result=" + result);

                    if (result == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(config);
                                }
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(null, -1);
                                }
                            }
                        });
                    }
                } else {
                    Logger.error(logTag, "setHisiMotionDetectConfig loginResult=" + loginResult);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(nvr, loginResult);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Device-wide read of the motion-detection config, without a channel. On success the result
     * replaces the config stored on the NVR, which is what setMotionDetectConfig sends later.
     */
    @Override
    public void getMotionDetectConfig(NVR nvr, NvrCallback callback) {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    Logger.info(logTag, "getNVRMotionDetectConfig start.");
                    MotionDetectConfig config = new MotionDetectConfig();
                    int result = FosNVRJNI.GetMotionDetectConfig(nvr.getSDKHandler(), config);

                    Logger.info(logTag, "getNVRMotionDetectConfig end. result=" + result);

                    if (result == 0) {
                        nvr.setMotionDetectConfig(config);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(config);
                                }
                            }
                        });

                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(null, -1);
                                }
                            }
                        });

                    }
                } else {
                    Logger.error(logTag, "getHisiMotionDetectConfig loginResult=" + loginResult);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(nvr, loginResult);
                            }
                        }
                    });
                }
            }
        });

    }


    /**
     * Sends a pedestrian-detection config for one channel. A null config returns immediately
     * without calling the callback. Otherwise the config is serialised with Gson and the callback
     * gets either onSuccess with the ret string "0" or onFailure(null, -1).
     */
    public void setPedestrianDetectConfig(NVR nvr, NVRPedestrianDetectConfig config, int channel, NvrCallback callback) {
        if (config == null) {
            return;
        }
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The caller's config object is changed here, so after this call its channel
                    // field holds the channel passed in.
                    config.channel = channel;
                    Gson gson = new Gson();
                    String jparas = gson.toJson(config);

                    // Unlike the get call, the JSON payload here is the Gson form of the whole
                    // config object, not a hand-built map.
                    JsonResult json = NativeJsonCall.execute(nvr.getSDKHandler(), EllaRaCommandImpl.MSG_SET_PEDESTRIAN_DETECT, jparas);
                    if (json != null) {
                        if (!json.isNull("ret")) {
                            String ret = json.getString("ret");
                            if (ret.equals("0")) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The value passed to onSuccess is the ret string itself,
                                        // which this branch only reaches when it equals "0".
                                        callback.onSuccess(ret);
                                    }
                                });
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when the reply is null, its ret is missing or not "0", or serialising or
                // reading the reply threw.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null, -1);
                    }
                });
            }
        });
    }

    /**
     * Closes a live stream through the DeviceManager for the device's MAC address. The main-looper
     * check throws before DeviceManager is touched, and the listener's close code is passed to
     * notifyResult, which maps 0 to success and anything else to onFailure with that code.
     */
    @Override
    public void closeLiveVideo(int handlerNo, Device device, NvrCallback callback) throws DeviceOpenException {
        Logger.info(logTag, "FosNVRMethodImpl-------------------->>>>>closeLiveVideo");

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceOpenException("use closeLiveVideo must in UI Thread");
        }

        DeviceManager.get(device.getMacAddr()).closeLiveVideo(handlerNo,
                device,
                new DeviceListener() {
                    @Override
                    public void onLiveVideoClosed(Integer ret) {
                        super.onLiveVideoClosed(ret);
                        notifyResult(ret, callback);
                    }
                });

    }

    /**
     * Sends an enable value for one channel's detection; type is written under the key "enable" as
     * it is.
     */
    public void setDetectEnable(int handlerNo, int channel, int type, NvrCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("enable", type);
        params.put("channel", channel);
        JsonResult jparas = new JsonResult(params);
        sendCommand(handlerNo, 36031, jparas.toString(), callback);
    }

    /**
     * Requests storage information with an empty payload; on success the reply data from
     * sendCommand is passed to onSuccess as it is.
     */
    @Override
    public void getStorageInfo(int handlerNo, NvrCallback callback) {
        sendCommand(handlerNo, 28047, "", callback);
    }

    /**
     * Sends the current user name and password from the NVR together with the new pair in one
     * command. If adding a field throws JsonException, the error is printed and the command is
     * still sent with whatever fields were already added. Nothing here updates the credentials
     * stored on the NVR object.
     */
    @Override
    public void changeUserAndPassword(NVR nvr, String newUserName, String newPwd, NvrCallback callback) {
        JsonResult jparas = new JsonResult();
        try {
            jparas.put("usr", nvr.getUserName());
            jparas.put("newUsr", newUserName);
            jparas.put("pwd", nvr.getPassword());
            jparas.put("newPwd", newPwd);
        } catch (JsonException e1) {
            e1.printStackTrace();
        }

        sendCommand(nvr.getSDKHandler(), 22023, jparas.toString(), callback);
    }

    /**
     * Logs in, then reads the full product information into a new ProductAllInfo. A zero result is
     * still treated as failure when reserve[0] is -1. Only otherwise is the info stored on the NVR
     * and passed to onSuccess.
     */
    @Override
    public void getProductAllInfo(NVR nvr, NvrCallback callback) {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {

                int loginResult = nvr.login();
                if (loginResult == 0) {

                    final ProductAllInfo info = new ProductAllInfo();
                    Logger.info(logTag, "getProductAllInfo start.\n" +
                            "uid=" + nvr.getUid() + "\n" +
                            "handlerNO=" + nvr.getSDKHandler());

                    // The 30000 argument is the same value that the pause, resume, seek and disk
                    // playback calls in this class pass to their native calls.
                    int result = FosNVRJNI.GetProductAllInfo(nvr.getSDKHandler(), 30000, info);
                    Logger.info(logTag, "getProductAllInfo end. result=" + result);

                    if (result == 0) {
                        // The first reserve slot is checked even when the native call returned 0,
                        // so a result of 0 with reserve[0] equal to -1 ends in onFailure(null, -1)
                        // and nothing is stored on the NVR.
                        if (-1 == info.reserve[0]) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(null, -1);
                                    }
                                }
                            });
                        } else {
                            // The NVR is updated before onSuccess is posted, so the callback
                            // already sees the new product info on the device object.
                            nvr.setProductAllInfo(info);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(info);
                                }
                            });
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, -1);
                            }
                        });
                    }
                } else {
                    Logger.error(logTag, "getProductAllInfo loginResult=" + loginResult);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(nvr, loginResult);
                        }
                    });
                }
            }
        });

    }

    /**
     * Logs in and pauses the current playback. Unlike the config methods, a failed login is
     * reported through onFailure with the login code rather than onError, while a native error
     * becomes onFailure(null, -1).
     */
    @Override
    public void pausePlaybackVideo(NVR nvr, NvrCallback callback) {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    int result = FosNVRJNI.PausePBVideo(nvr.getSDKHandler(), 30000);

                    Logger.info(logTag, "seekSDPlayBackVideo result=" + result);

                    if (callback != null) {
                        if (result == 0) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    }

                } else {
                    Logger.error(logTag, "seekSDPlayBackVideo loginResult=" + loginResult);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null, loginResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks for record information with the channel fixed at 0, so the caller cannot choose a
     * channel here.
     */
    @Override
    public void getRecordInfo(int handlerNo, NvrCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", 0);
        JsonResult jparas = new JsonResult(params);
        sendCommand(handlerNo, 26023, jparas.toString(), callback);
    }

    /**
     * Logs the device out on a worker thread; a null device returns at once, and there is no
     * callback, so the caller cannot learn when or whether logout finished.
     */
    @Override
    public void logoutDevice(Device device) {
        if (device == null) {
            return;
        }
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                if (device instanceof BaseStation) {
                    ((BaseStation) device).logout();
                } else if (device instanceof NVR) {
                    ((NVR) device).logout();
                }

            }
        });
    }

    /**
     * Pages through the recordings between startTime and endTime on one channel and reports them
     * all in one callback. The first request starts at record 0; later requests start at the
     * running count until the total from the first page is reached, a request fails, or a page
     * comes back empty. Records that start at or before startTime, or last less than 3 units, are
     * left out.
     */
    @Override
    public void getPlaybackRecordList(NVR nvr, long startTime, long endTime, int channel, NvrCallback callback) {
        AppConfig.executor.submit(new Runnable() {
            // Kept as a field of the Runnable so that notifySuccess, which has no parameter for
            // it, can read the collected list; run() creates a new list each time.
            ArrayList<PlaybackRecordListInfoArgsType0> playbackRecords;

            @Override
            public void run() {
                // Used only for the elapsed-time log line written before the success post.
                long searchStart = System.currentTimeMillis();
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    // The UI channel is converted by ChannelMapper, and the converted value is
                    // what every page request below uses.
                    int searchChannel = ChannelMapper.toSearchChannel(channel);

                    Logger.info(logTag, "getNVRPlaybackRecodeList before," +
                            "StartTime=" + startTime + "," +
                            "endTime:" + endTime + "," +
                            "searchChannel:" + searchChannel);

                    GetPlaybackListArgsType3 getPlaybackListArgs = new GetPlaybackListArgsType3();

                    getPlaybackListArgs.startNo = 0;
                    getPlaybackListArgs.startTime = startTime;
                    getPlaybackListArgs.endTime = endTime;
                    // The same fixed record type of 15 is sent on the first request and on every
                    // later page, so the caller cannot choose a type here.
                    getPlaybackListArgs.recordType = 15;
                    PlaybackRecordListArgsType3 playBackList = new PlaybackRecordListArgsType3();

                    int result = EllaRaJNI.getPlaybakVideoList(nvr.getSDKHandler(),
                            getPlaybackListArgs,
                            playBackList,
                            searchChannel);

                    Logger.info(logTag, "getNVRPlaybackRecodeList after,result=" + result);
                    // The list is created before the result is checked, so it exists on every
                    // later path, including the failure ones.
                    playbackRecords = new ArrayList<>();
                    if (result == 0) {
                        // A reply of 0 with no records array, an empty array or a null first entry
                        // is still reported as onFailure(null, -1).
                        if (playBackList.recordInfo != null && playBackList.recordInfo.length > 0 && playBackList.recordInfo[0] != null) {

                            int totalCnt = playBackList.totalCnt;
                            int curCnt = playBackList.curCnt;
                            // The loop trusts curCnt from the reply and indexes recordInfo
                            // directly, so the reply's array must hold at least curCnt entries.
                            for (int i = 0; i < curCnt; i++) {
                                PlaybackRecordListInfoArgsType0 info = new PlaybackRecordListInfoArgsType0();
                                info.channel = playBackList.recordInfo[i].channel;
                                info.sTime = playBackList.recordInfo[i].startTime;
                                info.eTime = playBackList.recordInfo[i].endTime;
                                info.recordType = playBackList.recordInfo[i].recordType;

                                // A record is kept only if it starts strictly after startTime and
                                // lasts at least 3 units. For example, with startTime 1000, a
                                // record from 1001 to 1003 (length 2) is dropped, 1001 to 1004 is
                                // kept, and one starting at 1000 is dropped.
                                boolean isLengthTooShort = (info.eTime - info.sTime < 3);

                                if (info.sTime > startTime && !isLengthTooShort) {
                                    playbackRecords.add(info);
                                }
                            }

                            // When totalCnt is 0 or less, control falls to the onFailure post
                            // below, even though the first request succeeded. With totalCnt above
                            // 0, success is reported even if filtering left the list empty.
                            if (totalCnt > 0) {
                                // fetch the remaining pages; a failed page ends the search with what was collected
                                while (curCnt < totalCnt) {
                                    // The next page starts where the count so far ends. For
                                    // example, with totalCnt 25 and pages of 10, 10 and 5 records,
                                    // the requests start at 0, 10 and 20, and the loop stops when
                                    // curCnt reaches 25.
                                    getPlaybackListArgs.startNo = curCnt;
                                    getPlaybackListArgs.startTime = startTime;
                                    getPlaybackListArgs.endTime = endTime;
                                    getPlaybackListArgs.recordType = 15;
                                    result = EllaRaJNI.getPlaybakVideoList(nvr.getSDKHandler(),
                                            getPlaybackListArgs,
                                            playBackList,
                                            searchChannel);
                                    // A failing page stops the loop, but the records gathered so
                                    // far are still reported as a success below.
                                    if (result != 0) {
                                        break;
                                    }
                                    int pageCount = playBackList.curCnt;
                                    // An empty page ends the loop; without this check curCnt would
                                    // never grow when the device reports more records than it
                                    // returns, and the loop would not end.
                                    if (pageCount <= 0) {
                                        break;
                                    }


                                    // Each page is filtered into its own list and added to
                                    // playbackRecords only after the whole page has been read.
                                    ArrayList<PlaybackRecordListInfoArgsType0> ans = new ArrayList<PlaybackRecordListInfoArgsType0>();

                                    for (int i = 0; i < pageCount; i++) {
                                        PlaybackRecordListInfoArgsType0 info = new PlaybackRecordListInfoArgsType0();
                                        info.channel = playBackList.recordInfo[i].channel;
                                        info.sTime = playBackList.recordInfo[i].startTime;
                                        info.eTime = playBackList.recordInfo[i].endTime;
                                        info.recordType = playBackList.recordInfo[i].recordType;

                                        boolean isLengthTooShort = (info.eTime - info.sTime < 3);

                                        if (info.sTime > startTime && !isLengthTooShort) {
                                            ans.add(info);
                                        }
                                    }
                                    curCnt += pageCount;

                                    playbackRecords.addAll(ans);
                                }

                                Logger.debug("", "NVR录像回放查询用时：" + (System.currentTimeMillis() - searchStart));
                                // playBackList is filled in again by each page request, so the
                                // totalCnt reported is the one from the last reply that was
                                // written into it.
                                PlaybackRecordListArgsType3 finalPlayBackList = playBackList;
                                mainHandler.post(() -> notifySuccess(callback, finalPlayBackList));
                                return;
                            }

                            // Reached only when the first page reported a total of 0 or less.
                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(null, -1);
                                    }
                                });
                            }

                        } else {
                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(null, -1);
                                    }
                                });
                            }

                        }
                    } else {
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    }

                } else {
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, -1);
                            }
                        });
                    }
                }
            }

            // Wraps the total from the last reply and the filtered list. The list can be shorter
            // than the total, because records at or before startTime and records shorter than 3
            // units were left out.
            private void notifySuccess(NvrCallback callback, PlaybackRecordListArgsType3 finalPlayBackList) {
                callback.onSuccess(new NVRSDPlayBackInfo(finalPlayBackList.totalCnt, playbackRecords));
            }
        });
    }

    /**
     * Logs in and seeks the current playback on the given channel to the position described by
     * seekTime. A failed login is reported through onFailure with the login code; a native error
     * becomes onFailure(null, -1).
     */
    @Override
    public void seekPlaybackVideo(NVR nvr, int channel, PlaybackSeekArgsType0 seekTime, NvrCallback callback) {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    int result = FosNVRJNI.SeekPBVideo(nvr.getSDKHandler(), seekTime, 30000, channel);

                    Logger.info(logTag, "seekSDPlayBackVideo result=" + result);

                    if (callback != null) {
                        if (result == 0) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    }

                } else {
                    Logger.error(logTag, "seekSDPlayBackVideo loginResult=" + loginResult);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null, loginResult);
                        }
                    });
                }
            }
        });

    }

    /**
     * Opens a live stream for one channel through the DeviceManager for the device's MAC address.
     * Like the other stream calls, it throws DeviceOpenException if it is not called on the main
     * looper, before anything is opened.
     */
    @Override
    public void openLiveVideo(int channel, int recodeType, Device device, NvrCallback callback) throws DeviceOpenException {

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceOpenException("use openLiveVideo must in UI Thread");
        }

        DeviceManager.get(device.getMacAddr()).openLiveVideo(channel,
                recodeType,
                device,
                new DeviceListener() {
                    // onFailure and onError both receive the device and the raw code, so the
                    // caller can tell which device failed and why; success passes the code, either
                    // 0 or 15.
                    @Override
                    public void onLiveVideoOpened(Integer ret) {
                        super.onLiveVideoOpened(ret);

                        if (callback != null) {
                            // 0 and 15 count as success, 1 goes to onFailure, anything else to onError
                            if (ret == 0 ||
                                    ret == 15) {

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(ret);
                                    }
                                });

                            } else {
                                if (ret == 1) {

                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailure(device, ret);
                                        }
                                    });

                                } else {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onError(device, ret);
                                        }
                                    });
                                }

                            }

                        }


                    }
                });

    }

    @Override
    public void closePlaybackVideo(NVR nvr, int channel, NvrCallback callback) throws DeviceOpenException {
        // Must be called on the main looper. A DeviceOpenException from DeviceManager inside the
        // try is printed and reported to the callback as a failure.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new DeviceOpenException("use closeLiveVideo must in UI Thread");
        }
        try {
            // A close code of 0 gives onSuccess(null); any other code is passed to onFailure
            // unchanged.
            DeviceManager.get(nvr.getMacAddr()).closePlayback(nvr.getSDKHandler(), channel, new DeviceListener() {
                @Override
                public void onPlaybackClosed(Integer ret) {
                    super.onPlaybackClosed(ret);

                    if (callback != null) {

                        if (ret == 0) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });

                        } else {

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, ret);
                                }
                            });
                        }
                    }
                }
            });
        } catch (DeviceOpenException e) {
            e.printStackTrace();
            notifyResult(-1, callback);
        }

    }

    /**
     * Logs a BaseStation or NVR in on a worker thread. A null device returns without a callback.
     * Any other device type gets code -1, and every non-zero code goes to onError with the device,
     * while success passes the device to onSuccess.
     */
    @Override
    public void loginDevice(Device device, NvrCallback callback) {
        if (device == null) {
            return;
        }
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {

                int ret;
                if (device instanceof BaseStation) {
                    ret = ((BaseStation) device).login();
                } else if (device instanceof NVR) {
                    ret = ((NVR) device).login();
                } else {
                    ret = -1;
                }

                if (callback != null) {
                    if (ret == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(device);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(device, ret);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The JSON is built by string concatenation, which gives valid JSON here only because channel
     * is an int; the reply data reaches the callback through sendCommand.
     */
    @Override
    public void getMirrorFlipSetting(NVR nvr, int channel, NvrCallback callback) {
        String jparas = "{\"channel\":" + channel + "}";
        sendCommand(nvr.getSDKHandler(), EllaRaCommandImpl.MSG_GET_MIRROR_FLIP, jparas, callback);
    }

    /**
     * Pages through recordings of one record type, 40 per request, and reports progress instead of
     * one final result. onSuccess is called once after the first page and again after each later
     * page, each time with a new copy of the list built so far, so a caller must accept several
     * successes for one call. Only records starting strictly after startTime are kept; there is no
     * minimum length here.
     */
    @Override
    public void getPlaybackRecordListByType(NVR nvr, int recordType, long startTime, long endTime, int channel, NvrCallback callback) {
        AppConfig.executor.submit(new Runnable() {
            ArrayList<PlaybackRecordListInfoArgsType0> playbackRecords;

            @Override
            public void run() {
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    int searchChannel = ChannelMapper.toSearchChannel(channel);

                    Logger.info(logTag, "getNVRPlaybackRecodeList before," +
                            "StartTime=" + startTime + "," +
                            "endTime:" + endTime + "," +
                            "searchChannel:" + searchChannel + "," +
                            "recodeType:" + recordType);

                    GetPlaybackListArgsType0 getPlaybackListArgs = new GetPlaybackListArgsType0();

                    getPlaybackListArgs.startNo = 0;
                    getPlaybackListArgs.sTime = startTime;
                    getPlaybackListArgs.eTime = endTime;
                    // Each request asks for at most 40 records, and this count is sent again
                    // unchanged on every later page.
                    getPlaybackListArgs.cnt = 40;
                    getPlaybackListArgs.type = recordType;
                    PlaybackRecordListArgsArrayType0 playBackList = new PlaybackRecordListArgsArrayType0();

                    int result = EllaRaJNI.getPlaybakVideoList(nvr.getSDKHandler(),
                            getPlaybackListArgs,
                            playBackList,
                            searchChannel);

                    Logger.info(logTag, "getNVRPlaybackRecodeList after,result=" + result);
                    playbackRecords = new ArrayList<>();
                    if (result == 0) {
                        // The reply is read only through list[0]; a null or empty outer array, or
                        // a null first entry, is reported as onFailure(null, -1).
                        if (playBackList.list != null && playBackList.list.length > 0 && playBackList.list[0] != null) {


                            // The total is taken once from the first page and controls the
                            // do-while below; later pages can report a different total, but it
                            // only goes into the callback data.
                            int totalCnt = playBackList.list[0].totalCnt;
                            int curCnt = playBackList.list[0].curCnt;
                            for (int i = 0; i < curCnt; i++) {
                                // The record objects from the reply are stored directly rather
                                // than copied field by field as in getPlaybackRecordList.
                                PlaybackRecordListInfoArgsType0 info = playBackList.list[0].list[i];
                                if (info.sTime > startTime) {
                                    playbackRecords.add(info);
                                }
                            }

                            if (totalCnt > 0) {
                                // A copy of the list is posted, so records added by later pages do
                                // not change the list this callback has already received.
                                final NVRSDPlayBackInfo firstPage = new NVRSDPlayBackInfo(totalCnt,
                                        new ArrayList<PlaybackRecordListInfoArgsType0>(playbackRecords));
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess(firstPage);
                                    }
                                });
                            }


                            // Because this is a do-while, one more request is always made. For
                            // example, with totalCnt 5 and a first page of 5, the request at
                            // startNo 5 runs; if it returns no records the loop breaks, otherwise
                            // its records are added and reported too.
                            if (totalCnt > 0) {
                                // each further page is reported as soon as it arrives
                                do {
                                    getPlaybackListArgs.startNo = curCnt;
                                    getPlaybackListArgs.sTime = startTime;
                                    getPlaybackListArgs.eTime = endTime;
                                    getPlaybackListArgs.cnt = 40;
                                    getPlaybackListArgs.type = recordType;
                                    result = EllaRaJNI.getPlaybakVideoList(nvr.getSDKHandler(),
                                            getPlaybackListArgs,
                                            playBackList,
                                            searchChannel);
                                    // A failed page returns without any further callback, so the
                                    // caller keeps only the pages already reported and is not told
                                    // that the search stopped early.
                                    if (result != 0) {
                                        return;
                                    }
                                    int pageCount = playBackList.list[0].curCnt;
                                    // An empty page ends the loop, and control reaches the return
                                    // below without a failure post.
                                    if (pageCount <= 0) {
                                        break;
                                    }


                                    ArrayList<PlaybackRecordListInfoArgsType0> ans = new ArrayList<PlaybackRecordListInfoArgsType0>();
                                    for (int i = 0; i < pageCount; i++) {
                                        PlaybackRecordListInfoArgsType0 info = playBackList.list[0].list[i];
                                        if (info.sTime > startTime) {
                                            ans.add(info);
                                        }
                                    }

                                    curCnt += pageCount;

                                    playbackRecords.addAll(ans);

                                    // This snapshot reports the total from the latest reply, while
                                    // the loop condition keeps using the total from the first
                                    // page.
                                    final NVRSDPlayBackInfo pageInfo = new NVRSDPlayBackInfo(playBackList.list[0].totalCnt,
                                            new ArrayList<PlaybackRecordListInfoArgsType0>(playbackRecords));
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(pageInfo);
                                        }
                                    });
                                } while (curCnt < totalCnt);

                                // Returning here skips the failure posts below, which are meant
                                // only for a first page with a total of 0 or less.
                                return;
                            }


                            // Reached only when the first page succeeded but reported a total of 0
                            // or less.
                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(null, -1);
                                    }
                                });
                            }

                        } else {
                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(null, -1);
                                    }
                                });
                            }

                        }
                    } else {
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    }

                } else {
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, -1);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends a recording path for one channel, with the channel under "bitCh" and a fixed "type" of
     * 1. A JsonException while building is printed, and the command is still sent with the fields
     * added up to that point.
     */
    @Override
    public void setRecordPath(NVR nvr, int channel, String path, NvrCallback callback) {
        JsonResult jparas = new JsonResult();

        try {
            jparas.put("bitCh", channel);
            jparas.put("url", path);
            jparas.put("type", 1);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        sendCommand(nvr.getSDKHandler(), 26035, jparas.toString(), callback);
    }

    /**
     * Requests the recording path with an empty payload; the reply data reaches the callback
     * through sendCommand.
     */
    @Override
    public void getRecordPath(int handlerNo, NvrCallback callback) {
        sendCommand(handlerNo, 26031, "", callback);
    }


    /**
     * Logs in, then sets the NVR's push configuration using the account's user tag and a server
     * pair chosen by ApiUrls.currentServer. Without a user tag no command is sent and the result
     * is onFailure(null, -1). Otherwise success depends on the reply's ret being "0". A failed
     * login goes to onError.
     */
    @Override
    public void setPushConfig(NVR nvr, NvrCallback callback) {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    // An empty or null user tag leaves success false, so the callback below
                    // reports a failure without anything being sent to the device.
                    boolean noUserTag = TextUtils.isEmpty(Account.getInstance().getUserTag());
                    boolean success = false;
                    if (!noUserTag) {
                        Object[] securityServer;
                        Object[] pushServer;
                        // One server pair is used when currentServer equals globalServer, and the
                        // other pair in every other case.
                        if (ApiUrls.currentServer.equals(ApiUrls.globalServer)) {
                            securityServer = AppUtils.parseHostAndPort("https://security-api.nvr-cloud.example", false);
                            pushServer = AppUtils.parseHostAndPort("https://api.nvr-cloud.example", false);
                        } else {
                            securityServer = AppUtils.parseHostAndPort("https://api.nvr-cloud-cn.example", false);
                            pushServer = AppUtils.parseHostAndPort("https://api.nvr-cloud-cn.example", false);
                        }
                        // Fixed values are sent for isEnable, pushServer, the rich-media fields
                        // and supportRichMedia; only the tag, the host and the port vary between
                        // calls.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("isEnable", 1);
                        params.put("pushServer", 255);
                        params.put("fosTag", Account.getInstance().getUserTag());
                        params.put("richMediaEnable", 0);
                        params.put("richMediaType", 0);
                        // parseHostAndPort's array is read as element 0 for the host and element 1
                        // for the port.
                        params.put("server", pushServer[0]);
                        params.put("port", pushServer[1]);
                        // The security server fields are added only for the global server, so
                        // payloads for the other server leave them out even though securityServer
                        // was parsed.
                        if (ApiUrls.currentServer.equals(ApiUrls.globalServer)) {
                            params.put("securityServer", securityServer[0]);
                            params.put("securityPort", securityServer[1]);
                        }
                        params.put("supportRichMedia", 0);
                        Logger.info(logTag, "setFosPushConfig start.");
                        String jparas = new JsonResult(params).toString();
                        JsonResult json = NativeJsonCall.execute(nvr.getSDKHandler(), EllaRaCommandImpl.MSG_SET_PUSH_CONFIG, jparas);
                        if (json != null) {
                            Logger.info(logTag, "setFosPushConfig result=" + json.toString());
                            if (!json.isNull("ret")) {
                                try {
                                    // A JsonException while reading ret is printed and leaves
                                    // success false, so it ends in the failure callback.
                                    success = json.getString("ret").equals("0");
                                } catch (JsonException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (callback != null) {
                        if (success) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(nvr);
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    }

                } else {
                    Logger.error(logTag, "setPushServerAndConfig loginResult=" + loginResult);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(nvr, loginResult);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Logs in, then reads device information for one channel and returns a new DevInfo without
     * changing the NVR object. Each field is copied only when the reply has it, so missing keys
     * leave that DevInfo field at its default. A failed login is reported through onError with a
     * null device.
     */
    @Override
    public void getChannelDevInfo(NVR nvr, int channel, NvrCallback callback) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {

                int loginResult = nvr.login();
                if (loginResult == 0) {

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", channel);

                    JsonResult jparams = new JsonResult(params);

                    // The channel is the only field in the request; getDevInfo sends the same
                    // command with no fields and applies the reply to the device itself.
                    JsonResult result = NativeJsonCall.execute(nvr.getSDKHandler(), 22025, jparams.toString());
                    Logger.info(logTag, "getDevInfo getDevInfo.result=" +
                            (result == null ? "json is null" : result.toString()));
                    if (result != null) {

                        if (!result.isNull("ret")) {
                            try {
                                String ret = result.getString("ret");
                                if (ret.equals("0")) {
                                    final DevInfo devInfo = new DevInfo();
                                    if (!result.isNull("devType")) {
                                        devInfo.devType = result.getString("devType");
                                    }
                                    if (!result.isNull("platType")) {
                                        devInfo.platType = result.getString("platType");
                                    }
                                    if (!result.isNull("sensorType")) {
                                        devInfo.sensorType = result.getString("sensorType");
                                    }
                                    if (!result.isNull("wifiType")) {
                                        devInfo.wifiType = result.getString("wifiType");
                                    }
                                    if (!result.isNull("language")) {
                                        devInfo.language = result.getString("language");
                                    }
                                    if (!result.isNull("productName")) {
                                        devInfo.productName = result.getString("productName");
                                    }
                                    if (!result.isNull("devName")) {
                                        // devName arrives Base64-encoded; the decoded bytes become
                                        // a String using the platform's default charset.
                                        devInfo.devName = new String(Base64.decode(result.getString("devName"), Base64.DEFAULT));
                                    }
                                    if (!result.isNull("firmwareVersion")) {
                                        devInfo.firmwareVersion = result.getString("firmwareVersion");
                                    }
                                    if (!result.isNull("hardwareVersion")) {
                                        devInfo.hardwareVersion = result.getString("hardwareVersion");
                                    }
                                    if (!result.isNull("serialNo")) {
                                        devInfo.serialNo = result.getString("serialNo");
                                    }
                                    if (!result.isNull("uid")) {
                                        devInfo.uid = result.getString("uid");
                                    }
                                    if (!result.isNull("mac")) {
                                        devInfo.mac = result.getString("mac");
                                    }
                                    if (!result.isNull("oemCode")) {
                                        devInfo.oemCode = result.getString("oemCode");
                                    }
                                    if (!result.isNull("online")) {
                                        devInfo.online = result.getString("online");
                                    }

                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(devInfo);
                                        }
                                    });
                                } else {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailure(null, -1);
                                        }
                                    });
                                }
                            } catch (JsonException e1) {
                                // A JsonException on any field drops the whole result; the fields
                                // already copied into devInfo are discarded and onFailure(null,
                                // -1) is posted.
                                e1.printStackTrace();
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(null, -1);
                                    }
                                });
                            }
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, -1);
                            }
                        });
                    }

                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(null, loginResult);
                        }
                    });
                }
            }
        });
    }

    /**
     * Like releaseDeviceAndNotify but with no callback, so the caller cannot tell when release has
     * finished.
     */
    @Override
    public void releaseDevice(Device device) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                if (device instanceof BaseStation) {
                    ((BaseStation) device).release();
                } else if (device instanceof NVR) {
                    ((NVR) device).release();
                }
            }
        });
    }

    /**
     * Uses the same command id as setMirror but sends "flip" instead of "mirror".
     */
    @Override
    public void setFlip(NVR nvr, int channel, int type, NvrCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", channel);
        params.put("flip", type);
        JsonResult jparas = new JsonResult(params);
        sendCommand(nvr.getSDKHandler(), 24035, jparas.toString(), callback);
    }

    /**
     * Logs in and resumes paused playback. Failure handling matches pausePlaybackVideo: a login
     * failure goes to onFailure with the login code, a native error to onFailure(null, -1).
     */
    @Override
    public void resumePlaybackVideo(NVR nvr, NvrCallback callback) {
        AppConfig.executor.execute(new Runnable() {
            @Override
            public void run() {
                int loginResult = nvr.login();
                if (loginResult == 0) {
                    int result = FosNVRJNI.ResumePBVideo(nvr.getSDKHandler(), 30000);

                    Logger.info(logTag, "seekSDPlayBackVideo result=" + result);

                    if (callback != null) {
                        if (result == 0) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(null);
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    }

                } else {
                    Logger.error(logTag, "seekSDPlayBackVideo loginResult=" + loginResult);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null, loginResult);
                        }
                    });
                }
            }
        });
    }


    /**
     * Starts recording a channel to the given path on a worker thread, using the handler number
     * given by the caller, with no login step. The last native argument is fixed at 1, and the
     * native result goes to notifyResult.
     */
    @Override
    public void startRecord(int handlerNo, int channel, String path, NvrCallback callback) {

        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                Logger.debug(logTag, " StartRecord start. \n" +
                        "handlerNO=" + handlerNo + "\n" +
                        "path=" + path);

                int result = FosNVRJNI.StartRecord(handlerNo, channel, path, 1);

                Logger.debug(logTag, " StartRecord end. result = " + result);

                notifyResult(result, callback);
            }
        });
    }

    /**
     * Logs in, reads device information and writes it onto the device itself: the decoded name,
     * the MAC, the channel count for NVRs and the whole DevInfo. onSuccess receives null, so
     * callers read the new values from the device. A failed login goes to onError with a null
     * device and the login code.
     */
    @Override
    public void getDevInfo(Device device, NvrCallback callback) {

        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                int ret;
                if (device instanceof BaseStation) {
                    ret = ((BaseStation) device).login();
                } else if (device instanceof NVR) {
                    ret = ((NVR) device).login();
                } else {
                    ret = -1;
                }

                if (ret == 0) {
                    JsonResult params = new JsonResult();
                    // No fields are sent, unlike getChannelDevInfo, which asks for one channel.
                    JsonResult result = NativeJsonCall.execute(device.getSDKHandler(), 22025, params.toString());
                    Logger.info(logTag, "getDevInfo getDevInfo.result=" +
                            (result == null ? "json is null" : result.toString()));
                    if (result != null) {

                        if (!result.isNull("ret")) {
                            try {
                                String retCode = result.getString("ret");
                                if (retCode.equals("0")) {
                                    final DevInfo devInfo = new DevInfo();
                                    if (!result.isNull("devType")) {
                                        devInfo.devType = result.getString("devType");
                                    }
                                    if (!result.isNull("platType")) {
                                        devInfo.platType = result.getString("platType");
                                    }
                                    if (!result.isNull("sensorType")) {
                                        devInfo.sensorType = result.getString("sensorType");
                                    }
                                    if (!result.isNull("wifiType")) {
                                        devInfo.wifiType = result.getString("wifiType");
                                    }
                                    if (!result.isNull("language")) {
                                        devInfo.language = result.getString("language");
                                    }
                                    if (!result.isNull("productName")) {
                                        devInfo.productName = result.getString("productName");
                                    }
                                    if (!result.isNull("devName")) {
                                        devInfo.devName = new String(Base64.decode(result.getString("devName"), Base64.DEFAULT));
                                        // The device name is replaced by the decoded name as soon
                                        // as it is read, before the remaining fields are parsed.
                                        device.setDeviceName(devInfo.devName);
                                    }
                                    if (!result.isNull("firmwareVersion")) {
                                        devInfo.firmwareVersion = result.getString("firmwareVersion");
                                    }
                                    if (!result.isNull("hardwareVersion")) {
                                        devInfo.hardwareVersion = result.getString("hardwareVersion");
                                    }
                                    if (!result.isNull("serialNo")) {
                                        devInfo.serialNo = result.getString("serialNo");
                                    }
                                    if (!result.isNull("uid")) {
                                        devInfo.uid = result.getString("uid");
                                    }
                                    if (!result.isNull("mac")) {
                                        devInfo.mac = result.getString("mac");
                                        // The device's MAC is replaced by the reported one.
                                        // Because DeviceManager.get is looked up by getMacAddr()
                                        // in the stream methods, later calls use this new value.
                                        device.setMacAddr(devInfo.mac);
                                    }
                                    if (!result.isNull("oemCode")) {
                                        devInfo.oemCode = result.getString("oemCode");
                                    }
                                    // The channel count is taken from the reply only when a
                                    // channels entry is present, and is set only on an NVR.
                                    if (!result.isNull("channels") && device instanceof NVR) {
                                        // FN7108HE is always treated as an 8-channel NVR
                                        if ("FN7108HE".equals(devInfo.productName)) {
                                            ((NVR) device).setChannelCount(8);
                                        } else {
                                            ((NVR) device).setChannelCount(result.getInt("channels"));
                                        }
                                    }

                                    // DevInfo is attached only after all fields are copied. If a
                                    // JsonException stops parsing early, the name, MAC or channel
                                    // count may already have been changed, but DevInfo is not set.
                                    device.setDevInfo(devInfo);

                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(null);
                                        }
                                    });

                                } else {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailure(null, -1);
                                        }
                                    });
                                }
                            } catch (JsonException e1) {
                                e1.printStackTrace();
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFailure(null, -1);
                                    }
                                });
                            }
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null, -1);
                                }
                            });
                        }
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(null, -1);
                            }
                        });
                    }

                } else {
                    // Carries the login code into the posted Runnable; the error is reported with
                    // a null device even though the device is known here.
                    int loginResult1 = ret;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(null, loginResult1);
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops recording on the channel on a worker thread, with no login step, and passes the native
     * result to notifyResult.
     */
    @Override
    public void stopRecord(int handlerNo, int channel, NvrCallback callback) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                Logger.debug(logTag, "stopRecord start");
                int result = FosNVRJNI.StopRecord(handlerNo, channel);
                Logger.debug(logTag, "stopRecord end. result=" + result);
                notifyResult(result, callback);
            }
        });
    }

    /**
     * Sends the three storage settings, disk rewrite, preview time and smart mode, in one JSON
     * payload, each written exactly as the caller passed it.
     */
    @Override
    public void setStorageInfo(int handlerNo, int diskRewrite, int previewTime, int smartMode, NvrCallback callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("diskRewrite", diskRewrite);
        params.put("previewTime", previewTime);
        params.put("smartMode", smartMode);
        JsonResult jparas = new JsonResult(params);
        sendCommand(handlerNo, 28045, jparas.toString(), callback);
    }


    /**
     * Runs on the executor. After a successful login it closes the playback on the mapped channel
     * and passes the native close result to notifyResult, so a non-zero code reaches onFailure
     * unchanged. A failed login goes to onError with the NVR.
     */
    private void resetDiskPlayback(NVR nvr, int channel, NvrCallback callback) {
        int loginResult = nvr.login();
        if (loginResult == 0) {
            int searchChannel = ChannelMapper.toSearchChannel(channel);
            ClosePlaybackArgsType0 closePlayBackArgs = new ClosePlaybackArgsType0();
            Logger.info(logTag, "resetDiskFosNVRPlaybackVideo before");
            int result = IvyIoSdkJni.closePlayback(nvr.getSDKHandler(),
                    closePlayBackArgs,
                    30000,
                    searchChannel);

            Logger.info(logTag, "resetDiskFosNVRPlaybackVideo after,result=" + result);
            notifyResult(result, callback);

        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(nvr, loginResult);
                    }
                }
            });
        }

    }

    /**
     * Runs on the executor. After a successful login it opens disk playback on the mapped channel
     * with the given window and seek offset. Success passes the NVR to onSuccess; a native error
     * becomes onFailure(null, -1); a failed login goes to onError.
     */
    private void openDiskPlayback(NVR nvr, int channel, long startTime, long endTime, long seekTime, NvrCallback callback) {
        int loginResult = nvr.login();
        if (loginResult == 0) {
            int searchChannel = ChannelMapper.toSearchChannel(channel);
            OpenPlaybackArgsType2 openPlaybackArgs = new OpenPlaybackArgsType2();
            // The long times are cast to int, which keeps only the low 32 bits, so start, end and
            // seek values must fit in an int to reach the device unchanged.
            openPlaybackArgs.sTime = (int) startTime;
            openPlaybackArgs.eTime = (int) endTime;
            openPlaybackArgs.videoMode = 0;
            openPlaybackArgs.offsetTime = (int) seekTime;
            Logger.info(logTag, "openDiskFosNVRPlaybackVideo before,"
                    + "StartTime=" + startTime + ",endTime:" + endTime + ",searchChannel:" + searchChannel);
            int result = IvyIoSdkJni.openPlayback(nvr.getSDKHandler(),
                    openPlaybackArgs,
                    30000,
                    searchChannel);

            Logger.info(logTag, "openDiskFosNVRPlaybackVideo after,result=" + result);
            if (result == 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(nvr);
                        }
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(null, -1);
                        }
                    }
                });
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(nvr, loginResult);
                    }
                }
            });
        }
    }


    /**
     * Runs on the executor. After logging in it closes playback on the mapped channel and opens it
     * again with the new window and offset, attempting the open only if the close returned 0. Both
     * steps must succeed for onSuccess; any other outcome is onFailure(null, -1), and a failed
     * login is onError.
     */
    private void closeAndOpenDiskPlayback(NVR nvr, int channel, long startTime, long endTime, long seekTime, NvrCallback callback) {
        int loginResult = nvr.login();
        if (loginResult == 0) {
            int searchChannel = ChannelMapper.toSearchChannel(channel);
            ClosePlaybackArgsType0 closePlayBackArgs = new ClosePlaybackArgsType0();
            Logger.info(logTag, "closeDiskFosNVRPlaybackVideo before,"
                    + "StartTime=" + startTime + ",endTime:" + endTime + ",searchChannel:" + searchChannel);

            int closePlayBakResult = IvyIoSdkJni.closePlayback(nvr.getSDKHandler(),
                    closePlayBackArgs,
                    30000,
                    searchChannel);

            Logger.info(logTag, "closeDiskFosNVRPlaybackVideo after,result=" + closePlayBakResult);


            // openResult starts at -1, so a failed close also fails the combined check below
            // without the open being tried.
            int openResult = -1;
            // This PlaybackVideoInfo is created here and passed to onSuccess; this method does not
            // set any of its fields.
            PlaybackVideoInfo info = new PlaybackVideoInfo();

            if (closePlayBakResult == 0) {


                OpenPlaybackArgsType2 openPlaybackArgs = new OpenPlaybackArgsType2();
                openPlaybackArgs.sTime = (int) startTime;
                openPlaybackArgs.eTime = (int) endTime;
                openPlaybackArgs.videoMode = 0;
                openPlaybackArgs.offsetTime = (int) seekTime;
                Logger.info(logTag, "openDiskFosNVRPlaybackVideo before,"
                        + "StartTime=" + startTime + ",endTime:" + endTime + ",searchChannel:" + searchChannel);

                openResult = IvyIoSdkJni.openPlayback(nvr.getSDKHandler(),
                        openPlaybackArgs,
                        30000,
                        searchChannel);
                Logger.info(logTag, "openDiskFosNVRPlaybackVideo after,result=" + openResult);
            }


            if (closePlayBakResult == 0 && openResult == 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(info);
                        }
                    }
                });

            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(null, -1);
                        }
                    }
                });

            }
        } else {
            Logger.error(logTag, "resetDiskFosNVRPlaybackVideo loginResult=" + loginResult);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(nvr, loginResult);
                    }
                }
            });
        }

    }

    /**
     * The shared path for numbered JSON commands. The native call runs on the executor and blocks
     * that worker, not the caller. Code 0 gives onSuccess with the reply data; any other code
     * gives onFailure with the data and the code. With a null callback the command is still sent
     * but its result is dropped.
     */
    private void sendCommand(int handlerNo, int command, String
            json, NvrCallback callback) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                // The handler number, command id and JSON string are passed unchanged; an empty
                // string is sent as it is for commands that take no parameters.
                CallResult result = NativeCall.call(handlerNo, command, json);

                if (callback != null) {
                    if (result.code == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result.data);
                            }
                        });

                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                callback.onFailure(result.data, result.code);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Maps a result code to the callback: 0 gives onSuccess(null), any other value gives
     * onFailure(null, code). It always posts, even when called on the main thread, so the callback
     * runs later rather than within the caller's call.
     */
    private void notifyResult(int ret, NvrCallback
            callback) {
        if (callback != null) {

            if (ret == 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(null);
                    }
                });

            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(null, ret);
                    }
                });

            }
        }
    }

}
