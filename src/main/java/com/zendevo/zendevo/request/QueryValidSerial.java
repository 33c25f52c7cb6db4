/*
 * Checks a serial number with the server and returns its details as a Serialinfo. The serial
 * number is part of the URL built in the constructor, and no parameters are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.basestation.Serialinfo;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.Map;

public class QueryValidSerial extends Request {

    public QueryValidSerial(String serialNumber) {
        super("QueryValidSerialEntity", 0, 0);
        url = ApiUrls.getValidSerialUrl(serialNumber);
    }

    private String url;

    @Override
    public String getMethod() {
        return "fcmall" + ".get_valid_serial";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Absent text fields default to null and numeric ones to 0, unlike the empty-string defaults
     * used in the other requests. Callers must therefore null-check tradeOrderNo, serialDesc and
     * grantValue. For example, {"data":{"capacity":5}} gives capacity 5, every other count 0, and
     * all three strings null. Returns null when the reply fails, "data" is null or a JsonException
     * is thrown.
     */
    @Override
    public Object parseResponse(JsonResult json) {
        if (Request.isSuccess(json)) {
            try {
                if (!json.isNull("data")) {
                    final JsonResult data = json.getObject("data");
                    final String tradeOrderNo = data.isNull("tradeOrderNo") ? null : data
                            .getString("tradeOrderNo");
                    final String serialDesc = data.isNull("serialDesc") ? null : data.getString("serialDesc");
                    final String grantValue = data.isNull("grantValue") ? null : data.getString("grantValue");
                    final int channelCount = data.isNull("channelCount") ? 0 : data.getInt("channelCount");
                    final int serviceStatus = data.isNull("serviceStatus") ? 0 : data.getInt("serviceStatus");
                    final int capacity = data.isNull("capacity") ? 0 : data.getInt("capacity");
                    final int free = data.isNull("free") ? 0 : data.getInt("free");
                    Serialinfo serialinfo = new Serialinfo(tradeOrderNo, serialDesc,
                            grantValue, channelCount, serviceStatus, capacity, free);
                    return serialinfo;
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    @Override
    public String getAction() {
        return url;
    }
}
