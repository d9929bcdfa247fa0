package com.tencent.edu.module.coursetaskcalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * The live tasks of one day of the calendar. Two items are the same day item when their date and sequence
 * match.
 */
public class LiveCourseDayListItem {
    private int year;
    private int month;
    private int day;
    private int seq;
    private List<LiveCalendarTaskEntity> tasks = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public List<LiveCalendarTaskEntity> getTasks() {
        return tasks;
    }

    public void setTasks(List<LiveCalendarTaskEntity> tasks) {
        this.tasks = tasks;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LiveCourseDayListItem)) {
            return false;
        }
        LiveCourseDayListItem other = (LiveCourseDayListItem) o;
        return year == other.year && month == other.month && day == other.day && seq == other.seq;
    }

    @Override
    public int hashCode() {
        return ((year * 13 + month) * 32 + day) * 31 + seq;
    }
}
