/*
 * Glues a calendar widget to a task list for the live course timetable page: init looks up both
 * views by id, limits the calendar to about six months either side of the current month, and
 * attaches an adapter that shows one day's tasks or an empty layout. The presenter pushes day
 * lists into showData, which collects them, marks each of their dates with a blue dot, and on the
 * first call fills the list with today's tasks. Later day selections go through
 * showSelectedDayTasks, which asks the presenter to filter the collected days. init must run
 * before either of these, because both use the calendar and adapter it creates.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.calendarview.Calendar;
import com.tencent.edu.calendarview.CalendarView;
import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.common.base.recycler.FastAdapter;
import com.tencent.edu.common.base.recycler.IRecyclerAdapterVM;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.mvp.IBaseView;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 现场直播课课表页日历组件初始化封装
 */

public class CalendarViewWrap implements ICalendarContract.ICalendarView {

    /**
     * Every day received so far; the calendar dots and the per-day filtering both read from this
     * list.
     */
    private List<LiveCourseDayListItem> mLiveCourseDayListItems = new ArrayList<>();
    private FastAdapter<LiveCalendarTaskEntity> mAdapter;
    public CalendarView mCalendarView;
    private RecyclerView mRecyclerView;
    private IBaseView mView;
    private Context mContext;
    /**
     * Cleared after the first showData, so today's tasks are pushed into the list only once.
     */
    private boolean mIsFirstFetch = true;
    private ICalendarContract.BaseCalendarPresenter mPresenter;

    /**
     * The view must be stored before initCalendarView and initRecyclerView run, since both look up
     * widgets through it.
     */
    public void init(IBaseView baseView, ICalendarContract.BaseCalendarPresenter basePresenter) {
        mView = baseView;
        mPresenter = basePresenter;

        mContext = AppRunTime.getApplicationContext();
        initCalendarView();// 初始化日历
        initRecyclerView();// 初始化课表列表
    }

    /**
     * Replaces the list contents with the presenter's tasks for the given date, drawn from every
     * day collected so far.
     */
    public void showSelectedDayTasks(int year,int month,int day) {
        if (mAdapter.getData() != null) {
            mAdapter.getData().clear();
        }
        List<LiveCalendarTaskEntity> tasks = mPresenter.getTaskByDay(year,month, day ,mLiveCourseDayListItems);
        mAdapter.setData(tasks);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showData(List<LiveCourseDayListItem> liveCourseDayListItems) {
        // Each batch is appended only when at least one of its items is not already held.
        if (!mLiveCourseDayListItems.containsAll(liveCourseDayListItems)) {// 已包含的数据无需重复添加
            mLiveCourseDayListItems.addAll(liveCourseDayListItems);
        }

        // Rebuilt from the full collected list each time, so dates from earlier batches keep their
        // dots.
        setCalendarBluePointMap(mLiveCourseDayListItems);

        if(mIsFirstFetch) { // 第一次显示列表的时候，会默认加载今日的数据，需要显式地调用列表填充
            mIsFirstFetch = false;
            showSelectedDayTasks(mCalendarView.getCurYear(),mCalendarView.getCurMonth(),mCalendarView.getCurDay());
        }
    }


    /**
     * Builds one blue scheme entry per day item, keyed by the Calendar's string form, so items
     * that share a date end up as a single map entry.
     */
    private void setCalendarBluePointMap(List<LiveCourseDayListItem> liveCourseDayListItems) {
        Map<String, com.tencent.edu.calendarview.Calendar> calendarMap = new HashMap<>();
        for (LiveCourseDayListItem liveCourseDayListItem : liveCourseDayListItems) {
            // Mapkey不能用Calendar，否则会重复
            calendarMap.put(getSchemeCalendar(liveCourseDayListItem.getYear(), liveCourseDayListItem.getMonth(), liveCourseDayListItem.getDay(), 0xFF13ACF0, "").toString(),
                    getSchemeCalendar(liveCourseDayListItem.getYear(), liveCourseDayListItem.getMonth(), liveCourseDayListItem.getDay(), 0xFF13ACF0, ""));
        }
        mCalendarView.setSchemeDate(calendarMap);
    }

    private void initCalendarView() {
        // Must run after mView is set in init.
        mCalendarView = (CalendarView) mView.getViewById(R.id.calendarView);

        int y = mCalendarView.getCurYear();
        int m = mCalendarView.getCurMonth();
        // Months are 1-based; the range starts on day 1 of the month six months back and ends on
        // the last day of the month six months ahead.
        if (m == 6) {
            // 历史半年，未来半年，同年月
            mCalendarView.setRange(y, 1, 1, y, 12, 31);
        } else if (m < 6) {
            // 历史半年从上一年开始，未来半年在今年内
            mCalendarView.setRange(y - 1, m - 6 + 12, 1, y, m + 6, getMaxYearDay(m + 6));
        } else {
            // 历史半年，未来半年跨年
            mCalendarView.setRange(y, m - 6, 1, y + 1, m + 6 - 12,
                    (m + 6 - 12 == 2 && DateUtil.isLeapYear(y + 1)) ? 29 : getMaxYearDay(m + 6 - 12));
        }

        mCalendarView.scrollToCurrent();
    }

    private com.tencent.edu.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.tencent.edu.calendarview.Calendar calendar = new com.tencent.edu.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Leap years are checked against the calendar's current year, which fits the callers that stay
     * within this year; the cross-year February end is handled at the call site instead.
     */
    private int getMaxYearDay(int nextMonth) {
        if (nextMonth == 2 && DateUtil.isLeapYear(mCalendarView.getCurYear())) {
            return 29;
        } else if (nextMonth == 2 && !DateUtil.isLeapYear(mCalendarView.getCurYear())) {
            return 28;
        } else if (isBigMonth(nextMonth)) {
            return 31;
        }
        return 30;
    }

    /**
     * Also returns true for month 2, so getMaxYearDay must test February before calling it.
     */
    private boolean isBigMonth(int nextMonth) {
        return !(nextMonth == 4 || nextMonth == 6 || nextMonth == 9 || nextMonth == 11);
    }


    private void initRecyclerView() {
        // 创建
        mRecyclerView = (RecyclerView) mView.getViewById(R.id.recyclerView);
        // Vertical scrolling is also turned off in the layout manager below, so the list does not
        // scroll on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {// 禁止列表自身纵向滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter shows a single empty-layout row when there is no data, and otherwise one
        // task row per entry.
        mAdapter = new FastAdapter<LiveCalendarTaskEntity>(mRecyclerView) {
            public static final int VIEW_TYPE_EMPTY = 0;
            public static final int VIEW_TYPE_ITEM = 1;

            @Override
            public int getItemCount() {//空视图
                // Reports one row when empty so the empty layout still has a slot to appear in.
                if (mData.size() == 0) {
                    return 1;
                }
                return mData.size();
            }

            @Override
            public int getItemViewType(int position) {//区分空视图与列表视图
                if (isEmpty()) {
                    return VIEW_TYPE_EMPTY;
                }
                return VIEW_TYPE_ITEM;
            }

            @Override
            protected void onConvert(BaseRecyclerHolder holder, LiveCalendarTaskEntity itemData, int position, boolean isScrolling) {
                // Only task rows are filled; the empty row has no data to bind.
                if (getItemViewType(position) == VIEW_TYPE_ITEM) {
                    // The first task has no divider above it; every later task shows one.
                    if (position == 0) {
                        holder.setVisibility(R.id.line1, false);//没有分割线
                    } else {
                        holder.setVisibility(R.id.line1, true);//显示分割线
                    }
                    setLiveTaskItemData(holder, itemData);
                }
            }

            @Override
            protected int getItemLayoutId(int viewType) {
                if (VIEW_TYPE_ITEM == viewType) {
                    return R.layout.item_live_calendar_task;//列表布局
                } else {
                    return R.layout.item_calendarlivetask_empty;//空视图布局
                }
            }

            // The live flag picks the dot, status text, gif and colours: 2 shows an animated blue
            // live state, 4 shows a grey "ended" label, 5 is grey with the status hidden and a
            // black task name, and any other value only hides the status and gif.
            private void setLiveTaskItemData(BaseRecyclerHolder holder, LiveCalendarTaskEntity itemData) {
                int nowLiveFlag = itemData.getNowLiveFlag();// 当前直播状态
                switch (nowLiveFlag) {
                    case 2: {// 直播中
                        holder.setImageResource(R.id.iv_oval, R.drawable.ic_oval_blue);
                        holder.setVisibility(R.id.iv_live_course_gif, true);
                        holder.setVisibility(R.id.tv_live_course_status, true);
                        holder.setText(R.id.tv_live_course_status, "直播中");
                        ((GifImageViewExt) (holder.getView(R.id.iv_live_course_gif))).initGif(R.raw.cataloglist_living);

                        holder.setTextColor(R.id.tv_live_time, Color.parseColor("#2196F3"));
                        holder.setTextColor(R.id.tv_live_course_status, Color.parseColor("#2196F3"));
                        holder.setTextColor(R.id.tv_task_name, Color.parseColor("#2196F3"));
                        holder.setTextColor(R.id.tv_course_name, Color.parseColor("#2196F3"));
                        break;
                    }
                    case 5: {
                        holder.setVisibility(R.id.iv_live_course_gif, false);
                        holder.setImageResource(R.id.iv_oval, R.drawable.ic_oval_grey);
                        holder.setVisibility(R.id.tv_live_course_status, false);

                        holder.setTextColor(R.id.tv_live_time, Color.parseColor("#82919E"));
                        holder.setTextColor(R.id.tv_live_course_status, Color.parseColor("#82919E"));
                        holder.setTextColor(R.id.tv_task_name, 0xFF000000);
                        holder.setTextColor(R.id.tv_course_name, Color.parseColor("#82919E"));
                        break;
                    }
                    case 4: {// 直播结束
                        holder.setVisibility(R.id.iv_live_course_gif, false);
                        holder.setImageResource(R.id.iv_oval, R.drawable.ic_oval_grey);
                        holder.setVisibility(R.id.tv_live_course_status, true);
                        holder.setText(R.id.tv_live_course_status, "直播结束");

                        holder.setTextColor(R.id.tv_live_time, Color.parseColor("#82919E"));
                        holder.setTextColor(R.id.tv_live_course_status, Color.parseColor("#82919E"));
                        holder.setTextColor(R.id.tv_task_name, Color.parseColor("#82919E"));
                        holder.setTextColor(R.id.tv_course_name, Color.parseColor("#82919E"));
                        break;
                    }
                    default:
                        holder.setVisibility(R.id.tv_live_course_status, false);
                        holder.setVisibility(R.id.iv_live_course_gif, false);
                }

                // Start and end times arrive in seconds and are converted to milliseconds before
                // being formatted as HH:mm.
                long bgTime = itemData.getBgTime() * 1000L;
                long endTime = itemData.getEndTime() * 1000L;

                holder.setText(R.id.tv_live_time, DateUtil.formatTime(bgTime, "HH:mm") + "-" + DateUtil.formatTime(endTime, "HH:mm"))
                        .setText(R.id.tv_task_name, itemData.getTaskName())
                        .setText(R.id.tv_course_name, itemData.getCourseName());
            }
        };

        mAdapter.setOnItemClickListener(new IRecyclerAdapterVM.OnItemClickListener<LiveCalendarTaskEntity>() {
            @Override
            public void onItemClick(View view, LiveCalendarTaskEntity data, int position, int itemViewType) {
                clickCourseItem(data);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Opens the course task page for the clicked task with autoplay off, then reports the click.
     * The task id fills both the task id and the local task id.
     */
    private void clickCourseItem(LiveCalendarTaskEntity itemData) {
        CourseTaskExtraInfo info = new CourseTaskExtraInfo();
        info.courseId = String.valueOf(itemData.getCid()); // 课程id
        info.termId = String.valueOf(itemData.getTid());// 学期id
        info.isCodingCourse = itemData.isCodingCollege();
        info.taskId = String.valueOf(itemData.getTaskId());// 任务id
        info.localTaskId = String.valueOf(itemData.getTaskId()); // 本地任务id
        info.isForbidAutoPlay = true;// 禁止自动播放

        CourseTaskActivity.jumpToCourseTaskActivity(info);
        CalendarReport.reportEvent(mContext, "click", "live_calendar", "calendar_task");
    }
}
