package com.tencent.edu.module.course.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.widget.CourseTaskLessonItemView;
import com.tencent.edu.module.course.task.widget.CourseTaskListView;
import com.tencent.edu.module.course.task.widget.TaskOfLessonItemView;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivityTest;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edutea.R;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

/**
 * tencentedutea://openpage/coursetask?courseid=..&termid=.. opens the task list page; it asks for the
 * course, the current lesson and the term's task list, and hides its loading cover once all three came;
 * then the cover is at the top, the lesson is seen in the list below it and the bottom bar is at the bottom.
 * Turning the phone while a video plays keeps the page and shows the video in full screen.
 */
@RunWith(RobolectricTestRunner.class)
// The app keeps the network type and the last network check in statics stamped with the real clock,
// so the tests that tap through the network check run in a fixed order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CourseTaskActivityTest {

    private TestChannelServer mServer;
    private ActivityController<CourseTaskActivity> mController;
    private MockWebServer mReplay;

    @BeforeClass
    public static void loadNoNativeLibraries() {
        // The ARM libraries are ARM-only: hand in a loader that loads nothing before the VOD SDK does.
        ARMLibLoaderMgr.loadLibrariesOnce(name -> {
        });
    }

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        // What the splash screen does before any other screen opens.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
    }

    @After
    public void tearDown() throws Exception {
        if (mController != null) {
            // the page's observers of app-wide events go with it
            mController.pause().stop().destroy();
        }
        if (mReplay != null) {
            EduMediaPlayer.getInstance().stop();
            mReplay.shutdown();
        }
        mServer.stop();
    }

    @Test
    public void pageNameOpensTaskListThatLoadsTheTerm() throws Exception {
        answerTerm();
        CourseTaskActivity task = open();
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

        // The lesson row is laid out between the cover (top view) and the bottom bar, which sits at
        // the page's bottom, and the sticky row covers no more than a row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View page = task.findViewById(android.R.id.content);
        View top = task.findViewById(R.id.course_task_top_view);
        View bar = task.findViewById(R.id.course_task_bottom_view);
        View sticky = task.findViewById(R.id.course_task_sticky_view);
        ListView rows = ((CourseTaskListView) task.findViewById(R.id.course_task_list)).getRefreshableView();
        View lessonRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof CourseTaskLessonItemView) {
                lessonRow = rows.getChildAt(i);
            }
        }
        assertNotNull("no lesson row laid out", lessonRow);
        TextView title = lessonRow.findViewById(R.id.item_coursetask_lesson_title_txt);
        assertEquals("Lesson one", title.getText().toString());
        assertTrue(task.findViewById(R.id.task_cover_layout).getHeight() > 0);
        assertEquals(page.getHeight(), bottomOf(bar));
        assertTrue(bar.getHeight() > 0 && bar.getHeight() < page.getHeight() / 4);
        assertTrue(topOf(title) >= bottomOf(top) && bottomOf(title) <= topOf(bar));
        assertTrue(sticky.getVisibility() != View.VISIBLE || sticky.getHeight() <= lessonRow.getHeight());
    }

    /**
     * Turning the phone while a video plays: the player asks for landscape, and the turn keeps the
     * page and puts its top view, the video, in full screen.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void turningThePhoneShowsTheSamePagesVideoInFullScreen() throws Exception {
        // on Wi-Fi, so the video plays without asking about mobile data; auto-rotate on
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        mReplay = FullScreenPlayActivityTest.startReplayServer();
        answerTerm();
        CourseTaskActivity task = open();
        // a user looks at the list a moment before tapping the video; the network type an earlier case
        // read and its last network check are kept for up to a second of the real clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1000);
        findTask(task.findViewById(R.id.course_task_list)).performClick();
        FullScreenPlayActivityTest.awaitState(PlayerState.State_Running);

        // held sideways, top to the left
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).setTimestamp(1).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, task.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("w891dp-h411dp-land-xxhdpi");
        mController.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(task, mController.get());
        assertTrue(task.isFullScreen());
        View top = task.findViewById(R.id.course_task_top_view);
        assertEquals(task.getWindow().getDecorView().getWidth(), top.getWidth());
        assertEquals(task.getWindow().getDecorView().getHeight(), top.getHeight());
    }

    /** An exam with 199 of its 200 questions answered is shown as unfinished, with the count answered. */
    @Test
    public void nearlyAnsweredExamIsNotShownAsFinished() throws Exception {
        answerTerm();
        PbCourseGeneral.MixCourseLessonItem.TaskInfo taskInfo = new PbCourseGeneral.MixCourseLessonItem.TaskInfo();
        taskInfo.string_task_id.set("902");
        taskInfo.string_task_name.set("Quiz");
        PbCourseGeneral.MixCourseLessonItem.ExamTask exam = new PbCourseGeneral.MixCourseLessonItem.ExamTask();
        exam.msg_taskInfo.set(taskInfo);
        exam.uint32_complete_cout.set(199);
        PbCourseGeneral.ExamInfo examInfo = new PbCourseGeneral.ExamInfo();
        examInfo.uint64_exam_count.set(200);
        exam.msg_examInfo.set(examInfo);
        PbCourseGeneral.MixCourseLessonItem lesson = new PbCourseGeneral.MixCourseLessonItem();
        lesson.string_name.set("Lesson one");
        lesson.exam_task.add(exam);
        Pbcoursetasklist.CourseTaskListRsp list = new Pbcoursetasklist.CourseTaskListRsp();
        list.uint32_is_end.set(1);
        list.rpt_msg_lesson_item.add(lesson);
        mServer.answer("/wns/eduapp.noauth.CourseTaskList", list.toByteArray());
        CourseTaskActivity task = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View row = findTask(task.findViewById(R.id.course_task_list));
        assertNotNull("no task row laid out", row);
        TextView info = row.findViewById(R.id.task_sub_txt);
        assertEquals("200题  已完成199题", info.getText().toString());
    }

    /** A live task that comes without its course info opens the classroom with the task's own course and term. */
    @Test
    public void liveTaskWithoutCourseInfoOpensTheClassroom() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        answerTerm();
        CourseTaskActivity task = open();
        LiveTaskItemInfo live = new LiveTaskItemInfo();
        live.courseId = "4711";
        live.termID = "815";
        live.taskId = "903";
        Bundle click = new Bundle();
        click.putSerializable("key_task_info", live);

        EventMgr.getInstance().notify("ev_course_task_item_click", click);
        shadowOf(Looper.getMainLooper()).idle();

        // the page may also have sent the user on to the login or home page; the classroom is among them
        Intent started;
        do {
            started = shadowOf(task).getNextStartedActivity();
        } while (started != null && !started.hasExtra(ClassroomParameter.KEY_REQUEST_INFO_BUNDLE));
        assertNotNull("no classroom started", started);
        RequestInfo request = ClassroomParameter.fromBundle(started.getBundleExtra(ClassroomParameter.KEY_REQUEST_INFO_BUNDLE));
        assertEquals("4711", request.mCourseId);
        assertEquals("815", request.mTermId);
    }

    private static View findTask(View view) {
        if (view instanceof TaskOfLessonItemView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findTask(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The course, its current lesson and the term's task list: one lesson with one recorded video task. */
    private void answerTerm() {
        // the course's classes run till 2038, so its tasks open
        PbCourseGeneral.MixCourseDetailInfo info = new PbCourseGeneral.MixCourseDetailInfo();
        info.uint32_end_class_time.set(Integer.MAX_VALUE);
        PbCourseInfo.MixSingleCourseInfoRsp course = new PbCourseInfo.MixSingleCourseInfoRsp();
        course.msg_course_info.set(info);
        mServer.answer("/wns/eduapp.noauth.MixSingleCourseInfo", course.toByteArray());
        mServer.answer("/wns/eduapp.auth.MixCourseCurrentLessonOfTerm",
                new pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp().toByteArray());
        PbCourseGeneral.MixCourseLessonItem lesson = new PbCourseGeneral.MixCourseLessonItem();
        lesson.string_name.set("Lesson one");
        PbCourseGeneral.MixCourseLessonItem.TaskInfo taskInfo = new PbCourseGeneral.MixCourseLessonItem.TaskInfo();
        taskInfo.string_task_id.set("901");
        taskInfo.string_task_name.set("Recorded talk");
        PbCourseGeneral.MixCourseLessonItem.VideoRecordTask video = new PbCourseGeneral.MixCourseLessonItem.VideoRecordTask();
        video.msg_taskInfo.set(taskInfo);
        video.string_txcloud_fileid.set("5285890799999");
        lesson.videorecord_task.add(video);
        Pbcoursetasklist.CourseTaskListRsp list = new Pbcoursetasklist.CourseTaskListRsp();
        list.uint32_is_end.set(1);
        list.rpt_msg_lesson_item.add(lesson);
        mServer.answer("/wns/eduapp.noauth.CourseTaskList", list.toByteArray());
    }

    /** Opens the task list page by its page name from the app's current screen and waits for the term. */
    private CourseTaskActivity open() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/coursetask?courseid=4711&termid=815"));
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(CourseTaskActivity.class.getName(), started.getComponent().getClassName());

        mController = Robolectric.buildActivity(CourseTaskActivity.class, started).setup();
        final LoadingPageLayoutView loading = mController.get().findViewById(R.id.loading_page);
        assertTrue(TestChannelServer.waitFor(
                () -> loading.getPageState() == LoadingPageLayoutView.PageState.Invisible));
        return mController.get();
    }

    private static int topOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int bottomOf(View view) {
        return topOf(view) + view.getHeight();
    }
}
