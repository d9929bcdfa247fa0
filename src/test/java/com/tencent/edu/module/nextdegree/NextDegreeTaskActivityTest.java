package com.tencent.edu.module.nextdegree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.codingschool.CodingSchollCourseTaskActivity;
import com.tencent.edu.module.nextdegree.bean.WebVideoBean;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pbcodingcollege.PbCodingCollege.GetCodingNodeTreeRequest;
import com.tencent.pbcodingcollege.PbCodingCollege.GetCodingNodeTreeResponse;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcsccheckupdate.PbCSCCheckUpdate;
import com.tencent.stub.TestChannelServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * tencentedutea://startactivity/...NextDegreeTaskActivity?courseid=..&termid=.. opens the next-degree
 * catalogue; it asks for the course's node tree and lists its parts, chapters and lessons from the answer.
 * "Continue" opens the lesson page, whose player sits right below the bar and, when a video ends, names the next;
 * its full-screen button turns the same page to landscape.
 * tencentedutea://openpage/codingcoursetask?url=.. opens a coding-school page with its "more" button and loads
 * the url.
 */
@RunWith(RobolectricTestRunner.class)
public class NextDegreeTaskActivityTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    private static GetCodingNodeTreeResponse catalogue() {
        GetCodingNodeTreeResponse.TaskInfo task = new GetCodingNodeTreeResponse.TaskInfo();
        task.taid.set(5001);
        task.name.set("intro video");
        task.type.set(2);
        task.resid_list.set("vid-a");
        GetCodingNodeTreeResponse.TaskInfo next = new GetCodingNodeTreeResponse.TaskInfo();
        next.taid.set(5002);
        next.name.set("tags video");
        next.type.set(2);
        next.resid_list.set("vid-b");
        GetCodingNodeTreeResponse.SubCourse subCourse = new GetCodingNodeTreeResponse.SubCourse();
        subCourse.task_list.add(task);
        subCourse.task_list.add(next);
        GetCodingNodeTreeResponse.VirtualSubCourse chapter = new GetCodingNodeTreeResponse.VirtualSubCourse();
        chapter.vsc_id.set(101);
        chapter.vsc_name.set("Tags");
        chapter.sub_course_list.add(subCourse);
        GetCodingNodeTreeResponse.VirtualBigSubCourse big = new GetCodingNodeTreeResponse.VirtualBigSubCourse();
        big.virtual_sub_course_list.add(chapter);
        GetCodingNodeTreeResponse.VirtualChapter part = new GetCodingNodeTreeResponse.VirtualChapter();
        part.vch_id.set(11);
        part.vch_name.set("HTML");
        part.virtual_big_sub_course_list.add(big);
        GetCodingNodeTreeResponse.Chapter ch = new GetCodingNodeTreeResponse.Chapter();
        ch.ch_id.set(7);
        ch.virtual_chapter_list.add(part);
        GetCodingNodeTreeResponse.TermCourse term = new GetCodingNodeTreeResponse.TermCourse();
        term.term_id.set(2002);
        term.chapter_list.add(ch);
        GetCodingNodeTreeResponse.Course course = new GetCodingNodeTreeResponse.Course();
        course.cid.set(1001);
        course.course_name.set("Web");
        course.term_course.set(term);
        GetCodingNodeTreeResponse rsp = new GetCodingNodeTreeResponse();
        rsp.course.set(course);
        return rsp;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void catalogueListsTheLessonsOfTheAnswer() throws Exception {
        mServer.answer("/wns/eduapp.auth.GetCodingNodeTree", catalogue().toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://startactivity/"
                + NextDegreeTaskActivity.class.getName() + "?courseid=1001&termid=2002"));
        Intent started = shadowOf(current).getNextStartedActivity();

        final NextDegreeTaskActivity task = Robolectric.buildActivity(NextDegreeTaskActivity.class, started).setup().get();
        final LoadingPageLayoutView loading = task.findViewById(R.id.loading_page);
        final List<String> shown = new ArrayList<>();
        assertTrue(TestChannelServer.waitFor(() -> {
            shown.clear();
            texts(task.getWindow().getDecorView(), shown);
            return loading.getPageState() == LoadingPageLayoutView.PageState.Invisible && shown.contains("intro video");
        }));
        assertTrue(shown.toString(), shown.contains("1. Tags"));
        GetCodingNodeTreeRequest req = new GetCodingNodeTreeRequest();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.GetCodingNodeTree").getBody().readByteArray());
        assertEquals(1001, req.course_id.get());
        assertEquals(2002, req.term_id.get());
    }

    @Test
    public void lessonPageShowsItsPlayerBelowTheBarAndNamesTheNextLesson() throws Exception {
        NextDegreeSubTaskListActivity lesson = openLessonWithVideo().get();
        EventBus.getDefault().post(new EduEvent("ev_next_video_task", "5002"));
        // The video ends: the mask over the player names the lesson that plays next.
        EventMgr.getInstance().notify("ev_video_stopped", null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = lesson.findViewById(R.id.course_task_parent);
        assertEquals(0, content.getChildAt(0).getTop());
        TextView next = lesson.findViewById(R.id.tvCourseName);
        assertTrue(next.isShown());
        assertTrue(next.getHeight() > 0);
        assertTrue(next.getText().toString(), next.getText().toString().endsWith("tags video"));
    }

    /** The player's full-screen button asks for landscape; the turn keeps the lesson page and its player fills it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void fullScreenButtonTurnsTheSameLessonPageToLandscape() throws Exception {
        ActivityController<NextDegreeSubTaskListActivity> controller = openLessonWithVideo();
        NextDegreeSubTaskListActivity lesson = controller.get();
        View fullScreen = lesson.findViewById(R.id.fullscreen_layout);
        assertTrue(fullScreen.isShown());
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lesson.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("w891dp-h411dp-land-xxhdpi");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(lesson, controller.get());
        View player = lesson.findViewById(R.id.controller);
        assertEquals(lesson.getWindow().getDecorView().getWidth(), ((View) player.getParent()).getWidth());
    }

    /** Tapping a lesson without a video in the drawer before any video was shown opens it with no player shown. */
    @Test
    public void tappingALessonWithoutVideoBeforeAnyVideoOpensIt() {
        GetCodingNodeTreeResponse rsp = catalogue();
        rsp.course.get().term_course.get().chapter_list.get(0).virtual_chapter_list.get(0)
                .virtual_big_sub_course_list.get(0).virtual_sub_course_list.get(0)
                .sub_course_list.get(0).task_list.get(1).type.set(3);
        NextDegreeSubTaskListActivity lesson = openLesson(rsp).get();

        // The drawer's list: its head, then the chapter, then its two lessons; the second has no video.
        ExpandableListView drawer = lesson.findViewById(R.id.left_drawer);
        assertTrue(TestChannelServer.waitFor(() -> drawer.getExpandableListAdapter().getGroupCount() > 0));
        drawer.expandGroup(0);
        drawer.performItemClick(null, 3, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View first = ((ViewGroup) lesson.findViewById(R.id.course_task_parent)).getChildAt(0);
        assertTrue(first instanceof NextVideoPlayerView && !first.isShown());
    }

    /** Opens the lesson page by "continue" from the catalogue; the page says its lesson has a video. */
    private ActivityController<NextDegreeSubTaskListActivity> openLessonWithVideo() {
        ActivityController<NextDegreeSubTaskListActivity> lesson = openLesson(catalogue());
        // The player comes first, right below the bar.
        WebVideoBean video = new WebVideoBean();
        video.visibility = true;
        video.taskId = "5001";
        video.vid = "vid-a";
        EventBus.getDefault().post(new EduEvent("ev_video_visibility", video));
        shadowOf(Looper.getMainLooper()).idle();
        return lesson;
    }

    /** Opens the lesson page of task 5001 by "continue" from the given catalogue. */
    private ActivityController<NextDegreeSubTaskListActivity> openLesson(GetCodingNodeTreeResponse rsp) {
        rsp.latest_task_id.set(5001);
        rsp.latest_vsc_id.set(101);
        rsp.latest_vch_id.set(11);
        mServer.answer("/wns/eduapp.auth.GetCodingNodeTree", rsp.toByteArray());
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://startactivity/"
                + NextDegreeTaskActivity.class.getName() + "?courseid=1001&termid=2002"));
        final NextDegreeTaskActivity task = Robolectric.buildActivity(NextDegreeTaskActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        final View continueLearning = task.findViewById(R.id.btn_continue);
        assertTrue(TestChannelServer.waitFor(continueLearning::isShown));

        continueLearning.performClick();
        return Robolectric.buildActivity(
                NextDegreeSubTaskListActivity.class, shadowOf(task).getNextStartedActivity()).setup();
    }

    @Test
    public void codingSchoolPageOpensItsUrl() throws Exception {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        // What the home screen runs before anything is opened from it.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().HomePageDelayInitKernels();
        UserInfoMgr.getInstance().setAccountId("10001");
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig", null);
        assertTrue(TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser())));
        // The router opens a page's url only when the server's "operationwhitelist" config names its domain.
        PbCSCCheckUpdate.CSCItem whitelist = new PbCSCCheckUpdate.CSCItem();
        whitelist.string_csc_id.set("operationwhitelist");
        whitelist.uint32_csc_version.set(1);
        whitelist.string_csc_content.set("{\"csc\":{\"match\":\"[\\\"ke.qq.com\\\"]\"}}");
        whitelist.csc_content_type.set(2);
        PbCSCCheckUpdate.CSCCheckUpdateRsp config = new PbCSCCheckUpdate.CSCCheckUpdateRsp();
        config.rpt_msg_check_result.add(whitelist);
        mServer.answer("/wns/eduapp.auth.CSCCheckUpdate", config.toByteArray());
        CSCMgr.getInstance().checkUpdate("operationwhitelist");
        assertTrue(TestChannelServer.waitFor(() -> CSCMgr.getInstance().queryString("operationwhitelist", "match") != null));

        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/codingcoursetask?actionbarrightview=more&courseid=1001&url="
                + URLEncoder.encode("https://ke.qq.com/coding.html?cid=1001", "UTF-8")));
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(CodingSchollCourseTaskActivity.class.getName(), started.getComponent().getClassName());

        CodingSchollCourseTaskActivity page = Robolectric.buildActivity(CodingSchollCourseTaskActivity.class, started).setup().get();
        assertTrue(page.findViewById(R.id.btn_more).isShown());
        WebView view = (WebView) page.mWebView.getView();
        assertTrue(TestChannelServer.waitFor(() -> shadowOf(view).getLastLoadedUrl() != null));
        assertEquals("https://ke.qq.com/coding.html?cid=1001", shadowOf(view).getLastLoadedUrl());
    }

    /** A coding-school page with a favourite button shows, once the course came, whether it is a favourite. */
    @Test
    public void codingSchoolPageShowsCourseFavouriteState() {
        PbCourseGeneral.MixCourseDetailInfo info = new PbCourseGeneral.MixCourseDetailInfo();
        info.uint32_is_fav.set(1);
        PbCourseInfo.MixSingleCourseInfoRsp course = new PbCourseInfo.MixSingleCourseInfoRsp();
        course.msg_course_info.set(info);
        mServer.answer("/wns/eduapp.noauth.MixSingleCourseInfo", course.toByteArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodingSchollCourseTaskActivity.class)
                .putExtra("url", "https://ke.qq.com/coding.html?cid=1001")
                .putExtra("courseid", "1001")
                .putExtra("actionbarrightview", "fav_more");

        CodingSchollCourseTaskActivity page = Robolectric.buildActivity(CodingSchollCourseTaskActivity.class, intent).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) page.findViewById(R.id.action_bar_rightParent)).getChildAt(0);
        ImageView fav = (ImageView) buttons.getChildAt(0);
        assertTrue(TestChannelServer.waitFor(() -> shadowOf(fav.getDrawable()).getCreatedFromResId() == R.drawable.befav_icon));
    }
}
