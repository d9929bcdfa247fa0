package com.tencent.edu.module.nextdegree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.R;
import com.tencent.pbcodingcollege.PbCodingCollege.GetCodingNodeTreeRequest;
import com.tencent.pbcodingcollege.PbCodingCollege.GetCodingNodeTreeResponse;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * K8: tencentedutea://startactivity/...NextDegreeTaskActivity?courseid=..&termid=.. opens the next-degree
 * catalogue; it asks for the course's node tree and lists its parts, chapters and lessons from the answer.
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
        GetCodingNodeTreeResponse.SubCourse subCourse = new GetCodingNodeTreeResponse.SubCourse();
        subCourse.task_list.add(task);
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
}
