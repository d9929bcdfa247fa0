/*
 * Live-course calendar screen that connects a calendar view to a presenter through a shared
 * CalendarViewWrap. onCreate uses mWrap right after super.onCreate, so it relies on
 * createPresenter having already built the wrap. onCreate then initializes the wrap, builds the
 * action bar, registers this activity for the calendar callbacks and asks the presenter for the
 * first load. Selecting a date or paging months updates the month label; taps show that day's
 * tasks, and month changes fetch that month's tasks.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.calendarview.Calendar;
import com.tencent.edu.calendarview.CalendarView;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.mvp.IBaseView;
import com.tencent.edu.mvp.MVPBaseActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class CalendarActivity extends MVPBaseActivity<IBaseView, CalendarPresenter> implements IBaseView,
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnViewChangeListener, CalendarView.OnMonthChangeListener {
    private CalendarViewWrap mWrap;

    private CalendarActionBar mCalendarActionBar;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_calendar;
    }

    /**
     * Reads mWrap.mCalendarView, so it must run after mWrap.init. The month label is a slash, the
     * month number and a month suffix.
     */
    private void initActionBar() {
        mCalendarActionBar = new CalendarActionBar(this);
        mCalendarActionBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBar(mCalendarActionBar);
        setTitle("直播日历");
        String monthStr = "/" + mWrap.mCalendarView.getCurMonth() + "月";

        mCalendarActionBar.setCalendarMonth(monthStr);
        //设置 ActionBar 颜色
        setActionBarBackground("#ffffffff");
        setTransparentStateBar();
        setActionBarDividerVisible(false);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // 选中超出范围的日期时不处理
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        String monthStr = "/" + calendar.getMonth() + "月";
        mCalendarActionBar.setCalendarMonth(monthStr);
        // Only user taps send a click report and load the day's tasks. Selections that are not
        // clicks just refresh the month label.
        if (isClick) {
            CalendarReport.reportEvent(this, CalendarReport.EVENT_CLICK, CalendarReport.PAGE_LIVE_CALENDAR, CalendarReport.MODULE_CALENDAR_DATE);
            int day = calendar.getDay();
            mWrap.showSelectedDayTasks(calendar.getYear(), calendar.getMonth(), day);
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrap must be initialized before initActionBar reads the current month from its
        // calendar view.
        mWrap.init(this, mPresenter);
        initActionBar();
        mWrap.mCalendarView.setOnYearChangeListener(this);
        mWrap.mCalendarView.setOnViewChangeListener(this);
        mWrap.mCalendarView.setOnCalendarSelectListener(this);
        mWrap.mCalendarView.setOnMonthChangeListener(this);
        mPresenter.onCreated();
        CalendarReport.reportEvent(this, CalendarReport.EVENT_PAGEVIEW, CalendarReport.PAGE_LIVE_CALENDAR, "");
    }

    @Override
    public void onViewChange(boolean isMonthView) {

    }

    @Override
    public CalendarPresenter createPresenter() {
        mWrap = new CalendarViewWrap();
        return new CalendarPresenter(this, mWrap);
    }

    @Override
    public void onMonthChange(int year, int month) {
        String monthStr = "/" + month + "月";
        mCalendarActionBar.setCalendarMonth(monthStr);
        // When offline, a toast is shown and nothing is fetched, although the month label has
        // already been updated.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast("网络错误，请检查网络连接");
            return;
        }
        EduLog.d("onMonthChange", year + "," + month);
        // The request starts on the month's first day: month 3 gives a string ending in "-3-1". It
        // is parsed to milliseconds and divided by 1000 to get seconds, and a 31-day window is
        // requested.
        String dateStr = String.format("%d-%d-%d", year, month, 1);
        int dataTime = (int) (DateUtil.parseString2MilSecond(dateStr, "yyyy-MM-dd") / 1000);
        mPresenter.fetchLiveCourseTask(year, month, 31, dataTime);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
