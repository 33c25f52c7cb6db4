/*
 * Groups SmartReview items under a date title and orders the groups from newest to oldest.
 * compareTo turns both titles into epoch seconds with getTitleDateTime. It returns 1 when this
 * title is earlier, so a sort places later dates first, and a null or empty title counts as 0.
 */
package com.zendevo.zendevo.entity;

import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SmartReviews implements Comparable<SmartReviews> {
	private String title;
	/**
	 * The constructor starts this as an empty list, so getSmartReview returns non-null unless
	 * setSmartReview passes null.
	 */
	private ArrayList<SmartReview> smartReview;
	private static final String TAG = "SmartReviews";

	public SmartReviews() {
		smartReview = new ArrayList<SmartReview>();
	}

	public ArrayList<SmartReview> getSmartReview() {
		return smartReview;
	}

	public void setSmartReview(ArrayList<SmartReview> smartReview) {
		this.smartReview = smartReview;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	@Override
	public int compareTo(SmartReviews snapshots) {
		long t1 = getTitleDateTime(title);
		long t2 = getTitleDateTime(snapshots.getTitle());
		if (t1 < t2)
			return 1;
		else if (t1 > t2)
			return -1;
		else
			return 0;

	}
	/**
	 * The title must have at least three hyphen-separated parts in month-day-year order. They are
	 * reordered to year-month-day, parsed with yyyy-MM-dd and returned as seconds since the epoch.
	 * Fewer parts make the split index throw.
	 */
	private long getTitleDateTime(String date) {
		// A null or empty title returns 0, so it sorts after every title dated after the epoch.
		if (StringUtil.isEmpty(date))
			return 0;
		String M = date.split("-")[0];
		String d = date.split("-")[1];
		String y = date.split("-")[2];
		String dateStr = y + "-" + M + "-" +d;
		Logger.info(TAG, "SmartReviews dateStr=" + dateStr);
		SimpleDateFormat dfs = new SimpleDateFormat(
				"yyyy-MM-dd");
		Date begin = null;
		try {
			begin = dfs.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Dividing by 1000 turns Date milliseconds into seconds.
		return begin.getTime() / 1000;
	}
}
