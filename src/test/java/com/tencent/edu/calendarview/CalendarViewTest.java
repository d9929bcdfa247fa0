package com.tencent.edu.calendarview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.edutea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live calendar's month view (the calendar page's layout, months drawn by CustomMonthView): today is
 * selected on start, a tap selects a day in range and is refused outside it, swiping reports the month shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    private final List<String> events = new ArrayList<>();

    private CalendarView inflate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_calendar, null);
        activity.setContentView(root);
        CalendarView view = (CalendarView) root.findViewById(R.id.calendarView);
        view.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                events.add("out " + calendar);
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                events.add((isClick ? "click " : "select ") + calendar);
            }
        });
        view.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                events.add("month " + year + "-" + month);
            }
        });
        root.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 700, 1400);
        return view;
    }

    private static MonthView shownMonth(CalendarView view) {
        ViewPager pager = (ViewPager) view.getChildAt(1);
        pager.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 700, 1400);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return (MonthView) child;
            }
        }
        throw new AssertionError("no month shown");
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void todayIsSelectedAndTapsSelectDaysOfTheRange() {
        CalendarView view = inflate();
        int y = view.getCurYear();
        int m = view.getCurMonth();
        view.setRange(y, m, 1, y, m, 31);
        view.scrollToCurrent();
        Calendar today = view.getSelectedCalendar();
        assertEquals(view.getCurDay(), today.getDay());
        assertTrue(today.isCurrentDay());
        assertEquals("select " + today, events.get(events.size() - 1));

        Map<String, Calendar> schemes = new HashMap<>();
        schemes.put(today.toString(), today);
        view.setSchemeDate(schemes);
        MonthView month = shownMonth(view);
        Bitmap bitmap = Bitmap.createBitmap(700, month.getHeight(), Bitmap.Config.ARGB_8888);
        month.draw(new Canvas(bitmap));

        // the first cell of the page is the Sunday on or before the 1st: before the 1st, it lies out of range
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(y, m - 1, 1);
        boolean startsOnSunday = first.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY;
        events.clear();
        tap(month, 5, 5);
        assertEquals(1, events.size());
        assertEquals(startsOnSunday, events.get(0).startsWith("click "));
        assertEquals(!startsOnSunday, events.get(0).startsWith("out "));

        // the 15th is always in range
        events.clear();
        int index = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY + 14;
        int cellWidth = 700 / 7;
        int cellHeight = month.getHeight() / 6;
        tap(month, (index % 7) * cellWidth + cellWidth / 2f, (index / 7) * cellHeight + cellHeight / 2f);
        assertEquals(String.format(java.util.Locale.US, "click %04d%02d15", y, m), events.get(0));
        assertEquals(15, view.getSelectedCalendar().getDay());
    }

    @Test
    public void swipingToAMonthReportsIt() {
        CalendarView view = inflate();
        view.setRange(2024, 11, 1, 2025, 2, 28);
        ViewPager pager = (ViewPager) view.getChildAt(1);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        assertEquals("month 2025-1", events.get(events.size() - 1));
        pager.setCurrentItem(1, false);
        assertEquals("month 2024-12", events.get(events.size() - 1));
    }
}
