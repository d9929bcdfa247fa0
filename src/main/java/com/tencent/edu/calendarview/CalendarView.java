package com.tencent.edu.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edutea.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month calendar: a header of week days over pages of months, one page per month of the range (set with
 * setRange), swiped left and right. The month page is drawn by the MonthView subclass named in the layout
 * (attribute month_view). Days with a scheme (setSchemeDate) carry a mark; tapping a day selects it.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Class<?> mMonthViewClass;
    private final ViewPager mMonthPager;
    private final MonthAdapter mMonthAdapter = new MonthAdapter();
    private final int mCurYear;
    private final int mCurMonth;
    private final int mCurDay;

    private int mMinYear;
    private int mMinMonth;
    private int mMinDay;
    private int mMaxYear;
    private int mMaxMonth;
    private int mMaxDay;
    private int mShownYear;

    Calendar mSelectedCalendar;
    final Map<String, Calendar> mSchemeDates = new HashMap<>();

    private OnCalendarSelectListener mOnCalendarSelectListener;
    private OnYearChangeListener mOnYearChangeListener;
    private OnMonthChangeListener mOnMonthChangeListener;
    private OnViewChangeListener mOnViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        String monthViewName = a.getString(R.styleable.CalendarView_month_view);
        a.recycle();
        try {
            mMonthViewClass = Class.forName(monthViewName);
        } catch (Exception e) {
            throw new IllegalArgumentException("CalendarView needs a MonthView class in month_view: " + monthViewName, e);
        }

        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurYear = today.get(java.util.Calendar.YEAR);
        mCurMonth = today.get(java.util.Calendar.MONTH) + 1;
        mCurDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        mMinYear = mCurYear - 1;
        mMinMonth = mCurMonth;
        mMinDay = 1;
        mMaxYear = mCurYear + 1;
        mMaxMonth = mCurMonth;
        mMaxDay = 31;
        mShownYear = mCurYear;

        LinearLayout weekBar = new LinearLayout(context);
        for (String weekDay : WEEK_DAYS) {
            TextView text = new TextView(context);
            text.setText(weekDay);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xFF999999);
            weekBar.addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMonthPager = new ViewPager(context);
        mMonthPager.setId(View.generateViewId());
        int pageHeight = (int) (48 * 6 * context.getResources().getDisplayMetrics().density);
        addView(mMonthPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight));
        mMonthPager.setAdapter(mMonthAdapter);
        mMonthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthShown(position);
            }
        });
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    /** The months shown: from the minimum date's month to the maximum date's month. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMinYear = minYear;
        mMinMonth = minMonth;
        mMinDay = minDay;
        mMaxYear = maxYear;
        mMaxMonth = maxMonth;
        mMaxDay = maxDay;
        mMonthAdapter.notifyDataSetChanged();
    }

    /** Shows today's month and selects today. */
    public void scrollToCurrent() {
        int position = (mCurYear - mMinYear) * 12 + mCurMonth - mMinMonth;
        if (position < 0 || position >= mMonthAdapter.getCount()) {
            return;
        }
        mSelectedCalendar = makeDay(mCurYear, mCurMonth, mCurDay, mCurMonth);
        mMonthPager.setCurrentItem(position, false);
        refreshPages();
        if (mOnCalendarSelectListener != null) {
            mOnCalendarSelectListener.onCalendarSelect(mSelectedCalendar, false);
        }
    }

    /** The days carrying a mark, by date key (Calendar.toString()). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates.clear();
        if (schemeDates != null) {
            for (Calendar calendar : schemeDates.values()) {
                mSchemeDates.put(calendar.toString(), calendar);
            }
        }
        refreshPages();
    }

    public Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mOnCalendarSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mOnYearChangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mOnMonthChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    void onDayClicked(Calendar calendar) {
        int value = calendar.toDateValue();
        boolean inRange = value >= mMinYear * 10000 + mMinMonth * 100 + mMinDay
                && value <= mMaxYear * 10000 + mMaxMonth * 100 + mMaxDay;
        if (!inRange) {
            if (mOnCalendarSelectListener != null) {
                mOnCalendarSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        mSelectedCalendar = calendar;
        refreshPages();
        if (mOnCalendarSelectListener != null) {
            mOnCalendarSelectListener.onCalendarSelect(calendar, true);
        }
    }

    private void onMonthShown(int position) {
        int year = mMinYear + (mMinMonth - 1 + position) / 12;
        int month = (mMinMonth - 1 + position) % 12 + 1;
        if (year != mShownYear) {
            mShownYear = year;
            if (mOnYearChangeListener != null) {
                mOnYearChangeListener.onYearChange(year);
            }
        }
        if (mOnMonthChangeListener != null) {
            mOnMonthChangeListener.onMonthChange(year, month);
        }
    }

    private void refreshPages() {
        for (int i = 0; i < mMonthPager.getChildCount(); i++) {
            mMonthPager.getChildAt(i).invalidate();
        }
    }

    private Calendar makeDay(int year, int month, int day, int shownMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setCurrentMonth(month == shownMonth);
        calendar.setCurrentDay(year == mCurYear && month == mCurMonth && day == mCurDay);
        return calendar;
    }

    /** The 42 days of the month page: from the Sunday on or before the 1st. */
    private List<Calendar> daysOfMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        List<Calendar> days = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            days.add(makeDay(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH), month));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private MonthView newMonthView() {
        try {
            Constructor<?> constructor = mMonthViewClass.getConstructor(Context.class);
            return (MonthView) constructor.newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + mMonthViewClass, e);
        }
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Math.max(0, (mMaxYear - mMinYear) * 12 + mMaxMonth - mMinMonth + 1);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int year = mMinYear + (mMinMonth - 1 + position) / 12;
            int month = (mMinMonth - 1 + position) % 12 + 1;
            MonthView monthView = newMonthView();
            monthView.setup(CalendarView.this, daysOfMonth(year, month));
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
