/*
 * Shows the smart reviews of the last 30 days for cameras that have an intelligent recognition
 * service, grouped by day, with a month calendar for jumping to a day. After the views are bound,
 * initControl builds three calendar pages and loadSmartReviews sends the request. The success
 * callback sorts the groups, refreshes the expandable list, and records each group's date as a
 * yyyyMMdd string in currentDates. The calendar reads those dates to mark days, and only a day
 * found there becomes chosenDay, which scrollToDate uses to move the list. chosenDay, calendarDay
 * and currentDates are static, so they outlive any single instance of this screen.
 */
package com.zendevo.zendevo.module.review;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CustomDateCalendar;
import com.zendevo.zendevo.entity.DateUtilCalendar;
import com.zendevo.zendevo.entity.SmartReviews;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.cloudvideo.adaper.CalendarViewAdapter;
import com.zendevo.zendevo.module.cloudvideo.view.CalendarUtils;
import com.zendevo.zendevo.module.message.CalendarView;
import com.zendevo.zendevo.module.review.adapter.SmartReviewAdapter;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;
import com.zendevo.zendevo.net.request.ApiMapRequest;
import com.zendevo.zendevo.net.request.RequestCallback;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.request.GetSmartReviewListRequest;
import com.generalcomp.pixelshome.R;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 智能回顾
 */

public class SmartReviewActivity extends BaseActivity implements View.OnClickListener, CalendarView.CalendarListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    /**
     * 顶部标题
     */
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    /**
     * Made visible in initControl; taps are handled by the calendar image bound next, not by this
     * view.
     */
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    /**
     * Toggles the calendar panel. Its selected state shows that a specific day is chosen: it is
     * set when a day or today is picked and cleared by calendar_all.
     */
    @BindView(R.id.im_navigate_right)
    ImageView img_navigate_rightcalendar;
    /**
     * 返回键
     */
    @BindView(R.id.iv_navigate_left)
    ImageView iv_navigate_left;


    /**
     * 日历控件
     */
    @BindView(R.id.ly_calendar_view_richmedia)
    View ly_calendar_view_richmedia;
    /**
     * Its current item starts at 498 and moves by one position per month step, from the arrows or
     * from onDayPicked.
     */
    @BindView(R.id.vp_calendarRich)
    ViewPager vp_calendarRich;
    /**
     * Holds the shown month as "yyyy-MM" via onMonthChanged. The next-arrow logic parses this text
     * back, so the format must stay a four-digit year, a dash and the month.
     */
    @BindView(R.id.tvCurrentMonthRich)
    TextView tvCurrentMonthRich;
    @BindView(R.id.iv_PreMonthRich)
    ImageView iv_PreMonthRich;
    /**
     * Disabled while the current month is shown, which also stops onDayPicked from sliding
     * forward.
     */
    @BindView(R.id.iv_NextMonthRich)
    ImageView iv_NextMonthRich;
    /**
     * showCalendar enables this only when today's yyyyMMdd key is in currentDates.
     */
    @BindView(R.id.calendar_today)
    TextView calendar_today;

    @BindView(R.id.lv_smart_review)
    PinnedHeaderExpandableListView lv_smart_review;

    /** 日历控件 */
    private CalendarView[] calendarPages;
    private CalendarViewAdapter calendarAdapter;
    /**
     * Null until showCalendar first fills it from the adapter; onPageSelected passes it on to
     * CalendarUtils as is.
     */
    private CalendarView[] visibleCalendarPages;
    /**
     * Tells CalendarUtils.onPageChanged which way the last move went, so the arrows and
     * onDayPicked set it before changing the page.
     */
    private CalendarUtils.SlideDirection slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
    /**
     * The day whose group the list was scrolled to; null means no day filter. initControl resets
     * it because a previous visit may have left it set.
     */
    public static CustomDateCalendar chosenDay;
    /**
     * The day returned by getSelectedDate. It is copied from chosenDay when the panel opens or a
     * month arrow is tapped, and set to any tapped day in onDayPicked.
     */
    public static CustomDateCalendar calendarDay;

    /**
     * Dates that have reviews, stored as yyyyMMdd strings; loadSmartReviews clears it and
     * initCalendarDates appends to it.
     */
    public static List<String> currentDates = new ArrayList<>();

    /**
     * Replaced as a whole in onSuccess; the adapter is given this same list.
     */
    private ArrayList<SmartReviews> smartReviews = new ArrayList<>();
    SmartReviewAdapter smartReviewAdapter;

    @Override
    public void create() {
        // bind must follow setContentView so the ids resolve, and initControl needs the bound
        // fields.
        setContentView(R.layout.activity_smart_review);
        ButterKnife.bind(this);
        initControl();
    }

    @Override
    protected void onRelease() {

    }

    private void initControl() {
        navigate_title.setText(R.string.intelligent_review);
        btn_navigate_right.setVisibility(View.VISIBLE);
        // Takes the calendar icon from the current theme through an attribute; the TypedArray is
        // recycled as soon as the drawable has been read.
        TypedArray typedArray = obtainStyledAttributes(new int[]{R.attr.message_calendark});
        Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        img_navigate_rightcalendar.setImageDrawable(drawable);

        findViewById(R.id.ly_calendar_bottom).setVisibility(View.GONE);

        View foot_empty = getLayoutInflater().inflate(R.layout.adapter_smart_review_list_foot_view, null);
        lv_smart_review.addFooterView(foot_empty);
        // setEmptyView only toggles visibility, so the empty view is also added to the list's
        // parent to be part of the hierarchy.
        View empty = getLayoutInflater().inflate(R.layout.smart_review_list_empty, null);
        lv_smart_review.setEmptyView(empty);
        ((ViewGroup) lv_smart_review.getParent()).addView(empty);

        chosenDay = null;

        //显示日历
        initCalendarPages();

        loadSmartReviews();
    }

    /**
     * 将所有组列表展开
     */
    private void expandAllGroups() {
        // Expands as many groups as the field holds, which matches the adapter only because
        // refreshList gives the adapter this same list first.
        for(int i = 0; i < smartReviews.size(); i++)
        {
            if(lv_smart_review != null) {
                lv_smart_review.expandGroup(i);
            }
        }
    }

    /**
     * Expects group titles in the form MM-dd-yyyy and reorders them to yyyyMMdd. A title without
     * two dashes throws, and the catch ends the loop, leaving the remaining groups unmarked.
     */
    private void initCalendarDates() {
        try {
            if (smartReviews != null) {
                String title = "";
                for (int i = 0; i < smartReviews.size(); i++) {
                    title = smartReviews.get(i).getTitle();
                    String month = title.split("-")[0];
                    String day = title.split("-")[1];
                    String year = title.split("-")[2];
                    currentDates.add(year + month + day);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("SmartReviewActivity", "初始化日历数据 initCalendarCurrentDate 异常");
        }
    }

    private void initCalendarPages() {
        // Three CalendarView instances back the pager, each with this activity as its listener.
        calendarPages = new CalendarView[3];
        for (int i = 0; i < 3; i++) {
            calendarPages[i] = new CalendarView(this, this);
        }
        calendarAdapter = new CalendarViewAdapter(calendarPages);
        vp_calendarRich.setAdapter(calendarAdapter);
        vp_calendarRich.setCurrentItem(498);
        // Registered after setCurrentItem(498), so that first jump never reaches
        // CalendarUtils.onPageChanged.
        vp_calendarRich.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) { }

            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            public void onPageSelected(int position) {
                CalendarUtils.onPageChanged(position, visibleCalendarPages, slideDirection, calendarAdapter);
            }

        });
    }

    /**
     * 查询开通了智能识别服务的设备最近30天的智能回顾
     */
    private void loadSmartReviews() {
        // A camera is added once, at its first service with intelligent recognition; the break
        // skips its remaining services.
        ArrayList<String> devList = new ArrayList<>();
        for (Camera tmpCamera : AppConfig.cameraList) {
            List<CloudRecordService> serviceList = tmpCamera.getActiveGrant().getRichMediaServiceList();
            for (CloudRecordService tmpService : serviceList) {
                if (tmpService.isIntelligentRecognition()) {
                    devList.add(tmpCamera.getMacAddr());
                    break;
                }
            }
        }

        // The JSON form is used only in the log line; the request receives the list itself.
        String deviceList = new Gson().toJson(devList);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // Formatting and then parsing with a date-only pattern cuts the current time down to
            // local midnight today, so endTime is the start of today in seconds.
            date = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long endTime = date.getTime() / 1000;
        // 3600 * 24 * 30 = 2,592,000 seconds, well within int range before widening to long.
        long startTime = endTime - 3600 * 24 * 30;  // 30天

        Logger.debug("SmartReviewActivity", "SmartReview startTime=" + startTime + " endTime=" + endTime + " devmac=" + deviceList);
        showProgress();
        // Both lists are emptied before the request is sent, so until onSuccess runs the activity
        // holds no groups and no review dates.
        if (smartReviews.size() > 0) {
            smartReviews.clear();
        }
        if (currentDates.size() > 0) {
            currentDates.clear();
        }
        GetSmartReviewListRequest request = new GetSmartReviewListRequest(devList, startTime, endTime);
        RequestManager.getInstance().execute(RequestManager.createRequest(new RequestCallback() {
            @Override
            public void onError(ApiMapRequest apiRequest, int errorCode, String error) {
                Logger.debug("SmartReviewActivity", "errorCode=" + errorCode + " error=" + error);
                hideProgress(0);
            }

            @Override
            public void onSuccess(ApiMapRequest apiRequest, Object obj) {
                Logger.debug("SmartReviewActivity", "onResponseSucceed  obj=" + obj);
                // The response object is cast to the list of groups and replaces the field rather
                // than being appended.
                smartReviews = (ArrayList<SmartReviews>) obj;
                // Uses the natural ordering of SmartReviews, and both the list and the calendar
                // dates are built from the sorted order.
                Collections.sort(smartReviews);
                Logger.debug("SmartReviewActivity", "mSmartReviews=" + new Gson().toJson(smartReviews));
                refreshList();
                hideProgress(0);
            }
        }, request).build());
    }

    private void refreshList() {
        // The adapter is created on the first load; later loads pass the new list to setReviews.
        if (smartReviewAdapter == null) {
            smartReviewAdapter = new SmartReviewAdapter(SmartReviewActivity.this, smartReviews, lv_smart_review);
            lv_smart_review.setAdapter(smartReviewAdapter);
        } else {
            smartReviewAdapter.setReviews(smartReviews);
        }

        // 设置展开所有分组
        expandAllGroups();
        // 实现悬浮头部接口
        lv_smart_review.setOnHeaderUpdateListener(this);
        // 设置可以看到视频的日期标记
        initCalendarDates();
    }

    /**
     * 悬浮头部布局
     *
     */
    @Override
    public View getPinnedHeaderView() {
        // Inflates a fresh header each time, set to match the parent's width and wrap its content.
        View view = LayoutInflater.from(this).inflate(R.layout.alarm_message_adapter_head_suspension, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 更新日期时间显示
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        TextView firstVisibleGroupTv = (TextView) headerView.findViewById(R.id.tv_alarm_day);
        // -1 means no group is visible, so the header text is blanked.
        if (-1 == firstVisibleGroupPos) {
            firstVisibleGroupTv.setText("");
            return;
        }

        if (smartReviews.size() == 0) {
            firstVisibleGroupTv.setText("");
        } else {
            if (smartReviewAdapter != null) {
                // The header shows the title of the first visible group.
                String alarmDay = ((SmartReviews) smartReviewAdapter.getGroup(firstVisibleGroupPos)).getTitle();
                Log.e("updatePinnedHeader", alarmDay + "    " + firstVisibleGroupTv.getWidth());
                firstVisibleGroupTv.setText(alarmDay);
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning false leaves the group tap to the list's default handling.
        return false;
    }

    @Override
    @OnClick({R.id.iv_navigate_left, R.id.im_navigate_right, R.id.calendar_all, R.id.calendar_today, R.id.iv_PreMonthRich, R.id.iv_NextMonthRich})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.iv_navigate_left:
                onBackPressed();
                break;
            case R.id.im_navigate_right:
                // Opens the calendar panel when it is hidden and closes it otherwise.
                if (ly_calendar_view_richmedia.getVisibility() != View.VISIBLE) {
                    showCalendar();
                } else {
                    ly_calendar_view_richmedia.setVisibility(View.GONE);
                }
                break;
            case R.id.calendar_today:
                // calendar_today is enabled only when today has reviews, so scrollToDate should
                // find a matching group.
                CustomDateCalendar calendarToday = new CustomDateCalendar();
                Logger.debug("SmartReviewActivity", "calendar_today=" + calendarToday.toString());
                chosenDay = calendarToday;
                ly_calendar_view_richmedia.setVisibility(View.GONE);
                img_navigate_rightcalendar.setSelected(true);
                scrollToDate();
                break;
            case R.id.calendar_all:
                // Removes the day choice and closes the panel without scrolling the list.
                chosenDay = null;
                ly_calendar_view_richmedia.setVisibility(View.GONE);
                img_navigate_rightcalendar.setSelected(false);
                break;
            case R.id.iv_PreMonthRich: //上一个月
                if (chosenDay != null) {
                    Logger.debug("SmartReviewActivity", "iv_PreMonthRich CHOSE_DAY=" + chosenDay.toString());
                    Logger.debug("SmartReviewActivity", "iv_PreMonthRich CALENDAR_DAY=" + calendarDay.toString());
                }
                // Resets the calendar's selected day to the chosen day before the page moves.
                calendarDay = chosenDay;
                // Moving back always leaves a later month to return to, so the next arrow is
                // re-enabled here.
                iv_NextMonthRich.setEnabled(true);
                iv_NextMonthRich.setBackground(getResources().
                        getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.a_sel_cloud_video_date_right_arrow_light : R.drawable.a_sel_cloud_video_date_right_arrow_dark));
                slideDirection = CalendarUtils.SlideDirection.LEFT;
                vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() - 1);
                break;
            case R.id.iv_NextMonthRich: //下一个月
                if (chosenDay != null) {
                    Logger.debug("SmartReviewActivity", "iv_NextMonthRich CHOSE_DAY=" + chosenDay.toString());
                    Logger.debug("SmartReviewActivity", "iv_NextMonthRich CALENDAR_DAY=" + calendarDay.toString());
                }
                calendarDay = chosenDay;
                slideDirection = CalendarUtils.SlideDirection.RIGHT;
                vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() + 1);
                // Removing the dash turns "yyyy-MM" into "yyyyMM". The first four characters are
                // the year and the rest the month, so a two-digit month such as "07" parses to 7.
                String ymDate = tvCurrentMonthRich.getText().toString().trim().replace("-", "");
                CustomDateCalendar regionDate = new CustomDateCalendar();
                regionDate.year = Integer.parseInt(ymDate.substring(0, 4));
                regionDate.month = Integer.parseInt(ymDate.substring(4));
                if (DateUtilCalendar.isCurrentMonth(regionDate)) {
                    iv_NextMonthRich.setBackground(getResources().
                            getDrawable(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_date_rightarrow_disable : R.drawable.dm_date_rightarrow_disable));
                    iv_NextMonthRich.setEnabled(false);
                }
                break;
        }
    }

    private void showCalendar() {
        CustomDateCalendar calendar = new CustomDateCalendar();
        // Builds today's key as year plus two-digit month plus two-digit day to match the yyyyMMdd
        // entries in currentDates.
        String month = CalendarUtils.twoDigits(calendar.month);
        String day = CalendarUtils.twoDigits(calendar.day);
        Logger.debug("SmartReviewActivity", "showCalendar currentDateList=" + new Gson().toJson(currentDates));
        if (currentDates != null && currentDates.contains(calendar.year + month + day)) {
            calendar_today.setEnabled(true);
        } else {
            calendar_today.setEnabled(false);
        }
        calendarDay = chosenDay;
        ly_calendar_view_richmedia.setVisibility(View.VISIBLE);
        // The adapter's pages are fetched once, on the first opening of the panel.
        if (visibleCalendarPages == null) {
            visibleCalendarPages = (CalendarView[]) calendarAdapter.getPages();
        }
        if(chosenDay != null){
            Logger.debug("SmartReviewActivity", "showCalendar CHOSE_DAY=" + chosenDay.toString());
        }
        // Every page gets the same date list, so the marks are correct for whichever month a page
        // shows.
        for (int i = 0; i < 3; i++) {
            if (visibleCalendarPages[i] != null){
                visibleCalendarPages[i].setVideoDates(currentDates);
            }
        }

        updateNextMonthArrow();
    }

    @Override
    public void onDayPicked(CustomDateCalendar calendar, int value) {
        // Any tapped day becomes calendarDay, but only a day found in currentDates becomes
        // chosenDay.
        calendarDay = calendar;
        String month = CalendarUtils.twoDigits(calendar.month);
        String day = CalendarUtils.twoDigits(calendar.day);
        // A value of -1 or 1 marks a day of the previous or next month drawn on this page, so the
        // pager moves to that month first. Forward moves are skipped while the next arrow is
        // disabled.
        if (value == -1) {// 上一月
            slideDirection = CalendarUtils.SlideDirection.LEFT;
            vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() - 1);
            updateNextMonthArrow();
        } else if (value == 1 && iv_NextMonthRich.isEnabled()) {// 下一月
            slideDirection = CalendarUtils.SlideDirection.RIGHT;
            vp_calendarRich.setCurrentItem(vp_calendarRich.getCurrentItem() + 1);
            updateNextMonthArrow();
        }
        // The list jumps only for a selectable day that has reviews; the panel then closes and
        // slideDirection returns to no slide.
        if (CalendarUtils.isSelectable(calendar)) {
            if (currentDates != null && currentDates.contains(calendar.year + month + day)) {
                chosenDay = calendar;
                img_navigate_rightcalendar.setSelected(true);
                slideDirection = CalendarUtils.SlideDirection.NO_SILDE;
                ly_calendar_view_richmedia.setVisibility(View.GONE);
                scrollToDate();
            }
        }
    }

    private void scrollToDate() {
        // 滚动到所选日期的分组
        String day = chosenDay.getDay() < 10 ? "0" + chosenDay.getDay() : String.valueOf(chosenDay.getDay());
        String month = chosenDay.getMonth() < 10 ? "0" + chosenDay.getMonth() : String.valueOf(chosenDay.getMonth());
        String title = month + "-" + day + "-" + chosenDay.getYear();
        // Adds up the child counts of earlier groups, so groupPosition + i is the flat position of
        // group i's header while all groups are expanded. For example, with groups of 3 and 2
        // children, the third header sits at 3 + 2 + 2 = 7.
        int groupPosition = 0;
        if(this.smartReviewAdapter == null){
            return;
        }
        ArrayList<SmartReviews> datas = this.smartReviewAdapter.getReviews();
        for (int i = 0; i < datas.size(); i++) {
            String reviewTitle = datas.get(i).getTitle();
            int count = datas.get(i).getSmartReview().size();
            // The match uses contains and the loop does not stop, so each matching group posts its
            // own scroll.
            if (reviewTitle.contains(title)) {
                final int tmpPos = groupPosition + i;
                // Posting defers the scroll to a later turn of the main thread, after the current
                // handler has finished.
                AppConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lv_smart_review.smoothScrollToPositionFromTop(tmpPos, 0, 400);
                    }
                });
            }
            groupPosition += count;
        }
    }

    /**
     * Parses the same "yyyy-MM" label as the next-arrow click. Unlike that click, it also
     * re-enables the arrow when the shown month is not the current one.
     */
    private void updateNextMonthArrow() {
        String ymDate = tvCurrentMonthRich.getText().toString().trim().replace("-", "");
        CustomDateCalendar regionDate = new CustomDateCalendar();
        regionDate.year = Integer.parseInt(ymDate.substring(0, 4));
        regionDate.month = Integer.parseInt(ymDate.substring(4));
        boolean current = DateUtilCalendar.isCurrentMonth(regionDate);
        iv_NextMonthRich.setBackground(getResources().getDrawable(current
                ? (AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_date_rightarrow_disable : R.drawable.dm_date_rightarrow_disable)
                : (AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.a_sel_cloud_video_date_right_arrow_light : R.drawable.a_sel_cloud_video_date_right_arrow_dark)));
        iv_NextMonthRich.setEnabled(!current);
    }

    @Override
    public CustomDateCalendar getSelectedDate() {
        // May return null when no day has been picked or chosen.
        return calendarDay;
    }

    @Override
    public void onMonthChanged(CustomDateCalendar currentDate) {
        String month = CalendarUtils.twoDigits(currentDate.month);
        // Writes the "yyyy-MM" label that the next-arrow click and updateNextMonthArrow parse
        // back.
        tvCurrentMonthRich.setText(currentDate.year + "-" + month);
    }

    @Override
    public void onCalendarPageChanged(int currentItem) { }

}
