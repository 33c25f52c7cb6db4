/*
 * Stand-in for the native NVR / base station SDK bridge (FosNVRJNI). NVRs and base stations are
 * simulated by the IvyIoSdkJni stand-in from stubs/devices.json; this class answers through it:
 * login, the motion detection config per channel (kept and returned), the product info, playback
 * control, local recording and discovery.
 */
package com.ellara.sdk.nvr;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.PlaybackSeekArgsType0;
import com.ivyio.sdk.Response;

public class FosNVRJNI {

    public static int Login(int handle, IvyIoInteger usrRight, int timeout) {
        int ret = IvyIoSdkJni.login(handle, timeout);
        IvyIoSdkJni.getPermissionLevel(handle, usrRight);
        return ret;
    }

    public static int SetMotionDetectConfig(int handle, MotionDetectConfig config) {
        if (config == null) {
            return 1;
        }
        return ret(command(handle, 24031, new Gson().toJson(config)));
    }

    public static int GetMotionDetectConfig(int handle, MotionDetectConfig config) {
        return GetMotionDetectConfig(handle, config.channel, config);
    }

    public static int GetMotionDetectConfig(int handle, int channel, MotionDetectConfig config) {
        JsonObject req = new JsonObject();
        req.addProperty("channel", channel);
        JsonObject reply = command(handle, 24033, req.toString());
        int ret = ret(reply);
        if (ret == 0) {
            MotionDetectConfig got = new Gson().fromJson(reply, MotionDetectConfig.class);
            config.channel = channel;
            config.enable = got.enable;
            config.linkage = got.linkage;
            config.sensitivity = got.sensitivity;
            config.snapInterval = got.snapInterval;
            config.triggerInterval = got.triggerInterval;
            if (got.schedule != null) {
                config.schedule = got.schedule;
            }
            if (got.area != null) {
                config.area = got.area;
            }
        }
        return ret;
    }

    public static int GetProductAllInfo(int handle, int timeout, ProductAllInfo info) {
        JsonObject reply = command(handle, 22025, "");
        int ret = ret(reply);
        if (ret == 0) {
            info.model = reply.has("model") ? reply.get("model").getAsInt() : 0;
            info.productName = reply.has("productName") ? reply.get("productName").getAsString() : "";
            info.channels = reply.has("channels") ? reply.get("channels").getAsInt() : 0;
            info.isEnableZendevoCloudPush = 1;
            info.reserve = new int[]{0, 0, 0, 0};
        }
        return ret;
    }

    public static int PausePBVideo(int handle, int timeout) {
        return IvyIoSdkJni.playbackPause(handle, null, timeout);
    }

    public static int ResumePBVideo(int handle, int timeout) {
        return IvyIoSdkJni.playbackResume(handle, null, timeout);
    }

    public static int SeekPBVideo(int handle, PlaybackSeekArgsType0 args, int timeout, int channel) {
        return IvyIoSdkJni.playbackSeek(handle, args, timeout, channel);
    }

    public static int StartRecord(int handle, int channel, String path, int type) {
        return IvyIoSdkJni.startRecord(handle, channel, path, type, 0);
    }

    public static int StopRecord(int handle, int channel) {
        return IvyIoSdkJni.stopRecord(handle, 0);
    }

    public static int RestartDiscovery() {
        IvyIoSdkJni.restartDiscovery();
        return 0;
    }

    /** Lists the NVRs and base stations found on the LAN; returns how many were written. */
    public static int Discovery(NVR_Node[] nodes, int timeout) {
        DiscoveryNode[] found = new DiscoveryNode[nodes.length];
        int total = IvyIoSdkJni.discovery(found, timeout);
        int n = 0;
        for (int i = 0; i < total; i++) {
            DiscoveryNode d = found[i];
            if (d.type == 0 || d.type == 1004 || d.type == 1005) {
                continue;
            }
            NVR_Node node = new NVR_Node();
            node.uid = d.uid;
            node.mac = d.mac;
            node.ip = d.ip;
            node.port = d.port;
            node.name = d.name;
            node.dns = "";
            node.type = d.type;
            nodes[n++] = node;
        }
        return n;
    }

    private static JsonObject command(int handle, int msgId, String json) {
        Response rsp = new Response();
        if (IvyIoSdkJni.sendCommand(handle, msgId, json, rsp, 30000) != 0 || rsp.resp == null) {
            return null;
        }
        return JsonParser.parseString(rsp.resp).getAsJsonObject();
    }

    private static int ret(JsonObject reply) {
        return reply == null ? 1 : reply.get("ret").getAsInt();
    }
}
