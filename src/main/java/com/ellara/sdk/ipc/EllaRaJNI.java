/*
 * Wraps a native camera SDK (IvyIoSdkJni) in static methods keyed by an int device handle. Most
 * methods build a JSON payload from their arguments, send it with a numeric command id through
 * IvyIoSdkJni.sendCommand, and copy the reply's "ret" code and any present fields into a holder
 * object the caller passes in. Many others pass straight through to native stream, playback, talk,
 * record, doorbell or discovery calls and return the native code unchanged. The create overloads
 * choose between an IP address and a domain and return what createEx or createEx2 reports; the
 * other methods take that int as handle. No state is kept here, so whatever persists between calls
 * lives in the native library.
 */
package com.ellara.sdk.ipc;

import android.text.TextUtils;
import android.util.Base64;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.DSTTime;
import com.google.gson.Gson;
import com.ivyio.sdk.ClosePlaybackArgs;
import com.ivyio.sdk.ConnectionInfo;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.Event;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.GetPlaybackListArgs;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoLong;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.OpenPlaybackArgs;
import com.ivyio.sdk.OpenVideoArgsType0;
import com.ivyio.sdk.PlaybackPauseArgsType0;
import com.ivyio.sdk.PlaybackPauseArgsType1;
import com.ivyio.sdk.PlaybackRecordListArgs;
import com.ivyio.sdk.PlaybackResumeArgsType0;
import com.ivyio.sdk.PlaybackResumeArgsType1;
import com.ivyio.sdk.PlaybackSeekArgs;
import com.ivyio.sdk.PlaybackVideoInfo;
import com.ivyio.sdk.Url;

import core.util.bit.BitUtils;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Implements Serializable but has only static members, so an instance carries nothing. Across the
 * JSON wrappers, 0 is the success code and 1 is used locally for a failed transport call, an empty
 * reply or a reply that cannot be parsed; any other value comes from the device's "ret" field.
 */
public class EllaRaJNI implements Serializable {
    /**
     * Only AecSetHandle takes a handle; the Aec wrappers below pass no arguments and return the
     * native code unchanged.
     */
    public static int AecCloseAudio() {
        return IvyIoSdkJni.AecCloseAudio();
    }

    public static int AecCloseTalk() {
        return IvyIoSdkJni.AecCloseTalk();
    }

    public static int AecOpenAudio() {
        return IvyIoSdkJni.AecOpenAudio();
    }

    public static int AecOpenTalk() {
        return IvyIoSdkJni.AecOpenTalk();
    }

    public static int AecQuit() {
        return IvyIoSdkJni.AecQuit();
    }

    public static int AecRunAlTalk() {
        return IvyIoSdkJni.AecRunAlTalk();
    }

    public static int AecSendTalkData() {
        return IvyIoSdkJni.AecSendTalkData();
    }

    public static int AecSetHandle(int handle) {
        return IvyIoSdkJni.AecSetHandle(handle);
    }

    /**
     * Returns sendCommand's transport code without reading "ret", so a 0 here means the exchange
     * completed, not that the device accepted the command. The reply text stays in rsp.resp for
     * the caller to parse.
     */
    public static int CallCGIRawAndEncode(int handle, int msgId, HashMap<String, Object> param, com.ivyio.sdk.Response rsp, Integer type, int timeout) {
        int result = IvyIoSdkJni.sendCommand(handle, msgId, new JsonResult(param).toString(), rsp, timeout);
        return result;
    }

    /**
     * Sends the old and new user name and password together in one command, with a fixed 30-second
     * timeout rather than a caller-supplied one.
     */
    public static int ChangeUserNameAndPwdTogether(int handle, String oldUser, String newUser, String oldPassword, String newPassword) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("usr", oldUser);
        param.put("newUsr", newUser);
        param.put("pwd", oldPassword);
        param.put("newPwd", newPassword);
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        Logger.info("", "IVY_CTRL_MSG_CHANGE_USER_INFO:start");
        int re = IvyIoSdkJni.sendCommand(handle, 22023, new JsonResult(param).toString(), rsp, 30000);
        Logger.info("", "IVY_CTRL_MSG_CHANGE_USER_INFO:end " + rsp.resp);
        // The reply is parsed only when the transport returned 0 and the text is non-empty. A
        // malformed reply leaves result at 1 because getInt throws before the assignment, so the
        // catch needs no reset here.
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int CheckHandle(int handle) {
        return IvyIoSdkJni.checkHandle(handle);
    }

    /**
     * The payload is an empty JSON object, so the command carries no arguments; the return code is
     * the device's "ret" or 1.
     */
    public static int ClearIOAlarmOutput(int handle) {
        JsonResult jsonParam = new JsonResult();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int result = 1;
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 32035, jsonParam.toString(), rsp, timeout);
        Logger.info("", "CLEAR_IO_ALARM_OUTPUT:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The trailing constant differs by media: audio and talk wrappers pass 0, video and playback
     * wrappers pass 1, and each open wrapper uses the same constant as its close counterpart.
     */
    public static int CloseAudio(int handle, int channel) {
        return IvyIoSdkJni.closeAudio(handle, channel, 0);
    }

    /**
     * The native call takes params before channel, the reverse of this method's parameter order.
     */
    public static int ClosePBVideo(int handle, int channel, ClosePlaybackArgs params) {
        return IvyIoSdkJni.closePlayback(handle, params, channel, 1);
    }

    public static int CloseTalk(int handle, int channel) {
        return IvyIoSdkJni.closeTalk(handle, channel, 0);
    }

    public static int CloseVideo(int handle, int channel) {
        return IvyIoSdkJni.closeVideo(handle, channel, 1);
    }

    /**
     * Forwards the caller's array for the native call to fill, with the caller's timeout.
     */
    public static int Discovery2(DiscoveryNode[] nodes, int timeout) {
        return IvyIoSdkJni.discovery(nodes, timeout);
    }

    /**
     * Uses the same command id as MirrorVideo, but each sends only its own key, flip or mirror, so
     * one call carries just one of the two settings.
     */
    public static int FlipVideo(int handle, int flip, int timeout) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("flip", Integer.valueOf(flip));
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int re = IvyIoSdkJni.sendCommand(handle, 24035, new JsonResult(param).toString(), rsp, timeout);
        Logger.info("", "IVY_CTRL_MSG_SET_VIDEO_MIRROR_FLIP:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Passes 1 as the second native argument where GetRawData3Ex passes 0, and hands over a fresh
     * IvyIoInteger for the length, so the frame length is not returned to the caller.
     */
    public static int GetAudioData(int handle, FrameData frame) {
        return IvyIoSdkJni.getRawStreamData(handle, 1, frame, new IvyIoInteger(0), 0);
    }

    /**
     * Playback counterpart of GetAudioData; here the caller supplies the length holder and so can
     * read the length back.
     */
    public static int GetAudioPBData(int handle, FrameData frame, IvyIoInteger length) {
        return IvyIoSdkJni.getPlaybackRawStreamData(handle, 1, frame, length, 0);
    }

    /**
     * The volume argument is this package's Response holder, not com.ivyio.sdk.Response; its
     * result field is written only when ret is 0 and the reply has a non-null "volume", so on
     * failure it keeps the caller's value.
     */
    public static int GetAudioVolume(int handle, int timeout, Response volume) {
        int result = 1;
        JsonResult jsonParam = new JsonResult();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int re = IvyIoSdkJni.sendCommand(handle, 24049, jsonParam.toString(), rsp, timeout);
        Logger.info("", "IVY_CTRL_MSG_GET_AUDIO_VOLUME:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0 && !jrpst.isNull("volume")) {
                    volume.result = jrpst.getInt("volume");
                }
            } catch (JsonException e) {
                e.printStackTrace();
                // Resetting to 1 matters here: ret may already have been read as 0 before reading
                // "volume" threw, and without the reset the caller would see success with no
                // value.
                result = 1;
            }
        }
        return result;
    }

    /**
     * Each field is copied only when its key is present and non-null, so absent keys leave the
     * caller's defaults. If parsing fails partway, fields already copied stay set even though the
     * method returns 1.
     */
    public static int GetDDNSConfig(int handle, DDNSConfig config) {
        int result = 1;
        JsonResult jsonParam = new JsonResult();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int re = IvyIoSdkJni.sendCommand(handle, 30035, jsonParam.toString(), rsp, 30000);
        // the response carries the DDNS password, so only the return code is logged
        Logger.info("", "GET_DDNS_CONFIG:re=" + re);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("isEnable")) {
                        config.isEnable = jrpst.getInt("isEnable");
                    }
                    if (!jrpst.isNull("ddnsServer")) {
                        // ddnsServer is read as an int, while the other text settings are read as
                        // strings.
                        config.ddnsServer = jrpst.getInt("ddnsServer");
                    }
                    if (!jrpst.isNull("hostName")) {
                        config.hostName = jrpst.getString("hostName");
                    }
                    if (!jrpst.isNull("user")) {
                        config.user = jrpst.getString("user");
                    }
                    if (!jrpst.isNull("password")) {
                        config.password = jrpst.getString("password");
                    }
                    if (!jrpst.isNull("factoryDDNS")) {
                        config.factoryDDNS = jrpst.getString("factoryDDNS");
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Unlike most getters, the payload is an empty string instead of an empty JSON object, and the
     * whole exchange sits inside the try. GetP2PInfo and GetProductAllInfo send the same command
     * id and read different keys from the same kind of reply.
     */
    public static int GetDevInfo(int handle, int timeout, DevInfo info) {
        int result = 1;
        try {
            com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
            String str = "";
            int re = IvyIoSdkJni.sendCommand(handle, 22025, str, rsp, timeout);
            Logger.info(str, "GET_DEVINFO:" + rsp.resp);
            if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("productName")) {
                        info.productName = jrpst.getString("productName");
                    }
                    if (!jrpst.isNull("serialNo")) {
                        info.serialNo = jrpst.getString("serialNo");
                    }
                    if (!jrpst.isNull("devName")) {
                        // devName arrives Base64-encoded and is decoded into a String with the
                        // platform's default charset; the other fields are copied as plain
                        // strings.
                        info.devName = new String(Base64.decode(jrpst.getString("devName"), Base64.DEFAULT));
                    }
                    if (!jrpst.isNull("mac")) {
                        info.mac = jrpst.getString("mac");
                    }
                    if (!jrpst.isNull("firmwareVersion")) {
                        info.firmwareVer = jrpst.getString("firmwareVersion");
                    }
                    if (!jrpst.isNull("hardwareVersion")) {
                        info.hardwareVer = jrpst.getString("hardwareVersion");
                    }
                    if (!jrpst.isNull("oemCode")) {
                        info.oemCode = jrpst.getString("oemCode");
                    }
                    if (!jrpst.isNull("language")) {
                        info.language = jrpst.getString("language");
                    }
                }
            }
        } catch (JsonException e) {
            e.printStackTrace();
            // Needed because ret may already be 0 when a later field fails to parse; fields filled
            // before the failure remain in info.
            result = 1;
        }
        return result;
    }

    /**
     * Runs two commands in order and returns 0 only when both answer with ret 0. Example: the SD
     * query succeeds but the network query replies ret 5, so s holds the SD fields, isWiiConnected
     * is untouched, and the method returns 1.
     */
    public static int GetDevState(int handle, DevState s) {
        boolean result = false;
        boolean result_sdcard = false;
        boolean result_wifi = false;
        try {
            JsonResult jsonParam = new JsonResult();
            com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
            // First query: sends an empty JSON object and copies the existence flag and the free
            // and total space, the space values kept as strings.
            int re = IvyIoSdkJni.sendCommand(handle, 26037, jsonParam.toString(), rsp, 30000);
            Logger.info("", "GET_SD_CARD_INFO:" + rsp.resp);
            if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
                JsonResult jrpst = new JsonResult(rsp.resp);
                int ret = jrpst.getInt("ret");
                if (ret == 0) {
                    if (!jrpst.isNull("isExist")) {
                        s.sdState = jrpst.getInt("isExist");
                    }
                    if (!jrpst.isNull("freeSpace")) {
                        s.sdFreeSpace = jrpst.getString("freeSpace");
                    }
                    if (!jrpst.isNull("totalSpace")) {
                        s.sdTotalSpace = jrpst.getString("totalSpace");
                    }
                    result_sdcard = true;
                }
            }
            // Stops here when the SD query failed, so the second command is never sent in that
            // case.
            if (!result_sdcard) {
                return 1;
            }
            com.ivyio.sdk.Response rsp2 = new com.ivyio.sdk.Response();
            HashMap<String, Object> param = new HashMap<>();
            // Channel is fixed at 0 for the network query.
            param.put("channel", 0);
            int re2 = IvyIoSdkJni.sendCommand(handle, 30021, new JsonResult(param).toString(), rsp2, 30000);
            Logger.info("", "GET_NET_PARAM:" + rsp2.resp);
            if (re2 == 0 && !TextUtils.isEmpty(rsp2.resp)) {
                JsonResult jrpst2 = new JsonResult(rsp2.resp);
                int ret2 = jrpst2.getInt("ret");
                if (ret2 == 0) {
                    if (!jrpst2.isNull("netType")) {
                        // netType is stored as the raw int in isWiiConnected; no conversion to a
                        // boolean happens here.
                        s.isWiiConnected = jrpst2.getInt("netType");
                    }
                    result_wifi = true;
                }
            }
        } catch (Exception e) {
            // any failure leaves the state query unsuccessful
        }
        // Both flags are set only inside the ret == 0 branches, and an exception leaves at least
        // one false, so any failure returns 1.
        if (result_sdcard && result_wifi) {
            result = true;
        }
        if (result) {
            return 0;
        }
        return 1;
    }

    public static int GetDiscoveryState() {
        return IvyIoSdkJni.getDiscoveryState();
    }

    public static int GetEvent(int handle, Event event) {
        return IvyIoSdkJni.getEvent(handle, event);
    }

    /**
     * Reads the humidity alarm settings; the keys match the field names of HumidityAlarmConfig,
     * which SetHumidityAlarmConfig serialises with Gson, so a read-modify-write round trip uses
     * the same names.
     */
    public static int GetHumidityAlarmConfig(int handle, HumidityAlarmConfig config) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 32029, jsonParam, rsp, timeout);
        Logger.info("", "GetHumidityAlarmConfig:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("enable")) {
                        config.enable = jrpst.getInt("enable");
                    }
                    if (!jrpst.isNull("linkage")) {
                        config.linkage = jrpst.getInt("linkage");
                    }
                    if (!jrpst.isNull("topLimit")) {
                        config.topLimit = jrpst.getInt("topLimit");
                    }
                    if (!jrpst.isNull("lowerLimit")) {
                        config.lowerLimit = jrpst.getInt("lowerLimit");
                    }
                    if (!jrpst.isNull("snapInterval")) {
                        config.snapInterval = jrpst.getInt("snapInterval");
                    }
                    if (!jrpst.isNull("triggerInterval")) {
                        config.triggerInterval = jrpst.getInt("triggerInterval");
                    }
                    if (!jrpst.isNull("schedule")) {
                        JsonArray ja = jrpst.getArray("schedule");
                        // The array is replaced, not merged: its length equals the reply's array
                        // length, so an empty JSON array leaves config.schedule with length 0.
                        config.schedule = new long[ja.length()];
                        for (int i = 0; i < config.schedule.length; i++) {
                            config.schedule[i] = ja.getLong(i);
                        }
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Same shape as the humidity getter, except that alarmLevel replaces the top and lower limits.
     */
    public static int GetIOAlarmConfig(int handle, IOAlarmConfig config) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 32025, jsonParam, rsp, timeout);
        Logger.info("", "GET_IO_ALARM_CONFIG:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("enable")) {
                        config.enable = jrpst.getInt("enable");
                    }
                    if (!jrpst.isNull("linkage")) {
                        config.linkage = jrpst.getInt("linkage");
                    }
                    if (!jrpst.isNull("alarmLevel")) {
                        config.alarmLevel = jrpst.getInt("alarmLevel");
                    }
                    if (!jrpst.isNull("snapInterval")) {
                        config.snapInterval = jrpst.getInt("snapInterval");
                    }
                    if (!jrpst.isNull("triggerInterval")) {
                        config.triggerInterval = jrpst.getInt("triggerInterval");
                    }
                    if (!jrpst.isNull("schedule")) {
                        JsonArray ja = jrpst.getArray("schedule");
                        // As in the other alarm getters, the schedule array is rebuilt at the
                        // length the device reports.
                        config.schedule = new long[ja.length()];
                        for (int i = 0; i < config.schedule.length; i++) {
                            config.schedule[i] = ja.getLong(i);
                        }
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Fills info from the native connection state of the handle; no JSON command is sent.
     */
    public static int GetInfo4APP(int handle, ConnectionInfo info) {
        IvyIoSdkJni.getConnectionInfo(handle, info);
        return 0;
    }

    /**
     * Copies the device's "isEnable" into the holder's result field, only when ret is 0 and the
     * key is present.
     */
    public static int GetLedEnableState(int handle, Response isEnablePlayLed) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26063, jsonParam, rsp, timeout);
        Logger.info("", "MSG_GET_LED:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0 && !jrpst.isNull("isEnable")) {
                    isEnablePlayLed.result = jrpst.getInt("isEnable");
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Sends an empty map serialised as JSON. The catch takes any Exception rather than only
     * JsonException, so a cast failure on the area entries also ends as 1, keeping fields already
     * copied.
     */
    public static int GetMotionDetectConfig(int handle, MotionDetectConfig config) {
        int result = 1;
        HashMap<String, Object> param2 = new HashMap<>();
        String paramJson = new JsonResult(param2).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 24033, paramJson, rsp, timeout);
        Logger.info("", "GET_MOTION_DETECT_CONFIG:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
                if (result == 0) {
                    if (!jrsp.isNull("enable")) {
                        config.enable = jrsp.getInt("enable");
                    }
                    if (!jrsp.isNull("linkage")) {
                        config.linkage = jrsp.getInt("linkage");
                    }
                    if (!jrsp.isNull("snapInterval")) {
                        config.snapInterval = jrsp.getInt("snapInterval");
                    }
                    if (!jrsp.isNull("triggerInterval")) {
                        config.triggerInterval = jrsp.getInt("triggerInterval");
                    }
                    if (!jrsp.isNull("moveAlarmEnable")) {
                        config.moveAlarmEnable = jrsp.getInt("moveAlarmEnable");
                    }
                    if (!jrsp.isNull("pirAlarmEnable")) {
                        config.pirAlarmEnable = jrsp.getInt("pirAlarmEnable");
                    }
                    if (!jrsp.isNull("schedule")) {
                        JsonArray ja = jrsp.getArray("schedule");
                        config.schedule = new long[ja.length()];
                        // The schedule array is rebuilt at the length the device reports.
                        for (int i2 = 0; i2 < config.schedule.length; i2++) {
                            config.schedule[i2] = ja.getLong(i2);
                        }
                    }
                    if (!jrsp.isNull("sensitivity")) {
                        config.sensitivity = jrsp.getInt("sensitivity");
                    }
                    if (!jrsp.isNull("rowNumber")) {
                        config.rowNumber = jrsp.getInt("rowNumber");
                    }
                    if (!jrsp.isNull("colNumber")) {
                        config.colNumber = jrsp.getInt("colNumber");
                    }
                    if (!jrsp.isNull("area")) {
                        // The area value is read as a string and re-parsed below, so one key can
                        // hold either a list of numbers or a list of objects.
                        String areaStr = jrsp.getString("area");
                        // plain bit array unless the area is given as objects with position and size
                        if (!areaStr.contains("width") || !areaStr.contains("height") || !areaStr.contains("x") || !areaStr.contains("y")) {
                            // Example: "[1,0,1,1]" lacks "width", so it becomes area_array {1, 0,
                            // 1, 1} and area_object is left unchanged.
                            JsonArray ja2 = new JsonArray(areaStr);
                            config.area_array = new int[ja2.length()];
                            for (int i3 = 0; i3 < config.area_array.length; i3++) {
                                config.area_array[i3] = ja2.getInt(i3);
                            }
                        } else {
                            // Example: "[{"x":0,"y":0,"width":4,"height":3,"enable":1}]" contains
                            // all four words, so it becomes one AreaInfo with those values and a
                            // sensitivity left at its default.
                            JsonArray ja3 = new JsonArray(areaStr);
                            config.area_object = new MotionDetectConfig.AreaInfo[ja3.length()];
                            for (int i4 = 0; i4 < ja3.length(); i4++) {
                                // Each element must be a JSON object; anything else fails the cast
                                // and is caught by the Exception handler.
                                JsonResult areaJson = (JsonResult) ja3.get(i4);
                                MotionDetectConfig.AreaInfo param = new MotionDetectConfig.AreaInfo();
                                if (!areaJson.isNull("enable")) {
                                    param.enable = areaJson.getInt("enable");
                                }
                                if (!areaJson.isNull("height")) {
                                    param.height = areaJson.getInt("height");
                                }
                                if (!areaJson.isNull("width")) {
                                    param.width = areaJson.getInt("width");
                                }
                                if (!areaJson.isNull("x")) {
                                    param.x = areaJson.getInt("x");
                                }
                                if (!areaJson.isNull("y")) {
                                    param.y = areaJson.getInt("y");
                                }
                                if (!areaJson.isNull("sensitivity")) {
                                    param.sensitivity = areaJson.getInt("sensitivity");
                                }
                                config.area_object[i4] = param;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Requests names from position 0 with a count of 50. The list name is sent exactly as held in
     * info, without the Base64 step that SetMusicPlayStart applies.
     */
    public static int GetMusicNameList(int handle, MusicPlayStateInfo info) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("musicListName", info.listName);
        param.put("startNo", 0);
        param.put("musicNum", 50);
        String paramStr = new JsonResult(param).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 24073, paramStr, rsp, timeout);
        Logger.info("", "GetMusicNameList:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("musicListName")) {
                        info.listName = jrpst.getString("musicListName");
                    }
                    if (!jrpst.isNull("musicCnt")) {
                        info.musicTotal = jrpst.getInt("musicCnt");
                    }
                    if (!jrpst.isNull("musicName")) {
                        // musicName is stored as one string as the device sends it; it is not
                        // split into separate names.
                        info.musicNames = jrpst.getString("musicName");
                    }
                    int playIndex = info.index;
                    if (info.mode != 2 && playIndex == 0) {
                        int musicTotal = info.musicTotal;
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Sends an empty JSON object and copies the play state into info; info.listName is overwritten
     * only when the reply includes it.
     */
    public static int GetMusicPlayState(int handle, MusicPlayStateInfo info) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 24063, jsonParam, rsp, timeout);
        Logger.info("", "GetMusicPlayState:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("musicTotal")) {
                        info.musicTotal = jrpst.getInt("musicTotal");
                    }
                    if (!jrpst.isNull("mode")) {
                        info.mode = jrpst.getInt("mode");
                    }
                    if (!jrpst.isNull("index")) {
                        info.index = jrpst.getInt("index");
                    }
                    if (!jrpst.isNull("isPlaying")) {
                        info.isPlaying = jrpst.getInt("isPlaying");
                    }
                    if (!jrpst.isNull("listName")) {
                        // listName arrives Base64-encoded; SetMusicPlayStart encodes it the same
                        // way on the way out, so the two stay symmetric.
                        info.listName = new String(Base64.decode(jrpst.getString("listName"), Base64.DEFAULT));
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Copies the device's "onoff" into the holder's result field when ret is 0.
     */
    public static int GetNightLightState(int handle, Response nightLightState) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26071, jsonParam, rsp, timeout);
        Logger.info("", "GetNightLightState:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0 && !jrpst.isNull("onoff")) {
                    nightLightState.result = jrpst.getInt("onoff");
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * The caller's timeout is used here, unlike the fixed 30-second getters.
     */
    public static int GetOSDSetting(int handle, int timeout, OSDSetting set) {
        int result = 1;
        JsonResult jsonParam = new JsonResult();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int re = IvyIoSdkJni.sendCommand(handle, 24045, jsonParam.toString(), rsp, timeout);
        Logger.info("", "GET_OSD_PARAM:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("osdType")) {
                        // osdType is split by BitUtils.unpack into four byte flags taken in order;
                        // SetOSDSetting packs the same four fields in the same order, so both
                        // lists must change together.
                        byte[] osdArr = BitUtils.unpack(jrpst.getInt("osdType"), 4);
                        set.isEnableTimeStamp = osdArr[0];
                        set.isEnableDevName = osdArr[1];
                        set.isEnableTempAndHumid = osdArr[2];
                        set.isEnableOSDMask = osdArr[3];
                    }
                    if (!jrpst.isNull("dispPos")) {
                        set.dispPos = jrpst.getInt("dispPos");
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Copies the device's "enable" into the holder's result field when ret is 0.
     */
    public static int GetP2PEnable(int handle, Response enable) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 30039, jsonParam, rsp, timeout);
        Logger.info("", "GET_P2P_INFO:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0 && !jrpst.isNull("enable")) {
                    enable.result = jrpst.getInt("enable");
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Uses the same command id as GetDevInfo and reads only "uid" from the reply.
     */
    public static int GetP2PInfo(int handle, P2PInfo info) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 22025, jsonParam, rsp, timeout);
        Logger.info("", "GET_P2P_INFO:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0 && !jrpst.isNull("uid")) {
                    info.uid = jrpst.getString("uid");
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Uses the same command id as GetDDNSConfig; here only the "port" key is read and it is stored
     * as webPort.
     */
    public static int GetPortInfo(int handle, PortInfo info) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 30035, jsonParam, rsp, timeout);
        Logger.info("", "GetPortInfo:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0 && !jrpst.isNull("port")) {
                    info.webPort = jrpst.getInt("port");
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * The device's "mode" value is stored as the holder's result.
     */
    public static int GetPowerFreq(int handle, Response powerFreq) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 24041, jsonParam, rsp, timeout);
        Logger.info("", "GET_ENVIRONMENT:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("mode")) {
                        powerFreq.result = jrpst.getInt("mode");
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Combines up to three queries: device info, an ability query and a native model lookup. It
     * returns 0 only when both the device-info reply and the ability reply carry ret 0; a failure
     * in either gives 1, even though fields from the other query may already be filled. usePara
     * adds a standardization flag to the ability request, and tag only labels the log lines.
     */
    public static int GetProductAllInfo(int handle, int timeout, ProductAllInfo info, boolean usePara, String tag) {
        int result2 = 0;
        int resultForAbility = 0;
        try {
            com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
            String str = "";
            int re = IvyIoSdkJni.sendCommand(handle, 22025, str, rsp, timeout);
            Logger.info(str, "GetProductAllInfo:" + rsp.resp);
            if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
                JsonResult jrpst = new JsonResult(rsp.resp);
                if (jrpst.getInt("ret") == 0) {
                    // Marks the first query as answered; the flags start at 0 so the final check
                    // needs both set.
                    result2 = 1;
                    if (!jrpst.isNull("language")) {
                        // language is read as an int here, whereas GetDevInfo reads the same key
                        // as a string.
                        info.language = jrpst.getInt("language");
                    }
                    if (!jrpst.isNull("sensorType")) {
                        info.sensorType = jrpst.getInt("sensorType");
                    }
                    if (!jrpst.isNull("wifiType")) {
                        info.wifiType = jrpst.getInt("wifiType");
                    }
                    if (!jrpst.isNull("firmwareVersion")) {
                        info.appVer = jrpst.getString("firmwareVersion");
                    }
                    if (!jrpst.isNull("platType")) {
                        info.platType = jrpst.getInt("platType");
                    }
                }
            }
            // The ability query is sent even when the first query failed, so its fields can still
            // be filled in that case.
            com.ivyio.sdk.Response rsp2 = new com.ivyio.sdk.Response();
            HashMap<String, Object> param = new HashMap<>();
            if (usePara) {
                param.put("standardization", 1);
            }
            String paramJson = new JsonResult(param).toString();
            int re2 = IvyIoSdkJni.sendCommand(handle, 22029, paramJson, rsp2, timeout);
            Logger.info("", "GET_DEVABILITY " + tag + " : " + rsp2.resp);
            if (re2 == 0 && !TextUtils.isEmpty(rsp2.resp)) {
                JsonResult jrpst2 = new JsonResult(rsp2.resp);
                if (jrpst2.getInt("ret") == 0) {
                    // a parse failure below still counts the ability query as answered, but skips the model query
                    resultForAbility = 1;
                    // A flag assigned the raw getBit result stays an int, while one compared with
                    // == 1 becomes a boolean; the field's type decides which form is used, so
                    // changing a field's type means changing its line here.
                    if (!jrpst2.isNull("val1")) {
                        int val1 = jrpst2.getInt("val1");
                        info.isEnableDropboxStorage = BitUtils.getBit(val1, 0);
                        info.enableBaiduPush = BitUtils.getBit(val1, 1) == 1;
                        info.enableZendevoPush = BitUtils.getBit(val1, 2) == 1;
                        info.enableZendevoStorage = BitUtils.getBit(val1, 3) == 1;
                        info.enableZendevoRichPush = BitUtils.getBit(val1, 4) == 1;
                        info.enableAlexa = BitUtils.getBit(val1, 5) == 1;
                        info.enable24HStorage = BitUtils.getBit(val1, 6) == 1;
                        info.enableRecordTimeSet = BitUtils.getBit(val1, 7) == 1;
                        info.isEnablePreset = BitUtils.getBit(val1, 8) == 1;
                    }
                    if (!jrpst2.isNull("val2")) {
                        int val2 = jrpst2.getInt("val2");
                        info.isEnableAudioDetect = BitUtils.getBit(val2, 1);
                        info.isEnableTemperatureDetect = BitUtils.getBit(val2, 2);
                        info.isEnableHumidityDetect = BitUtils.getBit(val2, 3);
                        info.isEnablePIRDetect = BitUtils.getBit(val2, 4);
                        info.enableIVDetect = BitUtils.getBit(val2, 5) == 1;
                        info.enableHumanDetect_aiwinn = BitUtils.getBit(val2, 6) == 1;
                    }
                    if (!jrpst2.isNull("val3")) {
                        int val3 = jrpst2.getInt("val3");
                        info.enableBabyMusic = BitUtils.getBit(val3, 0) == 1;
                        info.isEnableDualLampSource = BitUtils.getBit(val3, 7) == 1;
                        info.isEnableWhiteLight = BitUtils.getBit(val3, 8);
                    }
                    if (!jrpst2.isNull("val4")) {
                        int val4 = jrpst2.getInt("val4");
                        info.isEnableTimingReboot = BitUtils.getBit(val4, 2) == 1;
                        info.isEnableLedOnOff = BitUtils.getBit(val4, 4);
                        info.isEnableNightLight = BitUtils.getBit(val4, 5);
                        info.isEnableIpcTipVoice = BitUtils.getBit(val4, 9);
                        info.isEnableChangeVoice = BitUtils.getBit(val4, 6);
                        info.isEnableWdr = BitUtils.getBit(val4, 8);
                    }
                    if (!jrpst2.isNull("val9")) {
                        int val9 = jrpst2.getInt("val9");
                        info.isEnableSHowDeviceName = BitUtils.getBit(val9, 0);
                        info.isEnableShowDeviceTime = BitUtils.getBit(val9, 1);
                        info.isEnableMinorLanguage = BitUtils.getBit(val9, 4);
                        info.isEnableSpeakVolume = BitUtils.getBit(val9, 5);
                    }
                    if (!jrpst2.isNull("val10")) {
                        int val10 = jrpst2.getInt("val10");
                        info.isEnableMirror = BitUtils.getBit(val10, 0);
                        info.isEnableFlip = BitUtils.getBit(val10, 1);
                        info.isEnableOMLFaceAlgorithm = BitUtils.getBit(val10, 2);
                        info.isEnableSMFullDuplex = BitUtils.getBit(val10, 3);
                        info.isEnableSiren = BitUtils.getBit(val10, 4) == 1;
                        info.isEnableHumanoidTracking = BitUtils.getBit(val10, 6) == 1;
                    }
                    if (!jrpst2.isNull("val11")) {
                        int val11 = jrpst2.getInt("val11");
                        info.isEnablePrivacyMask = BitUtils.getBit(val11, 0) == 1;
                        info.isEnableCameraLensOcclusion = BitUtils.getBit(val11, 1) == 1;
                        info.isEnableAlertSensitivity_3 = BitUtils.getBit(val11, 2) == 1;
                        info.isEnableAlarmArea_2 = BitUtils.getBit(val11, 3) == 1;
                        info.isEnableCustomAlarmTone = BitUtils.getBit(val11, 4) == 1;
                    }
                    if (!jrpst2.isNull("val12")) {
                        int val12 = jrpst2.getInt("val12");
                        info.isEnableRingBell = BitUtils.getBit(val12, 0);
                        info.isEnablelV1PIR = BitUtils.getBit(val12, 2);
                        info.isEnablelV3PIR = BitUtils.getBit(val12, 3);
                        info.isEnableWhiteLightSetting = BitUtils.getBit(val12, 4) == 1;
                        info.isEnableSDCardTimeLine = BitUtils.getBit(val12, 5);
                    }
                    if (!jrpst2.isNull("val5")) {
                        jrpst2.getInt("val5");
                    }
                    if (!jrpst2.isNull("val6")) {
                        int val6 = jrpst2.getInt("val6");
                        info.isEnableAutoFocus = BitUtils.getBit(val6, 0) == 1;
                        info.isEnableSDCardFormat = BitUtils.getBit(val6, 2);
                        info.isRefocus = BitUtils.getBit(val6, 4);
                    }
                    if (!jrpst2.isNull("val7")) {
                        jrpst2.getInt("val7");
                    }
                    if (!jrpst2.isNull("val8")) {
                        jrpst2.getInt("val8");
                    }
                    if (!jrpst2.isNull("val0")) {
                        // val0 is fetched from the reply again for each flag instead of once.
                        info.sdFlag = BitUtils.getBit(jrpst2.getInt("val0"), 0);
                        info.outdoorFlag = BitUtils.getBit(jrpst2.getInt("val0"), 1);
                        info.ptFlag = BitUtils.getBit(jrpst2.getInt("val0"), 2);
                        info.zoomFlag = BitUtils.getBit(jrpst2.getInt("val0"), 3);
                        info.rs485Flag = BitUtils.getBit(jrpst2.getInt("val0"), 4);
                        info.ioAlarmFlag = BitUtils.getBit(jrpst2.getInt("val0"), 5);
                        info.onvifFlag = BitUtils.getBit(jrpst2.getInt("val0"), 6);
                        info.p2pFlag = BitUtils.getBit(jrpst2.getInt("val0"), 7);
                        info.wpsFlag = BitUtils.getBit(jrpst2.getInt("val0"), 8);
                        info.audioFlag = BitUtils.getBit(jrpst2.getInt("val0"), 9);
                        info.talkFlag = BitUtils.getBit(jrpst2.getInt("val0"), 10);
                        info.bDuplexVoice = BitUtils.getBit(jrpst2.getInt("val0"), 11) == 1;
                        info.bNetworkAdapter = BitUtils.getBit(jrpst2.getInt("val0"), 12) == 1;
                        info.bStreamMode = BitUtils.getBit(jrpst2.getInt("val0"), 13) == 1;
                        info.bMotionArea = BitUtils.getBit(jrpst2.getInt("val0"), 14) == 1;
                        info.bOneKeyCall = BitUtils.getBit(jrpst2.getInt("val0"), 15) == 1;
                        info.bNightVisionSchedule = BitUtils.getBit(jrpst2.getInt("val0"), 16) == 1;
                        Logger.debug("", "Old productAllInfo  " + tag + ": " + info.toString());
                    }
                    if (!jrpst2.isNull("ability")) {
                        JsonArray mJsonArray = jrpst2.getArray("ability");
                        // The ability array is replaced at the reply's length, and
                        // getAbilityProperty runs only after it is filled, so it sees the new
                        // values.
                        info.ability = new long[mJsonArray.length()];
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            info.ability[i] = mJsonArray.getLong(i);
                        }
                        info.getAbilityProperty();
                        Logger.debug("", "New productAllInfo  " + tag + ": " + info.toString());
                    }
                }
            }
            // model starts at 0 and is copied into info.model whether or not getModel succeeds.
            IvyIoInteger model = new IvyIoInteger(0);
            // getModel is called inside this log string, so removing or reformatting the log line
            // would drop the model query.
            Logger.info(str, "getModel re:" + IvyIoSdkJni.getModel(handle, model, timeout) + ",,model:" + model.value);
            info.model = model.intValue();
        } catch (JsonException e) {
            e.printStackTrace();
        }
        if (result2 != 0 && resultForAbility != 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Passes 0 as the second native argument, where the audio reader passes 1, with the caller's
     * length holder.
     */
    public static int GetRawData3Ex(int handle, FrameData frameData, IvyIoInteger length) {
        return IvyIoSdkJni.getRawStreamData(handle, 0, frameData, length, 0);
    }

    /**
     * Playback counterpart of GetRawData3Ex, with the same 0 argument and caller-supplied length.
     */
    public static int GetRawPBData3(int handle, FrameData frameData, IvyIoInteger length) {
        return IvyIoSdkJni.getPlaybackRawStreamData(handle, 0, frameData, length, 0);
    }

    /**
     * The device's "location" is stored as an int in path.path.
     */
    public static int GetRecordPath(int handle, RecordPath path) {
        int result = 1;
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String jsonParam = new JsonResult().toString();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 28039, jsonParam, rsp, timeout);
        Logger.info("", "GET_RECORD_STORE_LOCATION:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0 && !jrpst.isNull("location")) {
                    path.path = jrpst.getInt("location");
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Reads three night schedule windows indexed 0 to 2 into parallel arrays. The arrays in config
     * must already have at least three elements; an index error is not a JsonException and so is
     * not caught here.
     */
    public static int GetScheduleInfraLedConfig(int handle, ScheduleInfraledConfig config) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 24059, jsonParam, rsp, timeout);
        Logger.info("", "GET_NIGHT_VISON_SCHEDULE:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("startHour0")) {
                        config.startHour[0] = jrpst.getInt("startHour0");
                    }
                    if (!jrpst.isNull("startMin0")) {
                        config.startMin[0] = jrpst.getInt("startMin0");
                    }
                    if (!jrpst.isNull("endHour0")) {
                        config.endHour[0] = jrpst.getInt("endHour0");
                    }
                    if (!jrpst.isNull("endMin0")) {
                        config.endMin[0] = jrpst.getInt("endMin0");
                    }
                    if (!jrpst.isNull("startHour1")) {
                        config.startHour[1] = jrpst.getInt("startHour1");
                    }
                    if (!jrpst.isNull("startMin1")) {
                        config.startMin[1] = jrpst.getInt("startMin1");
                    }
                    if (!jrpst.isNull("endHour1")) {
                        config.endHour[1] = jrpst.getInt("endHour1");
                    }
                    if (!jrpst.isNull("endMin1")) {
                        config.endMin[1] = jrpst.getInt("endMin1");
                    }
                    if (!jrpst.isNull("startHour2")) {
                        config.startHour[2] = jrpst.getInt("startHour2");
                    }
                    if (!jrpst.isNull("startMin2")) {
                        config.startMin[2] = jrpst.getInt("startMin2");
                    }
                    if (!jrpst.isNull("endHour2")) {
                        config.endHour[2] = jrpst.getInt("endHour2");
                    }
                    if (!jrpst.isNull("endMin2")) {
                        config.endMin[2] = jrpst.getInt("endMin2");
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    public static String GetSdkVersion() {
        return IvyIoSdkJni.version();
    }

    /**
     * Maps reply keys onto differently named fields: "month" to mon, "min" to minute and "Dst" to
     * dst, while "isDst" is a separate key; SetSystemTime sends the same keys back.
     */
    public static int GetSystemTime(int handle, int timeout, DevSystemTime info) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("channel", 0);
        String paramJson = new JsonResult(param).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int re = IvyIoSdkJni.sendCommand(handle, 26021, paramJson, rsp, timeout);
        Logger.info("", "GET_SEYTEM_TIME:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("dateFormat")) {
                        info.dateFormat = jrpst.getInt("dateFormat");
                    }
                    if (!jrpst.isNull("timeFormat")) {
                        info.timeFormat = jrpst.getInt("timeFormat");
                    }
                    if (!jrpst.isNull("Dst")) {
                        info.dst = jrpst.getInt("Dst");
                    }
                    if (!jrpst.isNull("isDst")) {
                        info.isDst = jrpst.getInt("isDst");
                    }
                    if (!jrpst.isNull("ntpServer")) {
                        info.ntpServer = jrpst.getString("ntpServer");
                    }
                    if (!jrpst.isNull("year")) {
                        info.year = jrpst.getInt("year");
                    }
                    if (!jrpst.isNull("month")) {
                        info.mon = jrpst.getInt("month");
                    }
                    if (!jrpst.isNull("day")) {
                        info.day = jrpst.getInt("day");
                    }
                    if (!jrpst.isNull("hour")) {
                        info.hour = jrpst.getInt("hour");
                    }
                    if (!jrpst.isNull("min")) {
                        info.minute = jrpst.getInt("min");
                    }
                    if (!jrpst.isNull("sec")) {
                        info.sec = jrpst.getInt("sec");
                    }
                    if (!jrpst.isNull("timeZone")) {
                        info.timeZone = jrpst.getInt("timeZone");
                    }
                    if (!jrpst.isNull("timeSource")) {
                        info.timeSource = jrpst.getInt("timeSource");
                    }
                    if (!jrpst.isNull("aheadOfTime")) {
                        info.aheadOfTime = jrpst.getInt("aheadOfTime");
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Same field layout as the humidity getter; the keys match TempAlarmConfig's field names,
     * which SetTemperatureAlarmConfig serialises with Gson.
     */
    public static int GetTemperatureAlarmConfig(int handle, TempAlarmConfig config) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 32033, jsonParam, rsp, timeout);
        Logger.info("", "GetTemperatureAlarmConfig:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("enable")) {
                        config.enable = jrpst.getInt("enable");
                    }
                    if (!jrpst.isNull("linkage")) {
                        config.linkage = jrpst.getInt("linkage");
                    }
                    if (!jrpst.isNull("topLimit")) {
                        config.topLimit = jrpst.getInt("topLimit");
                    }
                    if (!jrpst.isNull("lowerLimit")) {
                        config.lowerLimit = jrpst.getInt("lowerLimit");
                    }
                    if (!jrpst.isNull("snapInterval")) {
                        config.snapInterval = jrpst.getInt("snapInterval");
                    }
                    if (!jrpst.isNull("triggerInterval")) {
                        config.triggerInterval = jrpst.getInt("triggerInterval");
                    }
                    if (!jrpst.isNull("schedule")) {
                        JsonArray ja = jrpst.getArray("schedule");
                        config.schedule = new long[ja.length()];
                        for (int i = 0; i < config.schedule.length; i++) {
                            config.schedule[i] = ja.getLong(i);
                        }
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * The holder named isEnablePlayLed receives the device's "enable" value for this command.
     */
    public static int GetUPnPConfig(int handle, Response isEnablePlayLed) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26043, jsonParam, rsp, timeout);
        Logger.info("", "GET_UPNP:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0 && !jrpst.isNull("enable")) {
                    isEnablePlayLed.result = jrpst.getInt("enable");
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * The stream type argument is 0 and the caller's channel is passed through.
     */
    public static int GetVideoData2(int handle, FrameData frame, int channel, IvyIoInteger length) {
        return IvyIoSdkJni.getStreamData(handle, 0, frame, length, channel, 0);
    }

    public static int GetVideoPBData(int handle, FrameData frame, int channel, IvyIoInteger length) {
        return IvyIoSdkJni.getPlaybackStreamData(handle, 0, frame, length, channel, 0);
    }

    /**
     * Forwards separate Y, U and V buffers and holders for their lengths, timestamp, size and
     * channel, for the native call to fill.
     */
    public static int GetVideoPBYUVData(int handle, byte[] y, byte[] u, byte[] v, IvyIoInteger yLen, IvyIoInteger uLen, IvyIoInteger vLen, IvyIoInteger pts, IvyIoInteger width, IvyIoInteger height, IvyIoInteger channel, IvyIoLong size) {
        return IvyIoSdkJni.getPlaybackStreamYUV420P(handle, y, u, v, yLen, uLen, vLen, pts, width, height, channel, size, 0);
    }

    /**
     * ssid is Base64-decoded with the platform default charset; encType is copied as an int into
     * encryptType.
     */
    public static int GetWifiConfig(int handle, int timeout, WifiConfig wifi) {
        int result = 1;
        String jsonParam = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int re = IvyIoSdkJni.sendCommand(handle, 30025, jsonParam, rsp, timeout);
        Logger.info("", "GET_WIFI_PARAM:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
                if (result == 0) {
                    if (!jrpst.isNull("ssid")) {
                        wifi.ssid = new String(Base64.decode(jrpst.getString("ssid"), Base64.DEFAULT));
                    }
                    if (!jrpst.isNull("encType")) {
                        wifi.encryptType = jrpst.getInt("encType");
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    public static void Init() {
        IvyIoSdkJni.init();
    }

    /**
     * The permission level is requested even when login fails, so level may be written in either
     * case; the method returns the login result only.
     */
    public static int Login(int handle, IvyIoInteger level, int msTimeOut) {
        int re = IvyIoSdkJni.login(handle, msTimeOut);
        IvyIoSdkJni.getPermissionLevel(handle, level);
        return re;
    }

    public static void Logout(int handle) {
        IvyIoSdkJni.logout(handle);
    }

    /**
     * Sends only "mirror" with the shared mirror/flip command id; see FlipVideo.
     */
    public static int MirrorVideo(int handle, int mirror, int timeout) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("mirror", Integer.valueOf(mirror));
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int re = IvyIoSdkJni.sendCommand(handle, 24035, new JsonResult(param).toString(), rsp, timeout);
        Logger.info("", "IVY_CTRL_MSG_SET_VIDEO_MIRROR_FLIP:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Forwards the input buffer and its length; the native call writes outputData and sets outLen.
     */
    public static int MstarChallenge(int handle, byte[] inputData, int inputLen, byte[] outputData, IvyIoInteger outLen, int msTimeout) {
        return IvyIoSdkJni.mstarAecChallenge(handle, inputData, inputLen, outputData, outLen, msTimeout);
    }

    /**
     * The native call takes the path before the channel, the reverse of this method's order.
     */
    public static int NetSnapPicture(int handle, int channel, String path) {
        return IvyIoSdkJni.netSnapPicture(handle, path, channel);
    }

    public static int OpenAudio(int handle, int channel, int mode) {
        return IvyIoSdkJni.openAudio(handle, channel, mode, 0);
    }

    /**
     * Uses the caller's channel and the playback constant 1.
     */
    public static int OpenPBVideo(int handle, OpenPlaybackArgs params, int channel) {
        return IvyIoSdkJni.openPlayback(handle, params, channel, 1);
    }

    /**
     * Fills playbackVideoInfo through the native call, with the caller's timeout.
     */
    public static int OpenPBVideoEx(int handle, OpenPlaybackArgs openPlaybackParams, PlaybackVideoInfo playbackVideoInfo, int msTimeOut) {
        return IvyIoSdkJni.openPlaybackEx(handle, openPlaybackParams, playbackVideoInfo, msTimeOut, 1);
    }

    public static int OpenTalk(int handle, int channel) {
        return IvyIoSdkJni.openTalk(handle, channel, 0);
    }

    /**
     * Passes the video constant 1 together with the caller's timeout.
     */
    public static int OpenVideo(int handle, OpenVideoArgsType0 inputArgs, int msTimeOut) {
        return IvyIoSdkJni.openVideo(handle, inputArgs, msTimeOut, 1);
    }

    /**
     * Sends sub-command 21 on the shared PTZ command id with the preset name and list.pointName as
     * "point". Unlike delete and list, the reply's point list is not copied back into list.
     */
    public static int PTZAddPresetPoint(int handle, String name, ResetPointList list) {
        int result = 1;
        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("cmd", 21);
        param2.put("name", name);
        param2.put("point", list.pointName);
        String paramJson = new JsonResult(param2).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26029, paramJson, rsp, timeout);
        Logger.info("", "PTZAddPresetPoint:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends sub-command 23 with only the name. On ret 0 the reply's "point" array replaces
     * list.pointName and list.pointCnt, so list reflects the device's presets after deletion;
     * list.result holds the raw ret.
     */
    public static int PTZDelPresetPoint(int handle, String name, ResetPointList list) {
        int result = 1;
        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("cmd", 23);
        param2.put("name", name);
        String paramJson = new JsonResult(param2).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26029, paramJson, rsp, timeout);
        Logger.info("", "PTZDelPresetPoint:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                list.result = jrsp.getInt("ret");
                result = list.result;
                if (result == 0 && !jrsp.isNull("point")) {
                    JsonArray ja = jrsp.getArray("point");
                    // pointCnt is set to the array length, so it always matches pointName.length
                    // after a successful read.
                    list.pointName = new String[ja.length()];
                    list.pointCnt = ja.length();
                    for (int i = 0; i < ja.length(); i++) {
                        list.pointName[i] = ja.getString(i);
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Sends the caller's cmd unchanged on the shared PTZ command id; PTZZoom and PtzCmd build the
     * same payload and differ only in their log labels.
     */
    public static int PTZFocus(int handle, int cmd) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("cmd", Integer.valueOf(cmd));
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String paramJson = new JsonResult(param).toString();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26029, paramJson, rsp, timeout);
        Logger.info("", "PTZFocus:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends sub-command 24 and, on ret 0 with a "point" array, rebuilds list.pointName and
     * list.pointCnt from it; an absent array leaves both unchanged.
     */
    public static int PTZGetPresetPointList(int handle, ResetPointList list) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("cmd", 24);
        String paramJson = new JsonResult(param).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26029, paramJson, rsp, timeout);
        Logger.info("", "PTZGetPresetPointList:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                list.result = jrsp.getInt("ret");
                result = list.result;
                if (result == 0 && !jrsp.isNull("point")) {
                    JsonArray ja = jrsp.getArray("point");
                    list.pointName = new String[ja.length()];
                    list.pointCnt = ja.length();
                    for (int i = 0; i < ja.length(); i++) {
                        list.pointName[i] = ja.getString(i);
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
                result = 1;
            }
        }
        return result;
    }

    /**
     * Sends sub-command 22 with the preset name only.
     */
    public static int PTZGoToPresetPoint(int handle, String name) {
        int result = 1;
        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("cmd", 22);
        param2.put("name", name);
        String paramJson = new JsonResult(param2).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26029, paramJson, rsp, timeout);
        Logger.info("", "PTZGoToPresetPoint:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends fixed sub-command 28 with no other arguments.
     */
    public static int PTZStopCruise(int handle) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("cmd", 28);
        String paramJson = new JsonResult(param).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26029, paramJson, rsp, timeout);
        Logger.info("", "MSG_PTZ_CONTROL_CMD:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int PTZZoom(int handle, int cmd) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("cmd", Integer.valueOf(cmd));
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String paramJson = new JsonResult(param).toString();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26029, paramJson, rsp, timeout);
        Logger.info("", "PTZZoom:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * isFirst picks between two default-constructed argument types; the timeout is fixed at 30
     * seconds.
     */
    public static int PausePBVideo(int handle, boolean isFirst) {
        return IvyIoSdkJni.playbackPause(handle, isFirst ? new PlaybackPauseArgsType0() : new PlaybackPauseArgsType1(), 30000);
    }

    /**
     * Sends the caller's cmd as is; the device's ret comes back unchanged, or 1 on transport or
     * parse failure.
     */
    public static int PtzCmd(int handle, int cmd) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("cmd", Integer.valueOf(cmd));
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String paramJson = new JsonResult(param).toString();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26029, paramJson, rsp, timeout);
        Logger.info("", "MSG_PTZ_CONTROL_CMD:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The return code reflects only the device's reply to the command.
     */
    public static int RebootSystem(int handle) {
        int result = 1;
        String jsonStr = new JsonResult().toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26023, jsonStr, rsp, timeout);
        Logger.info("", "REBOOT_SYSTEM:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void Release(int handle) {
        IvyIoSdkJni.destroy(handle);
    }

    public static int RestartDiscovery() {
        IvyIoSdkJni.restartDiscovery();
        return 0;
    }

    /**
     * Mirrors PausePBVideo: isFirst selects the argument type, with a fixed 30-second timeout.
     */
    public static int ResumePBVideo(int handle, boolean isFirst) {
        return IvyIoSdkJni.playbackResume(handle, isFirst ? new PlaybackResumeArgsType0() : new PlaybackResumeArgsType1(), 30000);
    }

    /**
     * The native call takes the timeout before the channel.
     */
    public static int SeekPBVideo(int handle, PlaybackSeekArgs params, int channel) {
        return IvyIoSdkJni.playbackSeek(handle, params, 30000, channel);
    }

    /**
     * Passes the caller's buffer and length with a trailing 0.
     */
    public static int SendTalkData(int handle, byte[] buffer, int length) {
        return IvyIoSdkJni.sendTalkData(handle, buffer, length, 0);
    }

    /**
     * Sends only "volume"; GetAudioVolume reads the same key back.
     */
    public static int SetAudioVolume(int handle, int volume) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("volume", Integer.valueOf(volume));
        String paramJson = new JsonResult(param).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 24047, paramJson, rsp, timeout);
        Logger.info("", "IVY_CTRL_MSG_SET_AUDIO_VOLUME:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Gson writes config's fields under their Java field names, so those names are the wire keys;
     * renaming a field in HumidityAlarmConfig changes what the device receives.
     */
    public static int SetHumidityAlarmConfig(int handle, HumidityAlarmConfig config) {
        int result = 1;
        String paramJson = new Gson().toJson(config);
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 32027, paramJson, rsp, timeout);
        Logger.info("", "SET_HUMIDITY_ALARAM_CONFIG:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same Gson serialisation as the humidity setter, so IOAlarmConfig's field names are the keys
     * sent.
     */
    public static int SetIOAlarmConfig(int handle, IOAlarmConfig config) {
        int result = 1;
        String paramJson = new Gson().toJson(config);
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 32023, paramJson, rsp, timeout);
        Logger.info("", "SET_IO_ALARM_CONFIG:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The light argument is sent under "onoff" together with mode.
     */
    public static int SetInfraLedConfig(int handle, int mode, int light) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("mode", Integer.valueOf(mode));
        param.put("onoff", Integer.valueOf(light));
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String paramJson = new JsonResult(param).toString();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 24053, paramJson, rsp, timeout);
        Logger.info("", "SET_DAY_NIGHT_MODE:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends "isEnable", the key GetLedEnableState reads back.
     */
    public static int SetLedEnableState(int handle, int enable) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("isEnable", Integer.valueOf(enable));
        String paramJson = new JsonResult(param).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26061, paramJson, rsp, timeout);
        Logger.info("", "MSG_SET_LED:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The native call takes the size before the directory, the reverse of this method's order.
     */
    public static void SetLog(String dir, int kili_size, int resver) {
        IvyIoSdkJni.setLog(kili_size, dir, resver);
    }

    /**
     * Serialises config with Gson, then rewrites the JSON so the chosen area form travels under
     * "area". Gson omits null fields by default, so an unset area form reads as absent here. A
     * parse failure anywhere, including in the reply, leaves result at 1.
     */
    public static int SetMotionDetectConfig(int handle, MotionDetectConfig config) {
        int result = 1;
        String jsonParam = new Gson().toJson(config);
        try {
            JsonResult jrpst = new JsonResult(jsonParam);
            // the device expects whichever area form is set under the single key "area"
            if (!jrpst.isNull("area_array")) {
                // Example: area_array {1, 0} gives "area":[1,0]; area_array takes priority when
                // both forms are set.
                jrpst.put("area", jrpst.getArray("area_array"));
            } else if (!jrpst.isNull("area_object")) {
                // With object areas, the top-level sensitivity is removed before sending.
                jrpst.remove("sensitivity");
                jrpst.put("area", jrpst.getArray("area_object"));
            }
            // Both source keys are removed in every case, so only "area" reaches the device; when
            // both are null, these removals do nothing.
            jrpst.remove("area_array");
            jrpst.remove("area_object");
            com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
            String paramJson = jrpst.toString();
            Logger.info("", "SET_MOTION_DETECT_CONFIG:" + paramJson);
            int re = IvyIoSdkJni.sendCommand(handle, 24031, paramJson, rsp, 30000);
            Logger.info("", "SET_MOTION_DETECT_CONFIG:" + rsp.resp);
            if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
                result = new JsonResult(rsp.resp).getInt("ret");
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends an empty string as payload, like the previous-track and stop commands.
     */
    public static int SetMusicPlayNext(int handle) {
        int result = 1;
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String str = "";
        int re = IvyIoSdkJni.sendCommand(handle, 24071, str, rsp, 30000);
        Logger.info(str, "SetMusicPlayStop:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int SetMusicPlayPre(int handle) {
        int result = 1;
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String str = "";
        int re = IvyIoSdkJni.sendCommand(handle, 24069, str, rsp, 30000);
        Logger.info(str, "SetMusicPlayStop:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * info.listName must be non-null, since getBytes is called on it; it is Base64-encoded with
     * NO_WRAP so no line breaks enter the JSON value.
     */
    public static int SetMusicPlayStart(int handle, MusicPlayStateInfo info) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("mode", Integer.valueOf(info.mode));
        param.put("index", Integer.valueOf(info.index));
        param.put("listName", Base64.encodeToString(info.listName.getBytes(), Base64.NO_WRAP));
        String str = new JsonResult(param).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 24065, str, rsp, timeout);
        Logger.info("", "SetMusicPlayStart:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int SetMusicPlayStop(int handle) {
        int result = 1;
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String str = "";
        int re = IvyIoSdkJni.sendCommand(handle, 24067, str, rsp, 30000);
        Logger.info(str, "SetMusicPlayStop:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends "onoff", the key GetNightLightState reads back.
     */
    public static int SetNightLightState(int handle, int nightLightState) {
        int result = 1;
        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("onoff", Integer.valueOf(nightLightState));
        String paramStr = new JsonResult(param2).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 26069, paramStr, rsp, timeout);
        Logger.info("", "SetNightLightState:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Packs the four OSD flags, each cast to a byte, in the order GetOSDSetting unpacks them, and
     * sends dispPos as well.
     */
    public static int SetOSDSetting(int handle, OSDSetting set, int timeout) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("osdType", BitUtils.pack(new byte[]{(byte) set.isEnableTimeStamp, (byte) set.isEnableDevName, (byte) set.isEnableTempAndHumid, (byte) set.isEnableOSDMask}));
        param.put("dispPos", Integer.valueOf(set.dispPos));
        // An extra native call per invocation: when devSdkVer returns 0 the payload also gets
        // separate name and time flags and an empty name alongside osdType.
        if (IvyIoSdkJni.devSdkVer(handle) == 0) {
            param.put("enableName", Integer.valueOf(set.isEnableDevName));
            param.put("enableTime", Integer.valueOf(set.isEnableTimeStamp));
            param.put("name", "");
        }
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String paramJson = new JsonResult(param).toString();
        int re = IvyIoSdkJni.sendCommand(handle, 24043, paramJson, rsp, timeout);
        Logger.info("", "SET_OSD_PARAM:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * addr is included only for a non-empty path, so a null or empty path sends location alone.
     * The result is returned from inside the try, and every failure path reaches the final 1.
     */
    public static int SetRecordPath(int handle, int localOrCloud, String path) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("location", Integer.valueOf(localOrCloud));
        if (!TextUtils.isEmpty(path)) {
            param.put("addr", path);
        }
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String paramJson = new JsonResult(param).toString();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 28037, paramJson, rsp, timeout);
        Logger.info("", "SET_RECORD_STORE_LOCATION:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                return jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * Sends the three windows under the same keys GetScheduleInfraLedConfig reads; each of the
     * four arrays needs at least three elements.
     */
    public static int SetScheduleInfraLedConfig(int handle, ScheduleInfraledConfig config) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("startHour0", Integer.valueOf(config.startHour[0]));
        param.put("startMin0", Integer.valueOf(config.startMin[0]));
        param.put("endHour0", Integer.valueOf(config.endHour[0]));
        param.put("endMin0", Integer.valueOf(config.endMin[0]));
        param.put("startHour1", Integer.valueOf(config.startHour[1]));
        param.put("startMin1", Integer.valueOf(config.startMin[1]));
        param.put("endHour1", Integer.valueOf(config.endHour[1]));
        param.put("endMin1", Integer.valueOf(config.endMin[1]));
        param.put("startHour2", Integer.valueOf(config.startHour[2]));
        param.put("startMin2", Integer.valueOf(config.startMin[2]));
        param.put("endHour2", Integer.valueOf(config.endHour[2]));
        param.put("endMin2", Integer.valueOf(config.endMin[2]));
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String paramJson = new JsonResult(param).toString();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 24057, paramJson, rsp, timeout);
        Logger.info("", "SET_NIGHT_VISON_SCHEDULE:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Identical to SetVideoStreamParam except that "type" is 1 rather than 0; codec, radioCtlMode
     * and lbrRatio are fixed at 0, and streamType is sent as "mode".
     */
    public static int SetSubVideoStreamParam(int handle, VideoStreamParam param, int timeout) {
        int result = 1;
        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("type", 1);
        param2.put("mode", Integer.valueOf(param.streamType));
        param2.put("codec", 0);
        param2.put("resolution", Integer.valueOf(param.resolution));
        param2.put("bitRate", Integer.valueOf(param.bitRate));
        param2.put("frameRate", Integer.valueOf(param.frameRate));
        param2.put("gop", Integer.valueOf(param.GOP));
        param2.put("radioCtlMode", 0);
        param2.put("lbrRatio", 0);
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String paramJson = new JsonResult(param2).toString();
        int re = IvyIoSdkJni.sendCommand(handle, 24019, paramJson, rsp, timeout);
        Logger.info("", "IVY_CTRL_MSG_SET_VIDEOSTREAM_PARAM:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sends every time field back under the keys GetSystemTime reads, with channel fixed at 0. The
     * outgoing payload is logged before sending.
     */
    public static int SetSystemTime(int handle, int timeout, DevSystemTime param) {
        int result = 1;
        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("channel", 0);
        param2.put("isDst", Integer.valueOf(param.isDst));
        param2.put("Dst", Integer.valueOf(param.dst));
        param2.put("ntpServer", param.ntpServer);
        param2.put("year", Integer.valueOf(param.year));
        param2.put("month", Integer.valueOf(param.mon));
        param2.put("day", Integer.valueOf(param.day));
        param2.put("hour", Integer.valueOf(param.hour));
        param2.put("min", Integer.valueOf(param.minute));
        param2.put("sec", Integer.valueOf(param.sec));
        param2.put("timeZone", Integer.valueOf(param.timeZone));
        param2.put("timeSource", Integer.valueOf(param.timeSource));
        param2.put("dateFormat", Integer.valueOf(param.dateFormat));
        param2.put("timeFormat", Integer.valueOf(param.timeFormat));
        param2.put("aheadOfTime", Integer.valueOf(param.aheadOfTime));
        String jsonParam = new JsonResult(param2).toString();
        Logger.info("", "SET_SEYTEM_TIME:data=" + jsonParam);
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int re = IvyIoSdkJni.sendCommand(handle, 26019, jsonParam, rsp, timeout);
        Logger.info("", "SET_SEYTEM_TIME:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrpst = new JsonResult(rsp.resp);
                result = jrpst.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Gson uses TempAlarmConfig's field names as the keys sent, matching the keys the getter
     * reads.
     */
    public static int SetTemperatureAlarmConfig(int handle, TempAlarmConfig config) {
        int result = 1;
        String jsonParam = new Gson().toJson(config);
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 32031, jsonParam, rsp, timeout);
        Logger.info("", "SetTemperatureAlarmConfig:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Main-stream counterpart of SetSubVideoStreamParam, with "type" 0 and the same fixed codec
     * and control values.
     */
    public static int SetVideoStreamParam(int handle, VideoStreamParam param, int timeout) {
        int result = 1;
        HashMap<String, Object> param2 = new HashMap<>();
        param2.put("type", 0);
        param2.put("mode", Integer.valueOf(param.streamType));
        param2.put("codec", 0);
        param2.put("resolution", Integer.valueOf(param.resolution));
        param2.put("bitRate", Integer.valueOf(param.bitRate));
        param2.put("frameRate", Integer.valueOf(param.frameRate));
        param2.put("gop", Integer.valueOf(param.GOP));
        param2.put("radioCtlMode", 0);
        param2.put("lbrRatio", 0);
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        String paramJson = new JsonResult(param2).toString();
        int re = IvyIoSdkJni.sendCommand(handle, 24019, paramJson, rsp, timeout);
        Logger.info("", "IVY_CTRL_MSG_SET_VIDEOSTREAM_PARAM:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Converts the caller's YUV buffer into JPEG bytes in jpg, with the encoded length written to
     * jpgLen.
     */
    public static int SnapshotRawVideoData(int handle, byte[] yuv, byte[] jpg, IvyIoInteger jpgLen, int msTimeOut) {
        return IvyIoSdkJni.keyFrame2Picture(handle, yuv, jpg, jpgLen, msTimeOut);
    }

    /**
     * Forwards channel and path with two trailing 0 arguments.
     */
    public static int StartRecord(int handle, int channel, String path) {
        return IvyIoSdkJni.startRecord(handle, channel, path, 0, 0);
    }

    public static int StopDiscovery() {
        IvyIoSdkJni.stopDiscovery();
        return 0;
    }

    public static int StopRecord(int handle) {
        return IvyIoSdkJni.stopRecord(handle, 0);
    }

    /**
     * Needs no handle; converts inFile to outFile within the given timeout.
     */
    public static int TS2MP4(String inFile, String outFile, int timeOutMs) {
        return IvyIoSdkJni.ts2mp4(inFile, outFile, timeOutMs);
    }

    public static int create(String ipAddr, String domain, String uid, String user, String pwd, int httpPort, int httpsPort, String devSn, int channel, int timeout) {
        Url ipAddress = new Url();
        if (!TextUtils.isEmpty(ipAddr)) {
            ipAddress.url = ipAddr;
            ipAddress.port = httpPort;
        } else if (!TextUtils.isEmpty(domain)) {
            ipAddress.url = domain;
            ipAddress.port = httpsPort;
        }
        return IvyIoSdkJni.createEx(ipAddress, uid, devSn, user, pwd, channel, timeout);
    }

    /**
     * Returns null when the native call fails or the reply is empty, otherwise the raw reply text;
     * the request string and the reply are both logged.
     */
    public static String doCGI(int handle, String str) {
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        Logger.info("", "doCGI= " + str);
        int re = IvyIoSdkJni.doCGI(handle, str, rsp, 30000);
        Logger.info("", "doCGI  re= " + re + "  raw.resp= " + rsp.resp);
        if (re != 0 || TextUtils.isEmpty(rsp.resp)) {
            return null;
        }
        return rsp.resp;
    }

    /**
     * The doorbell open and close wrappers use a fixed 30-second timeout.
     */
    public static int doorBellCloseAudio(int handle) {
        return IvyIoSdkJni.doorBellCloseAudio(handle, 30000);
    }

    public static int doorBellCloseTalk(int handle) {
        return IvyIoSdkJni.doorBellCloseTalk(handle, 30000);
    }

    public static int doorBellCloseVideo(int handle) {
        return IvyIoSdkJni.doorBellCloseVideo(handle, 30000);
    }

    /**
     * Unlike doorBellGetStreamData, this call takes no timeout; both write the frame and timestamp
     * through the caller's holders.
     */
    public static int doorBellGetRawStreamData(int handle, int iStreamType, FrameData frame, IvyIoInteger timeStamp) {
        return IvyIoSdkJni.doorBellGetRawStreamData(handle, iStreamType, frame, timeStamp);
    }

    public static int doorBellGetStreamData(int handle, int iStreamType, FrameData frame, IvyIoInteger timeStamp, int timeout) {
        return IvyIoSdkJni.doorBellGetStreamData(handle, iStreamType, frame, timeStamp, timeout);
    }

    public static int doorBellOpenAudio(int handle) {
        return IvyIoSdkJni.doorBellOpenAudio(handle, 30000);
    }

    public static int doorBellOpenTalk(int handle) {
        return IvyIoSdkJni.doorBellOpenTalk(handle, 30000);
    }

    public static int doorBellOpenVideo(int handle) {
        return IvyIoSdkJni.doorBellOpenVideo(handle, 30000);
    }

    /**
     * The answer state is written into the caller's IvyIoInteger.
     */
    public static int doorBellQueryAnswerState(int handle, IvyIoInteger state) {
        return IvyIoSdkJni.doorBellQueryAnswerState(handle, state, 30000);
    }

    public static int doorBellSendTalkData(int handle, byte[] buf, int len) {
        return IvyIoSdkJni.doorBellSendTalkData(handle, buf, len);
    }

    public static int doorBellStartRecord(int handle, int fileType, String path) {
        return IvyIoSdkJni.doorBellStartRecord(handle, fileType, path);
    }

    public static int doorBellStopRecord(int handle) {
        return IvyIoSdkJni.doorBellStopRecord(handle);
    }

    /**
     * Returns null on transport failure, an empty reply, a non-zero ret or any parse error. On
     * success Gson maps the whole reply object, ret included, onto DSTTime, so only keys matching
     * DSTTime's fields are kept.
     */
    public static DSTTime getDST(int handle) {
        String param = new JsonResult().toString();
        Logger.info("", "getDST start.");
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int re = IvyIoSdkJni.sendCommand(handle, 26127, param, rsp, 30000);
        Logger.info("", "getDST end:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult rst = new JsonResult(rsp.resp);
                if (rst.getInt("ret") == 0) {
                    try {
                        return new Gson().fromJson(rst.toString(), DSTTime.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            } catch (JsonException e3) {
                e3.printStackTrace();
            }
        }
        return null;
    }

    public static int getDevsdkVer(int handle) {
        return IvyIoSdkJni.devSdkVer(handle);
    }

    /**
     * The first argument, named index, goes where the other wrappers pass a handle, and a fixed
     * 30000 is passed ahead of the caller's timeout.
     */
    public static int getPlaybakVideoList(int index, GetPlaybackListArgs args, PlaybackRecordListArgs output, int timeout) {
        return IvyIoSdkJni.getPlaybackRecordList(index, args, output, 30000, timeout);
    }

    /**
     * The definition value is sent as "streamMode".
     */
    public static int setVideoDefinition(int handle, int definition) {
        int result = 1;
        HashMap<String, Object> param = new HashMap<>();
        param.put("streamMode", Integer.valueOf(definition));
        String jsonparam = new JsonResult(param).toString();
        com.ivyio.sdk.Response rsp = new com.ivyio.sdk.Response();
        int timeout = 30000;
        int re = IvyIoSdkJni.sendCommand(handle, 24023, jsonparam, rsp, timeout);
        Logger.info("", "SET_VIDEOSTREAM_MODE:" + rsp.resp);
        if (re == 0 && !TextUtils.isEmpty(rsp.resp)) {
            try {
                JsonResult jrsp = new JsonResult(rsp.resp);
                result = jrsp.getInt("ret");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Starts a native download of the recording at url into path, with the caller's timeout.
     */
    public static int startDownloadIPCRecord(int handle, String url, String path, int timeout) {
        return IvyIoSdkJni.startDownLoadFosIPCRecord(handle, url, path, timeout);
    }

    public static int stopDownloadIPCRecord(int handle, int timeout) {
        return IvyIoSdkJni.stopDownLoadFosIPCRecord(handle, timeout);
    }

    /**
     * Unlike the first overload, this one prefers the domain with httpsPort and falls back to the
     * IP address with httpPort, then passes status and appBackground to createEx2.
     */
    public static int create(String ipAddr, String domain, String uid, String user, String pwd, int httpPort, int httpsPort, String devSn, int channel, int status, int level, int timeout, int appBackground) {
        Url ipAddress = new Url();
        if (!TextUtils.isEmpty(domain)) {
            ipAddress.url = domain;
            ipAddress.port = httpsPort;
        } else if (!TextUtils.isEmpty(ipAddr)) {
            ipAddress.url = ipAddr;
            ipAddress.port = httpPort;
        }
        return IvyIoSdkJni.createEx2(ipAddress, uid, devSn, user, pwd, channel, timeout, status, appBackground);
    }

    /**
     * Both branches build the same Url, preferring the domain with dormainPort; they differ only
     * in the uid, which is passed when moreInfo is 0 and replaced by an empty string otherwise.
     * status fills the createEx slot that the first overload fills with its timeout.
     */
    public static int create(String ipAddr, String domain, String uid, String user, String pwd, int ipPort, int dormainPort, String devSn, int channel, int status, int moreInfo) {
        if (moreInfo == 0) {
            Url ipAddress = new Url();
            if (!TextUtils.isEmpty(domain)) {
                ipAddress.url = domain;
                ipAddress.port = dormainPort;
            } else if (!TextUtils.isEmpty(ipAddr)) {
                ipAddress.url = ipAddr;
                ipAddress.port = ipPort;
            }
            return IvyIoSdkJni.createEx(ipAddress, uid, devSn, user, pwd, channel, status);
        }
        Url ipAddress2 = new Url();
        if (!TextUtils.isEmpty(domain)) {
            ipAddress2.url = domain;
            ipAddress2.port = dormainPort;
        } else if (!TextUtils.isEmpty(ipAddr)) {
            ipAddress2.url = ipAddr;
            ipAddress2.port = ipPort;
        }
        return IvyIoSdkJni.createEx(ipAddress2, "", devSn, user, pwd, channel, status);
    }

    public static void SwitchStream(int handle, int status) {
    }

    public static int CheckDuplexVoice(int handle, int timeout, Integer length) {
        return -1;
    }
}
