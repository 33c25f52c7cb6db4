/*
 * Queries daily-review records for a list of device MAC addresses over a time range and groups
 * them by day for display. doParseResponse walks recordList one device at a time and looks up each
 * device's name in AppConfig.cameraList. Each record gets an MM-dd-yyyy title from its startTime,
 * shifted by the local raw time-zone offset. Records with the same title share one SmartReviews
 * group, whose SmartReview items are tagged all, header, center or bottom to mark runs of one
 * device's items. It returns the grouped list, or null for an empty response, a null recordList or
 * a JsonException.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.SmartReview;
import com.zendevo.zendevo.entity.SmartReviews;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiListRequest;
import com.zendevo.zendevo.net.request.ApiMapRequest;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.DateUtil;
import com.google.gson.Gson;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class GetSmartReviewListRequest extends ApiMapRequest {

	private ApiListRequest spec;

	public GetSmartReviewListRequest(ArrayList<String> ipcMac, long beginTime, long endTime) {
		super("get_smart_review_list", 0, 0);
		spec = ApiUrls.smartReviewListRequest(ipcMac, beginTime, endTime);
	}

	@Override
	public String getApiName() {
		return "dailyreview.query";
	}

	@Override
	public Map<String, Object> getParams() {
		return spec.params;
	}

	@Override
	public Object doParseResponse(JsonResult response){
		Logger.info("GetSmartReviewListEntity", "GetSmartReviewListEntity result=:" + response);
		// isSuccess is not checked here; only a null or empty response, or isNull on recordList, gives
		// null.
		if (null == response || TextUtils.isEmpty(response.toString())) {
			return null;
		}

		if (response.isNull("recordList")) {
			return null;
		}
		List<SmartReviews> mSmartReviewList = null;
		try {
			// getRawOffset leaves out daylight saving, so a record near midnight can get the
			// standard-time date as its title.
			TimeZone tz = Calendar.getInstance().getTimeZone();
			mSmartReviewList = new ArrayList<SmartReviews>();

			JsonArray recordList = response.getArray("recordList");
			for (int i = 0; i < recordList.length(); i++) {
				JsonResult jo = recordList.getObject(i);
				JsonArray recordsArr = recordList.getObject(i).getArray("records");
				String devId = jo.getString("devId");

				// 根据mac地址查询设备名称
				String device_name = "";
				// The loop has no break, so the last camera with this MAC sets the name; if no
				// camera matches, the name stays empty.
				for (Device camera : AppConfig.cameraList) {
					if (camera.getMacAddr().equals(devId)) {
						device_name = camera.getDeviceName();
					}
				}
				for (int j = 0; j < recordsArr.length(); j++) {
					JsonResult joJ = recordsArr.getObject(j);
					SmartReviews smartReviews = new SmartReviews();
					String rType = joJ.getString("recordType");
					String timeStamp = joJ.getString("startTime");
					// The offset is divided by 1000 before it is added, so startTime is treated as
					// seconds. For example, startTime 1000 with a +8 h offset of 28800000 ms gives
					// 1000 + 28800 = 29800.
					String	mTitle = DateUtil.formatDate(Long.valueOf(timeStamp) + tz.getRawOffset() / 1000,"MM-dd-yyyy");

					smartReviews.setTitle(mTitle);
					// Titles stay unique across groups, because a new group is created only when
					// no existing group has the title.
					boolean isNew = true;
					for (int k = 0; k < mSmartReviewList.size(); k++) {
						SmartReviews reviews = mSmartReviewList.get(k);
						String title = reviews.getTitle();
						List<SmartReview> reviewList = reviews.getSmartReview();
						if (title.equals(mTitle)) {
							// Set false as soon as an item with this MAC is found, so the record
							// is then never appended below as a standalone all item.
							boolean deviceNotInGroup = true;
							for (int m = 0; m < reviewList.size(); m++) {
								SmartReview smartReviewItem = reviewList.get(m);
								String recordType = smartReviewItem.getContentType();
								String smac = smartReviewItem.getMacAdd();
								if (devId.equals(smac) && !recordType.equals(rType)) {
									Logger.info("GetSmartReviewListEntity", "mac 地址相同+recordType类型不相同");
									// Stays true only if no item has both this MAC and this type,
									// so each MAC and type pair appears at most once per group.
									boolean isSingle = true;
									for (int n = 0; n < reviewList.size(); n++) {
										if (!reviewList.get(n).getMacAdd().equals(devId) || !reviewList.get(n).getContentType().equals(rType)) {

										} else {
											isSingle = false;
										}
									}
									if (isSingle) {
										SmartReview smartReview = new SmartReview();
										smartReview.setDeviceName(device_name);
										smartReview.setContentType(rType);
										smartReview.setChildType("center");
										smartReview.setMacAdd(devId);
										smartReview.setStartTime(timeStamp);
										smartReview.setPicFilePath(smartReview.getPicFilePath());
										Logger.info("GetSmartReviewListEntity", "mTitle="+mTitle +" smartReviewItem=" + new Gson().toJson(smartReview) +" rType="+recordType+" recordType="+rType);
										// Inserts the item after this device's run that starts at
										// m. With MACs [A, B, B, C], devId B and m = 1, pos stops
										// at 3 and the item goes before C.
										int pos = m;
										while (pos < reviewList.size() && devId.equals(reviewList.get(pos).getMacAdd())) {
											pos++;
										}
										reviewList.add(pos, smartReview);
									}

									// Example: with m = 1 and this device's run at indices 1 to 3,
									// index 1 becomes header, 2 center and 3 bottom.
									int end = m;
									while (end < reviewList.size() && devId.equals(reviewList.get(end).getMacAdd())) {
										end++;
									}
									for (int index = m; index < end; index++) {
										if (index == m) {
											reviewList.get(index).setChildType("header");
										}  else if (index == (end - 1)) {
											reviewList.get(index).setChildType("bottom");
										} else {
											reviewList.get(index).setChildType("center");
										}
									}
									deviceNotInGroup = false;
									break;
								} else if (devId.equals(smac)){
									// Same MAC and same type: nothing is added, and scanning
									// continues.
									Logger.info("GetSmartReviewListEntity", "mac 地址相同+recordType类型相同  不做处理，丢失");
									deviceNotInGroup = false;
								}
							}

							// For example, in a group holding only device A's items, device B's
							// first record is appended as an all item.
							if (deviceNotInGroup) {
								SmartReview smartReview = new SmartReview();
								smartReview.setDeviceName(device_name);
								smartReview.setContentType(rType);
								smartReview.setChildType("all");
								smartReview.setMacAdd(devId);
								smartReview.setStartTime(timeStamp);
								smartReview.setPicFilePath(smartReview.getPicFilePath());
								reviewList.add(smartReview);
							}
							isNew = false;
						}
					}
					if (isNew) {
						SmartReview smartReview = new SmartReview();
						smartReview.setDeviceName(device_name);
						smartReview.setContentType(rType);
						smartReview.setChildType("all");
						smartReview.setMacAdd(devId);
						smartReview.setStartTime(timeStamp);
						smartReview.setPicFilePath(smartReview.getPicFilePath());
						smartReviews.getSmartReview().add(smartReview);
						mSmartReviewList.add(smartReviews);
					}
				}
			}

			Logger.info("GetSmartReviewListEntity", "GetSmartReviewListEntity smartReviews=" + new Gson().toJson(mSmartReviewList));
		} catch (JsonException e) {
			e.printStackTrace();
			return null;

		}
		return mSmartReviewList;
	}

	@Override
	public String getUrl() {
		return spec.url;
	}


}
