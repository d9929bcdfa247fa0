/*
 * Renders a month grid of a course's schedule, enabling the days on which a class interval begins
 * and greying the days before today. setCalendarData works out the overall course span, resets the
 * shown month to the current one, fills the title texts and month bounds, then refreshes the grid.
 * The arrow buttons step the shown month and are enabled only while it stays inside the course's
 * first and last month. One Calendar, mCal, is shared by month setup, title formatting and every
 * cell bind, so each user sets its time before reading it.
 */
package com.tencent.edu.module.course.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edutea.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 课程日历 view
 */
public class CourseCalendarView extends LinearLayout {

    private ImageButton mLeftBtn;
    private ImageButton mRightBtn;

    private GridView       mGridView;
    private DayAdapter     mAdapter;
    private TextView       mTitleText;
    private TextView       mTimeText;
    private TextView       mNowDateText;
    private Calendar       mCal;
    /**
     * These four bounds hold the 1-based month and the year of the span's begin and end. setTitle
     * fills them, and the arrow buttons check against them.
     */
    private int             mMaxYear;
    private int             mMaxMonth;
    private int          mMinYear;
    private int          mMinMonth;

    /**
     * Year and 1-based month shown in the grid.
     */
    private int             mNowYear;
    private int             mNowMonth;

    /**
     * DAY_OF_WEEK of the shown month's 1st (Sunday is 1) and the month's day count; culMonthInfo
     * refreshes both.
     */
    private int    mNowFirstDayOfMonth;
    private int    mNowDayNumOfMonth;

    // 课程的所有时间段
    public CourseInfo.TimeInterval[] mAllTimeInfo;
    /**
     * Span from the first interval's begin to the last interval's end, used for the title and the
     * navigation bounds.
     */
    public CourseInfo.TimeInterval  mAllInterval;

    public CourseCalendarView(Context context) {
        super(context);
        init(context);
    }

    public CourseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Calendar months are zero-based, hence the minus one. Pinning the day to the 1st makes
     * DAY_OF_WEEK give the weekday the month starts on.
     */
    private void culMonthInfo() {
        mCal.set(mNowYear, mNowMonth - 1, 1);
        mNowDayNumOfMonth = mCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        mNowFirstDayOfMonth = mCal.get(Calendar.DAY_OF_WEEK);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_course_calendar, this);
        initCalender();
        initViews();
    }

    private void initCalender() {
        TimeZone tz = TimeZone.getDefault();
        mCal = Calendar.getInstance();
        mCal.setTimeZone(tz);
    }

    private void initViews() {
        mGridView = (GridView) findViewById(R.id.day_grid);
        mTitleText = (TextView) findViewById(R.id.title_text);
        mTimeText = (TextView) findViewById(R.id.day_interval_text);
        mNowDateText = (TextView) findViewById(R.id.month_name);
        mLeftBtn = (ImageButton) findViewById(R.id.left_arr_btn);
        mRightBtn = (ImageButton) findViewById(R.id.right_arr_btn);
        mAdapter = new DayAdapter();

        mLeftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps January to December of the year before. There is no bound check here;
                // updateViews disables the button at the course's first month.
                if (mNowMonth == 1) {
                    mNowYear--;
                    mNowMonth = 12;
                } else {
                    mNowMonth--;
                }

                culMonthInfo();
                updateViews();
            }
        });

        mRightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps December to January of the next year; isEnableRightBtn stops this at the
                // course's last month.
                if (mNowMonth == 12) {
                    mNowYear++;
                    mNowMonth = 1;
                } else {
                    mNowMonth++;
                }

                culMonthInfo();
                updateViews();
            }
        });
    }

    private boolean isEnableLeftBtn() {
        long lcurdate = getCulMonth(mNowYear, mNowMonth);
        long lstartdate = getCulMonth(mMinYear, mMinMonth);
        if (lcurdate > lstartdate) {
            return true;
        }
        return false;
    }

    private boolean isEnableRightBtn() {
        long lcurdate = getCulMonth(mNowYear, mNowMonth);
        long lenddate = getCulMonth(mMaxYear, mMaxMonth);
        if (lcurdate < lenddate) {
            return true;
        }
        return false;
    }

    /**
     * Folds a year and a 1-based month into one rising count so months compare directly, e.g. year
     * 5 month 12 gives 72 and year 6 month 1 gives 73.
     */
    private long getCulMonth(long year, long month) {
        return year * 12 + month;
    }

    private void setTitle(boolean isExEndtime) {
        // 设置课程起止日期
        mCal.setTimeInMillis(mAllInterval.mBeginTimeMS);
        // mCal is read for the begin date, then reused for the end date. The bounds set here are
        // what the buttons check, so this must run before updateViews.
        long bmday = mCal.get(Calendar.DAY_OF_MONTH);
        mMinMonth = mCal.get(Calendar.MONTH) + 1;
        mMinYear = mCal.get(Calendar.YEAR);

        mCal.setTimeInMillis(mAllInterval.mEndTimeMS);
        long emday = mCal.get(Calendar.DAY_OF_MONTH);
        mMaxMonth = mCal.get(Calendar.MONTH) + 1;
        mMaxYear = mCal.get(Calendar.YEAR);

        String daytext =
                "" + mMinMonth + "月" + bmday + "日" + "至" + mMaxMonth + "月" + emday + "日";
        if (isExEndtime) {
            daytext += "(节假日除外)";
        }
        mTitleText.setText(daytext);

        // Class hours are the begin and end times of the whole span, formatted with the
        // time_format2 pattern.
        String formatStr = MiscUtils.getString(R.string.time_format2);
        // set class time
        String timeinfo =
                DateUtil.formatTime(mAllInterval.mBeginTimeMS, formatStr)
                        + "~"
                        + DateUtil.formatTime(mAllInterval.mEndTimeMS, formatStr)
                        + "上课";
        mTimeText.setText(timeinfo);
    }

    private void updateCalender() {
        mCal.setTimeInMillis(System.currentTimeMillis());
        mNowYear = mCal.get(Calendar.YEAR);
        mNowMonth = mCal.get(Calendar.MONTH) + 1;
        culMonthInfo();
    }

    /**
     * culMonthInfo must have run first so the adapter rebuilds with the new grid geometry.
     */
    private void updateViews() {
        mNowDateText.setText(mNowYear + "年" + mNowMonth + "月");

        mLeftBtn.setEnabled(isEnableLeftBtn());
        mRightBtn.setEnabled(isEnableRightBtn());
        mAdapter.refresh();
    }

    // 刷新课程时间信息
    public void setCalendarData(CourseInfo.TimeInterval[] alltimeinfo, boolean isExEndtime) {
        // When the array is null or empty, nothing else is updated and the old display stays. The
        // first element's begin and the last element's end form the span, so the array is taken as
        // ordered. setTitle must precede updateViews because it fills the month bounds.
        this.mAllTimeInfo = alltimeinfo;

        if (mAllTimeInfo != null && mAllTimeInfo.length > 0) {
            int lsize = mAllTimeInfo.length;
            mAllInterval =
                    new CourseInfo.TimeInterval(mAllTimeInfo[0].mBeginTimeMS,
                            mAllTimeInfo[lsize - 1].mEndTimeMS);

            updateCalender();

            mGridView.setAdapter(mAdapter);
            setTitle(isExEndtime);
            updateViews();
        }
    }

    /**
     * Cells are blanks for the weekdays before the 1st, one cell per day, then blanks to finish
     * the last week.
     */
    private class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rounds up to whole weeks: a 31-day month starting on Wednesday (DAY_OF_WEEK 4) needs
            // 3 + 31 = 34 cells; 34 % 7 = 6, so 34 + 1 = 35 cells, five rows.
            int daynum = mNowFirstDayOfMonth - 1 + mNowDayNumOfMonth;
            int dm = daynum % 7;

            if (dm == 0) {
                return daynum;
            }

            return daynum + (7 - dm);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView =
                        LayoutInflater.from(getContext())
                                .inflate(R.layout.calendar_day_item_view, null);
                holder.dayText = (TextView) convertView.findViewById(R.id.day_index);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            updateItemView(holder, position);
            return convertView;
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        private void updateItemView(Holder holder, int position) {
            // Each bind resets to disabled and size 16, since a recycled cell may carry another
            // day's state.
            holder.dayText.setEnabled(false);
            holder.dayText.setTextSize(16);
            // The day number is position - firstDay + 2; with a Wednesday start, position 3 is day
            // 1. Cells outside the month show a blank and skip the checks below.
            if (position >= (mNowFirstDayOfMonth - 1)
                    && position < (mNowFirstDayOfMonth - 1 + mNowDayNumOfMonth)) {
                holder.dayText.setText("" + (position - mNowFirstDayOfMonth + 2));
                holder.dayText.setVisibility(VISIBLE);
            } else {
                holder.dayText.setText(" ");
                return;
            }

            // A day is enabled if any interval begins on it; only begin times are compared, and
            // the loop stops at the first match.
            for (int i = 0; mAllTimeInfo != null && i < mAllTimeInfo.length; i++) {
                mCal.setTimeInMillis(mAllTimeInfo[i].mBeginTimeMS);

                if (mCal.get(Calendar.YEAR) == mNowYear && mCal.get(Calendar.MONTH) == mNowMonth
                        - 1 && mCal.get(Calendar.DAY_OF_MONTH) == position - mNowFirstDayOfMonth + 2) {
                    holder.dayText.setEnabled(true);
                    break;
                }
            }

            // 以前的日期显示为灰色
            boolean istodayafter = true;
            // If the shown month is before the current month, every day is past. In the current
            // month, only days before today are past, and today's cell is relabelled in smaller
            // text.
            mCal.setTimeInMillis(System.currentTimeMillis());
            long curdate = getCulMonth(mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH) + 1);
            long menddate = getCulMonth(mNowYear, mNowMonth);
            if (curdate > menddate) {
                istodayafter = false;
            } else if (curdate == menddate) {
                if (mCal.get(Calendar.DAY_OF_MONTH) > position - mNowFirstDayOfMonth + 2) {
                    istodayafter = false;
                }

                if (mCal.get(Calendar.DAY_OF_MONTH) == position - mNowFirstDayOfMonth + 2) {
                    holder.dayText.setText("今天");
                    holder.dayText.setTextSize(10);
                }
            }

            if (!istodayafter) {
                holder.dayText.setTextColor(Color.parseColor("#909090"));
            } else {
                holder.dayText.setTextColor(Color.parseColor("#404040"));
            }

        }

        private class Holder {
            public TextView dayText;
        }
    }
}
