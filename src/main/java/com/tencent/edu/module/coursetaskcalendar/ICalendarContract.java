/*
 * Defines the calendar page's two sides: a view that receives day lists and a presenter that
 * fetches tasks and filters them by date.
 */
package com.tencent.edu.module.coursetaskcalendar;

import com.tencent.edu.mvp.BasePresenter;
import com.tencent.edu.mvp.IBaseView;

import java.util.List;

public interface ICalendarContract {
    interface ICalendarView {
        void showData(List<LiveCourseDayListItem> liveCourseDayListItems);
    }

    abstract class BaseCalendarPresenter extends BasePresenter<IBaseView> {
        public abstract void onCreated();

        /**
         * CalendarViewWrap calls this with its whole collected day list to get the tasks shown for
         * one chosen date.
         */
        abstract List<LiveCalendarTaskEntity> getTaskByDay(int year,int month,int day,List<LiveCourseDayListItem> items);
        abstract void fetchLiveCourseTask(int bgTime, int endTime, int size, int preOrNext);
    }
}
