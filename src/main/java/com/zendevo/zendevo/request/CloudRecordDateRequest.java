/*
 * Queries the cloud for the days that hold cloud recordings of one device and writes the result
 * into the passed Device rather than only returning it. The constructor fixes the URL once from
 * the device's MAC, and getUrl hands it back. parseData turns the reply's "dateList" into distinct
 * date strings and stores them with device.setDateList. On a failed reply the device's open-cloud
 * value may change from 1 to 10101, and its date list is emptied.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.util.DateUtil;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取云录像日期请求
 */
public class CloudRecordDateRequest extends Request {
    private String logTag = "GetCloudRecodeDateEntity";

    private String url;
    /**
     * Both the URL source and the object that parseData writes into, so one instance serves
     * exactly one device.
     */
    private Device device;

    public CloudRecordDateRequest(Device device, String id) {
        super("GetCloudRecodeDate", 0, 0);
        this.device = device;
        this.url = ApiUrls.recordDateUrl(id, device.getMacAddr());
    }

    public CloudRecordDateRequest(Device device) {
        super("GetCloudRecodeDate", 0, 0);
        this.device = device;
        this.url = ApiUrls.recordDateUrl(device.getMacAddr(), null);
    }

    @Override
    public Object parseData(JsonResult result) {
        List<String> dataList = new ArrayList<String>();
        if (Request.isSuccess(result)) {
            try {
                // When "dateList" is null, nothing is added; the list stays empty and the method
                // returns 0 without touching the device's stored list.
                if (!result.isNull("dateList")) {
                    // An empty "dateList" string counts as a successful answer with no days: the
                    // device gets an empty list and the result is 0.
                    if (TextUtils.isEmpty(result.getString("dateList"))) {
                        dataList.clear();
                        device.setDateList(dataList);
                        return 0;
                    } else {
                        JsonArray jsonArray = result.getArray("dateList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // A non-string element makes this cast throw; the catch below then
                                // leads to an emptied device list and a null result.
                                String dateStr = (String) jsonArray.get(i);
                                // Eight-character entries are kept as they are, in first-seen
                                // order with repeats dropped; entries shorter than eight
                                // characters are skipped.
                                if (dateStr.length() == 8) {
                                    if (!dataList.contains(dateStr)) {
                                        dataList.add(dateStr);
                                    }
                                } else if (dateStr.length() > 8) {
                                    // longer entries are reduced to their date part
                                    String date = DateUtil.parseDate(dateStr);
                                    // When DateUtil.parseDate gives back an empty value, the entry
                                    // is dropped.
                                    if (!TextUtils.isEmpty(date)) {
                                        if (!dataList.contains(date)) {
                                            dataList.add(date);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The device's list is only replaced here when at least one date survived; the
                // method still returns 0 when none did.
                if (dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        String date = dataList.get(i);
                        Logger.debug(logTag, "最后解析得到的时间为:  " + date);
                        if (!dataList.contains(date)) {
                            dataList.add(date);
                        }
                        device.setDateList(dataList);
                    }
                }
                return 0;
            } catch (Exception e) {
                Logger.error(logTag, e.getMessage());
            }
        } else {
            // Failed reply: a device whose open-cloud value is 1 is switched to 10101; any other
            // value is left as it is.
            if (device.get_open_cloud() == 1) {
                device.set_open_cloud(10101);
            }
        }
        // Reached after a failed reply or a caught exception; the device ends up with an empty
        // list and the caller gets null.
        dataList.clear();
        device.setDateList(dataList);
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getMethod() {
        return "record.date.query";
    }

    @Override
    public String getUrl() {
        return url;
    }
}
