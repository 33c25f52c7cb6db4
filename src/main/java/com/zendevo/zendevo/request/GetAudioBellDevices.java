/*
 * Fetches audio bell entries and keeps only the ones for a single device. The MAC address passed
 * to the constructor is stored so that parseResponse can filter the server list by it. The URL and
 * parameters from ApiUrls do not depend on that address, and getMethod returns null.
 */
package com.zendevo.zendevo.request;

import android.util.Log;

import com.zendevo.zendevo.entity.AudioBellDevice;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetAudioBellDevices extends Request {


    /**
     * Compared with each entry's getMacAddr using equals, so a match must be exact and
     * case-sensitive.
     */
    String macAddr;
    public GetAudioBellDevices(String macAddr) {
        super("GetAudioEntity", 0, 0);
        this.macAddr=macAddr;
        request = ApiUrls.getAudioRequest();
    }

    private RequestParams request;

    @Override
    public String getMethod() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    /**
     * Gson maps the "audioBellDevices" array to beans, and the loop copies matching entries in
     * server order. Returns that list, which may be empty when nothing matches. Returns null when
     * the reply fails, when "data" or the array is null, or when a JsonException is thrown.
     */
    @Override
    public Object parseResponse(JsonResult json) {
        Log.e("GetAudioEntity",json.toString());
        if (Request.isSuccess(json)) {
            try {
                if (!json.isNull("data")) {
                    JsonResult data = json.getObject("data");
                    if (!data.isNull("audioBellDevices")) {
                        JsonArray array=data.getArray("audioBellDevices");
                        Gson gson=new Gson();
                        List<AudioBellDevice.AudioBellDevicesBean> list=gson.fromJson(array.toString(),new TypeToken<List<AudioBellDevice.AudioBellDevicesBean>>(){}.getType());
                        List< AudioBellDevice.AudioBellDevicesBean> audios=new ArrayList<>();
                        // keep only this device's entries with message type 18
                        for (int i = 0; i <list.size() ; i++) {
                            if(list.get(i).getMacAddr().equals(macAddr)&&18==list.get(i).getMsgTpye()){
                                audios.add(list.get(i));
                            }
                        }
                        return audios;
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getAction() {
        return request.url;
    }

}
