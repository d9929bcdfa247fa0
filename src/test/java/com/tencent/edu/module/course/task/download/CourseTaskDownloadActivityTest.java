package com.tencent.edu.module.course.task.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.liulishuo.okdownload.OkDownloadProviderHack;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edutea.R;
import com.tencent.pbcoursecurrentlessonofterm.pbcoursecurrentlessonofterm;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The task list's download button opens the download picker with the term's tasks; ticking a task
 * and pressing download hands it to CourseDownloadManager, which builds it from the server's course
 * and task list.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTaskDownloadActivityTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        OkDownloadProviderHack.initContext();
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    @Test
    public void chosenTaskIsHandedToTheDownloadManager() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        PbCourseInfo.MixSingleCourseInfoRsp course = new PbCourseInfo.MixSingleCourseInfoRsp();
        PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
        term.string_term_id.set("815");
        term.uint64_time_end.set(now + 30 * 86400);
        PbCourseGeneral.MixCourseDetailInfo info = new PbCourseGeneral.MixCourseDetailInfo();
        info.string_course_name.set("Algebra One");
        info.string_agency_id.set("88");
        info.rpt_msg_mix_course_term.add(term);
        course.msg_course_info.set(info);
        mServer.answer("/wns/eduapp.noauth.MixSingleCourseInfo", course.toByteArray());
        mServer.answer("/wns/eduapp.auth.MixCourseCurrentLessonOfTerm",
                new pbcoursecurrentlessonofterm.MixCourseCurrentLessonOfTermRsp().toByteArray());
        PbCourseGeneral.MixCourseLessonItem lesson = new PbCourseGeneral.MixCourseLessonItem();
        lesson.uint32_id.set(1);
        lesson.string_name.set("Lesson one");
        PbCourseGeneral.CourseChapterInfo chapter = new PbCourseGeneral.CourseChapterInfo();
        chapter.uint32_id.set(7);
        chapter.string_name.set("Chapter one");
        lesson.course_chapter_info.set(chapter);
        PbCourseGeneral.MixCourseLessonItem.TaskInfo taskInfo = new PbCourseGeneral.MixCourseLessonItem.TaskInfo();
        taskInfo.string_task_id.set("901");
        taskInfo.string_task_name.set("Handout");
        PbCourseGeneral.FileInfo file = new PbCourseGeneral.FileInfo();
        file.uint32_file_id.set(31);
        file.string_file_name.set("handout.pdf");
        file.string_file_url.set(mServer.url("/files/handout.pdf"));
        PbCourseGeneral.MixCourseLessonItem.MaterialTask material = new PbCourseGeneral.MixCourseLessonItem.MaterialTask();
        material.msg_taskInfo.set(taskInfo);
        material.msg_fileInfo.set(file);
        lesson.material_task.add(material);
        Pbcoursetasklist.CourseTaskListRsp list = new Pbcoursetasklist.CourseTaskListRsp();
        list.uint32_is_end.set(1);
        list.rpt_msg_lesson_item.add(lesson);
        mServer.answer("/wns/eduapp.noauth.CourseTaskList", list.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/coursetask?courseid=4711&termid=815"));
        CourseTaskActivity task = Robolectric.buildActivity(CourseTaskActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        final LoadingPageLayoutView loading = task.findViewById(R.id.loading_page);
        assertTrue(TestChannelServer.waitFor(() -> loading.getPageState() == LoadingPageLayoutView.PageState.Invisible));
        task.findViewById(R.id.tool_bar_download).performClick();
        Intent started = shadowOf(task).getNextStartedActivity();
        assertEquals(CourseTaskDownloadActivity.class.getName(), started.getComponent().getClassName());

        CourseTaskDownloadActivity picker = Robolectric.buildActivity(CourseTaskDownloadActivity.class, started).setup().get();
        CourseTaskDownloadListView listView = picker.findViewById(R.id.download_listview);
        ListView rows = listView.getRefreshableView();
        int taskRow = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getAdapter().getView(i, null, rows) instanceof DownloadTaskItemView) {
                taskRow = i;
            }
        }
        assertTrue("no task row", taskRow >= 0);
        View row = rows.getAdapter().getView(taskRow, null, rows);
        rows.performItemClick(row, taskRow, 0);
        View download = picker.findViewById(R.id.download_btn);
        assertTrue(download.isEnabled());
        download.performClick();

        assertTrue(picker.isFinishing());
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return CourseDownloadManager.getInstance().getTaskWithTaskId("901") != null;
        }));
        DownloadTask added = CourseDownloadManager.getInstance().getTaskWithTaskId("901");
        assertNotNull(added);
        assertEquals("815", added.getTermId());
        assertEquals("Handout", added.getTaskName());
    }
}
