package com.tencent.edu.module.coursetaskcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.homepage.newhome.studyplan.pkg.StudyPlanPkgActivity;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pblivecoursecalendar.PbLiveCourseCalendar;
import com.tencent.pbuserschedule.PbUserSchedule;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The live calendar opens through the router with its action bar (title and the month shown), asks the
 * server for the user's live lessons around this month (GetLiveCalendarTaskList), lists today's under the
 * calendar and closes from its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        UserInfoMgr.getInstance().setAccountId("10001");
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig", null);
        TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser()));
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    @Test
    public void calendarShowsTheMonthAsksForTheLessonsAndGoesBack() throws Exception {
        PbLiveCourseCalendar.GetLiveCalendarTaskListRsp rsp = new PbLiveCourseCalendar.GetLiveCalendarTaskListRsp();
        PbLiveCourseCalendar.TaskTnDay4App today = new PbLiveCourseCalendar.TaskTnDay4App();
        for (int i = 0; i < 2; i++) {
            PbLiveCourseCalendar.TaskInfo4App task = new PbLiveCourseCalendar.TaskInfo4App();
            task.task_id.set(100 + i);
            task.bgtime.set((int) (System.currentTimeMillis() / 1000) + i * 60);
            task.task_name.set("Lesson " + i);
            today.tasks.add(task);
        }
        rsp.daylist.add(today);
        mServer.answer("/wns/eduapp.auth.GetLiveCalendarTaskList", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://startactivity/" + CalendarActivity.class.getName()));
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();

        assertEquals("直播日历", ((TextView) calendar.findViewById(R.id.view_center_action_bar_title_txt)).getText().toString());
        assertEquals("/" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月",
                ((TextView) calendar.findViewById(R.id.view_center_action_bar_month_txt)).getText().toString());
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(
                () -> mServer.request("/wns/eduapp.auth.GetLiveCalendarTaskList") != null));
        PbLiveCourseCalendar.GetLiveCalendarTaskListReq req = new PbLiveCourseCalendar.GetLiveCalendarTaskListReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.GetLiveCalendarTaskList").getBody().readByteArray());
        assertEquals(10001L, req.uid.get());
        assertEquals(93, req.size.get());
        // Today's two lessons are listed under the calendar, each as a row of its own.
        final RecyclerView lessons = calendar.findViewById(R.id.recyclerView);
        assertTrue(TestChannelServer.waitFor(() -> lessons.getChildCount() == 2 && lessons.getChildAt(1).getHeight() > 0));
        assertEquals("Lesson 1", ((TextView) lessons.getChildAt(1).findViewById(R.id.tv_task_name)).getText().toString());
        assertTrue(lessons.getTop() >= calendar.findViewById(R.id.calendarView).getBottom());

        calendar.findViewById(R.id.view_center_action_bar_left_imgv).performClick();
        assertTrue(calendar.isFinishing());
    }

    /** The series schedule heads its course list with the package and the course last studied, then lists the courses. */
    @Test
    public void seriesScheduleShowsTheLastStudiedCourseAndTheCourses() {
        PbUserSchedule.GetUserPkgTermListRsp rsp = new PbUserSchedule.GetUserPkgTermListRsp();
        rsp.pkg_name.set("Series");
        rsp.count.set(2);
        for (int i = 1; i <= 2; i++) {
            PbUserSchedule.TermRecord course = new PbUserSchedule.TermRecord();
            course.course_id.set("50" + i);
            course.course_name.set("Course " + i);
            course.lesson_name.set("Lesson " + i);
            rsp.record.add(course);
        }
        rsp.last_learn.set(rsp.record.get(1));
        mServer.answer("/wns/eduapp.auth.GetUserPkgTermList", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        StudyPlanPkgActivity.start(current, 7);
        StudyPlanPkgActivity page = Robolectric.buildActivity(StudyPlanPkgActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        final ListView list = page.findViewById(R.id.studyplan_package_listview);
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> list.getChildCount() == 3));
        View head = list.getChildAt(0);
        assertEquals("Series", ((TextView) head.findViewById(R.id.studyplan_package_name_txt)).getText().toString());
        TextView last = head.findViewById(R.id.item_study_plan_course_name_txt);
        assertEquals("Course 2", last.getText().toString());
        assertTrue(last.getHeight() > 0);
        assertEquals("Course 1", ((TextView) list.getChildAt(1).findViewById(R.id.item_study_plan_course_name_txt)).getText().toString());
    }
}
