package com.tencent.edu.module.course.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.R;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * tencentedutea://openpage/coursedetail?courseid=... opens the course detail page, which asks the
 * server for the course (MixSingleCourseInfo with that id) and shows the course once it came, with its
 * catalogue's lessons on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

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

    /** The server answers the course asked for as "Algebra One", with one term. */
    private void answerCourse() {
        PbCourseInfo.MixSingleCourseInfoRsp rsp = new PbCourseInfo.MixSingleCourseInfoRsp();
        PbCourseGeneral.MixCourseDetailInfo info = new PbCourseGeneral.MixCourseDetailInfo();
        info.string_course_name.set("Algebra One");
        info.string_agency_id.set("88");
        PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
        term.string_term_id.set("815");
        info.rpt_msg_mix_course_term.add(term);
        rsp.msg_course_info.set(info);
        mServer.answer("/wns/eduapp.noauth.MixSingleCourseInfo", rsp.toByteArray());
    }

    @Test
    public void pageNameOpensDetailThatShowsTheServersCourse() {
        answerCourse();
        Pbcoursetasklist.CourseTaskListRsp list = new Pbcoursetasklist.CourseTaskListRsp();
        list.uint32_is_end.set(1);
        PbCourseGeneral.MixCourseLessonItem lesson = new PbCourseGeneral.MixCourseLessonItem();
        lesson.string_name.set("Counting");
        list.rpt_msg_lesson_item.add(lesson);
        mServer.answer("/wns/eduapp.noauth.CourseTaskList", list.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/coursedetail?courseid=4711"));
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), started.getComponent().getClassName());

        final CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, started).setup().get();
        final LoadingPageLayoutView loading = detail.findViewById(R.id.loading_page);
        assertTrue(TestChannelServer.waitFor(() -> loading.getPageState() == LoadingPageLayoutView.PageState.Invisible));
        PbCourseInfo.MixSingleCourseInfoReq req = new PbCourseInfo.MixSingleCourseInfoReq();
        try {
            req.mergeFrom(mServer.request("/wns/eduapp.noauth.MixSingleCourseInfo").getBody().readByteArray());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertEquals("4711", req.string_course_id.get());

        // The catalogue's lesson row: its number and name in one row, on screen above the bottom bar.
        assertTrue(TestChannelServer.waitFor(() -> {
            TextView name = detail.findViewById(R.id.title_lessonname);
            return name != null && "Counting".contentEquals(name.getText()) && name.getHeight() > 0;
        }));
        int[] name = new int[2];
        detail.findViewById(R.id.title_lessonname).getLocationOnScreen(name);
        int[] index = new int[2];
        detail.findViewById(R.id.title_lessonindex).getLocationOnScreen(index);
        int[] bar = new int[2];
        detail.findViewById(R.id.course_detail_bottom_container).getLocationOnScreen(bar);
        assertTrue(index[0] < name[0] && Math.abs(index[1] - name[1]) < detail.findViewById(R.id.title_lessonname).getHeight());
        assertTrue(name[1] + detail.findViewById(R.id.title_lessonname).getHeight() <= bar[1]);
    }

    /** A failed "load more" gives the catalogue's footer its load-more word back, to be tapped again. */
    @Test
    public void failedLoadMoreShowsLoadMoreAgain() {
        answerCourse();
        Pbcoursetasklist.CourseTaskListRsp list = new Pbcoursetasklist.CourseTaskListRsp();
        PbCourseGeneral.MixCourseLessonItem lesson = new PbCourseGeneral.MixCourseLessonItem();
        lesson.string_name.set("Counting");
        list.rpt_msg_lesson_item.add(lesson);
        final AtomicInteger pages = new AtomicInteger();
        mServer.answer("/wns/eduapp.noauth.CourseTaskList", request -> pages.incrementAndGet() == 1
                ? new MockResponse().setBody(new Buffer().write(list.toByteArray()))
                : new MockResponse().setResponseCode(500));

        Intent intent = new Intent(AppRunTime.getApplicationContext(), CourseDetailActivity.class).putExtra("courseid", "4711");
        final CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        assertTrue(TestChannelServer.waitFor(() -> detail.findViewById(R.id.title_lessonname) != null));
        final View more = detail.findViewById(R.id.load_more_txt);
        more.performClick();
        assertEquals(View.GONE, more.getVisibility());
        assertTrue(TestChannelServer.waitFor(() -> pages.get() == 2 && more.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, detail.findViewById(R.id.detail_load_more_layout).getVisibility());
    }
}
