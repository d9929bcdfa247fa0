package com.tencent.edu.module.coursetaskcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pblivecoursecalendar.PbLiveCourseCalendar;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * K7: the live calendar opens through the router with its action bar (title and the month shown), asks the
 * server for the user's live lessons around this month (GetLiveCalendarTaskList) and closes from its back
 * button.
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
        mServer.answer("/wns/eduapp.auth.GetLiveCalendarTaskList",
                new PbLiveCourseCalendar.GetLiveCalendarTaskListRsp().toByteArray());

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

        calendar.findViewById(R.id.view_center_action_bar_left_imgv).performClick();
        assertTrue(calendar.isFinishing());
    }
}
