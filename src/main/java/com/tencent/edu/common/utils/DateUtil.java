package com.tencent.edu.common.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time helpers. Times are milliseconds since the epoch unless a name says seconds; days
 * follow the device's time zone.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    public static String formatTime(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMs));
    }

    public static String parseMilSecond2String(long timeMs, String pattern) {
        return formatTime(timeMs, pattern);
    }

    /**
     * The time the text stands for, 0 when it does not match the pattern.
     */
    public static long parseString2MilSecond(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern).parse(text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Seconds as "HH:mm:ss" from one hour up, else "mm:ss".
     */
    public static String stringOfTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }

    /**
     * Seconds as "mm:ss", minutes counting past 59.
     */
    public static String StringOfTimeEx(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static Calendar calendarOf(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        return calendar;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDayWithToday(long timeMs) {
        return sameDay(calendarOf(timeMs), Calendar.getInstance());
    }

    /**
     * month is 0-based, as Calendar.MONTH.
     */
    public static boolean isSameDayWithToday(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
                && today.get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * Whether timeMs falls on the day that is days after today (1: tomorrow, -1: yesterday).
     */
    public static boolean isDayForOne(long timeMs, int days) {
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, days);
        return sameDay(calendarOf(timeMs), target);
    }

    public static boolean isYesterday(long timeMs) {
        return isDayForOne(timeMs, -1);
    }

    public static boolean isSameYear(long timeMs) {
        return calendarOf(timeMs).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Whether timeMs is in the current week (weeks start on Monday).
     */
    public static boolean isThisWeek(long timeMs) {
        Calendar now = Calendar.getInstance();
        now.setFirstDayOfWeek(Calendar.MONDAY);
        Calendar time = Calendar.getInstance();
        time.setFirstDayOfWeek(Calendar.MONDAY);
        time.setTimeInMillis(timeMs);
        return now.getWeekYear() == time.getWeekYear()
                && now.get(Calendar.WEEK_OF_YEAR) == time.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * The weekday name of timeMs: 周日, 周一 ... 周六.
     */
    public static String getWeekOfTime(long timeMs) {
        return WEEK_NAMES[calendarOf(timeMs).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static Date getDateAfter(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date getDateBefore(Date date, int days) {
        return getDateAfter(date, -days);
    }
}
