package com.tencent.edu.module.course.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.R;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * K3: tencentedutea://openpage/coursetask?courseid=..&termid=.. opens the task list page; it asks for the
 * course, the current lesson and the term's task list, and hides its loading cover once all three came.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTaskActivityTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        // What the splash screen does before any other screen opens.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    @Test
    public void pageNameOpensTaskListThatLoadsTheTerm() throws Exception {
        mServer.answer("/wns/eduapp.noauth.MixSingleCourseInfo", new PbCourseInfo.MixSingleCourseInfoRsp().toByteArray());
        mServer.answer("/wns/eduapp.auth.MixCourseCurrentLessonOfTerm",
                new pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp().toByteArray());
        Pbcoursetasklist.CourseTaskListRsp list = new Pbcoursetasklist.CourseTaskListRsp();
        list.uint32_is_end.set(1);
        mServer.answer("/wns/eduapp.noauth.CourseTaskList", list.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/coursetask?courseid=4711&termid=815"));
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(CourseTaskActivity.class.getName(), started.getComponent().getClassName());

        CourseTaskActivity task = Robolectric.buildActivity(CourseTaskActivity.class, started).setup().get();
        final LoadingPageLayoutView loading = task.findViewById(R.id.loading_page);
        assertTrue(TestChannelServer.waitFor(
                () -> loading.getPageState() == LoadingPageLayoutView.PageState.Invisible));
        // The bar is one row: back on the left, "more" on the right at the same height.
        View back = task.findViewById(R.id.action_bar_back);
        View more = task.findViewById(R.id.btn_more);
        int[] backAt = new int[2];
        int[] moreAt = new int[2];
        back.getLocationInWindow(backAt);
        more.getLocationInWindow(moreAt);
        assertTrue(back.getHeight() > 0 && backAt[1] == moreAt[1] && moreAt[0] >= backAt[0] + back.getWidth());
        Pbcoursetasklist.CourseTaskListReq req = new Pbcoursetasklist.CourseTaskListReq();
        req.mergeFrom(mServer.request("/wns/eduapp.noauth.CourseTaskList").getBody().readByteArray());
        assertEquals("4711", req.string_course_id.get());
        assertEquals("815", req.string_term_id.get());
    }
}
