/*
 * Presenter that loads live-course day entries and passes them to the view's showData. onCreated
 * starts from the first day of the previous month and requests a 93-day window; later month
 * changes call fetchLiveCourseTask directly. Fetched entries are appended to an in-memory cache,
 * and a later request for a year and month that already has entries is answered from that cache
 * without a network call. getTaskByDay looks up one day's tasks in a list supplied by the caller.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

public class CalendarPresenter extends ICalendarContract.BaseCalendarPresenter {
    private static final String TAG = "CalendarPresenter";

    private Context mContext;
    private ICalendarContract.ICalendarView mCalendarView;
    private LiveCourseRequester mLiveCourseRequester;
    private java.util.Calendar mCalendar;
    // 已拉取到的课程信息缓存
    private List<LiveCourseDayListItem> mLiveCourseDayListItem;

    public CalendarPresenter(Context context, ICalendarContract.ICalendarView calendarView) {
        mContext = context;
        mCalendarView = calendarView;
        mLiveCourseRequester = new LiveCourseRequester();
        mCalendar = java.util.Calendar.getInstance();
        mLiveCourseDayListItem = new ArrayList<>();
    }

    @Override
    void fetchLiveCourseTask(final int year, final int month, int dateCount, final int bgTime) {
        // 如果缓存中已有该年该月的课程信息，直接使用缓存数据
        if (!mLiveCourseDayListItem.isEmpty()) {
            List<LiveCourseDayListItem> localData = new ArrayList<>();
            for (LiveCourseDayListItem dayListItem : mLiveCourseDayListItem) {
                // Matching uses only year and month, so a month that arrived as part of an
                // earlier, wider window is served from the cache.
                if (dayListItem.getYear() == year && dayListItem.getMonth() == month) {
                    localData.add(dayListItem);
                }
            }
            // An empty match falls through to a request, so a month with no course entries is
            // fetched again each time it is shown.
            if (localData.size() > 0) {
                mCalendarView.showData(localData);
                return;
            }
        }
        // 如果本地没有信息，需要向服务器发起请求
        mLiveCourseRequester.fetchData(dateCount, bgTime, new Callback<List<LiveCourseDayListItem>>() {
            @Override
            public void onError(int errorCode, String msg) {
                // Failures show a toast only when the network is down. Other errors are silent,
                // and the view keeps its current data.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.showToast("网络错误，请检查网络连接");
                }
            }

            @Override
            public void onSucc(final List<LiveCourseDayListItem> data) {
                // bgTime is in seconds and is widened to long before multiplying by 1000, so the
                // product cannot overflow int. Here mCalendar is only used for logging, but it is
                // the same instance that onCreated reads.
                mCalendar.setTimeInMillis((long) bgTime * 1000L);
                EduLog.i("calendar", "year:" + mCalendar.get(java.util.Calendar.YEAR)
                        + ",month:" + (mCalendar.get(java.util.Calendar.MONTH) + 1));
                if (data != null) {
                    EduLog.i(TAG, data.toString());
                    // Entries are appended without removing duplicates, so the cache only grows
                    // while the presenter lives.
                    mLiveCourseDayListItem.addAll(data);
                    mCalendarView.showData(data);
                }
            }
        });
    }

    @Override
    List<LiveCalendarTaskEntity> getTaskByDay(int year, int month, int day, List<LiveCourseDayListItem> allTask) {
        // A null list and a missing day both produce a new empty list. A match returns that
        // entry's own task list, taken from the first entry found for the day.
        if (allTask == null) {
            return new ArrayList<>();
        }
        for (LiveCourseDayListItem dayListItem : allTask) {
            if (dayListItem.getYear() == year && dayListItem.getMonth() == month && dayListItem.getDay() == day) {
                return dayListItem.getTasks();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void onCreated() {
        int yearNum = mCalendar.get(java.util.Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1. For January, the previous month wraps to
        // December of the prior year: month 1 gives preMonthNum 12 and lowers yearNum by one.
        int monthNum = mCalendar.get(java.util.Calendar.MONTH) + 1;

        // 默认从前一个月的1号开始，请求往后93天的课程数据
        int preMonthNum = monthNum - 1;
        if (monthNum == 1) {
            yearNum = yearNum - 1;
            preMonthNum = 12;
        }

        String dateStr = String.format("%d-%d-%d", yearNum, preMonthNum, 1);
        int dateTime = (int) (DateUtil.parseString2MilSecond(dateStr, "yyyy-MM-dd") / 1000);
        // The network check runs after the start time is computed. When offline, a toast is shown
        // and no fetch happens.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast("网络错误，请检查网络连接");
            return;
        }
        // 93 days from the first day of the previous month spans roughly that month, the current
        // one and the next. The current month number is what the cache check inside the fetch
        // compares against.
        fetchLiveCourseTask(yearNum, monthNum, 93, dateTime);
    }
}
