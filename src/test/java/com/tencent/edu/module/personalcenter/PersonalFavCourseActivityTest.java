package com.tencent.edu.module.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.common.imageloader.ImageLoaderCenter;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.personalcenter.widget.FavCourseListView;
import com.tencent.edutea.R;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourserecord.pbcourserecord;
import com.tencent.pbdelcourserecord.pbdelcourserecord;
import com.tencent.pbfavcourselist.pbfavcourselist;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The favourites screen of the personal center asks the server for the first page of favourite
 * courses (MyFavMixCourseList) and shows the empty note in the list's place when there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFavCourseActivityTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    @Test
    public void favouritesAreFetchedAndNoneShowsTheEmptyNote() throws Exception {
        pbfavcourselist.MyFavMixCourseListRsp rsp = new pbfavcourselist.MyFavMixCourseListRsp();
        rsp.uint32_is_end.set(1);
        mServer.answer("/wns/eduapp.auth.MyFavMixCourseList", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalFavCourseActivity.startPersonalFavCourseActivity(current);
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(PersonalFavCourseActivity.class.getName(), started.getComponent().getClassName());

        PersonalFavCourseActivity page = Robolectric.buildActivity(PersonalFavCourseActivity.class, started).setup().get();
        final LoadingPageLayoutView loading = page.findViewById(R.id.loading_page);
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(
                () -> loading.getPageState() == LoadingPageLayoutView.PageState.Empty));
        pbfavcourselist.MyFavMixCourseListReq req = new pbfavcourselist.MyFavMixCourseListReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.MyFavMixCourseList").getBody().readByteArray());
        assertEquals(1, req.uint32_pageno.get());
        // The empty note fills the list's place, and the manage bar stays hidden until manage mode.
        assertEquals(page.findViewById(R.id.fav_course_listview).getHeight(), loading.getHeight());
        assertEquals(View.GONE, page.findViewById(R.id.list_manage_view).getVisibility());
    }

    /** The learning records list a live lesson as one row, its name beside its begin time. */
    @Test
    public void learningRecordsShowALessonInOneRow() throws Exception {
        pbcourserecord.StudyRecordRsp rsp = new pbcourserecord.StudyRecordRsp();
        rsp.uint32_is_end.set(1);
        pbcourserecord.StudyRecordRsp.LiveRecord lesson = new pbcourserecord.StudyRecordRsp.LiveRecord();
        lesson.string_course_id.set("201");
        lesson.string_course_name.set("Algebra");
        lesson.string_lesson_name.set("Fractions");
        lesson.uint32_lessons_count.set(12);
        lesson.uint32_lesson_index.set(1);
        lesson.uint64_record_time.set(System.currentTimeMillis() / 1000 - 3600);
        rsp.rpt_msg_live_record.add(lesson);
        mServer.answer("/wns/eduapp.auth.StudyRecord", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalLearningRecordActivity.startPersonalLearningRecordActivity(current, 1);
        PersonalLearningRecordActivity page = Robolectric.buildActivity(PersonalLearningRecordActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> {
            TextView name = page.findViewById(R.id.live_course_lesson_name_text);
            return name != null && name.getText().toString().endsWith("Fractions") && name.getHeight() > 0;
        }));
        View name = page.findViewById(R.id.live_course_lesson_name_text);
        View begin = page.findViewById(R.id.live_course_begin_time_text);
        assertTrue(name.getLeft() >= begin.getRight());
        assertTrue(name.getTop() < begin.getBottom());
    }

    /** A learning-records answer that cannot be read ends the loading of both record pages with the failure page. */
    @Test
    public void unreadableLearningRecordsShowTheFailurePage() throws Exception {
        // A body cut short inside its first field.
        mServer.answer("/wns/eduapp.auth.StudyRecord", new byte[]{0x0a, 0x05});

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalLearningRecordActivity.startPersonalLearningRecordActivity(current, 1);
        PersonalLearningRecordActivity page = Robolectric.buildActivity(PersonalLearningRecordActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        ViewGroup pager = page.findViewById(R.id.learning_record_tab_pager);
        List<LoadingPageLayoutView> loadings = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            loadings.add(pager.getChildAt(i).findViewById(R.id.loading_page));
        }
        assertEquals(2, loadings.size());
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> {
            for (LoadingPageLayoutView loading : loadings) {
                if (loading.getPageState() != LoadingPageLayoutView.PageState.LoadingFailed) {
                    return false;
                }
            }
            return true;
        }));
    }

    /** Confirming a long-press delete removes the record that was pressed, even if a refresh rebinds its row meanwhile. */
    @Test
    public void deleteRemovesThePressedRecordAfterARefresh() throws Exception {
        ImageLoaderCenter.initImageLoader(AppRunTime.getApplicationContext());
        final boolean[] refreshed = {false};
        mServer.answer("/wns/eduapp.auth.StudyRecord", request -> {
            pbcourserecord.StudyRecordRsp rsp = new pbcourserecord.StudyRecordRsp();
            rsp.uint32_is_end.set(1);
            pbcourserecord.StudyRecordRsp.VideoRecord video = new pbcourserecord.StudyRecordRsp.VideoRecord();
            video.string_course_id.set(refreshed[0] ? "402" : "401");
            video.string_course_name.set(refreshed[0] ? "Chemistry" : "Physics");
            video.uint64_record_time.set(System.currentTimeMillis() / 1000);
            rsp.rpt_msg_video_record.add(video);
            return new MockResponse().setBody(new Buffer().write(rsp.toByteArray()));
        });

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalLearningRecordActivity.startPersonalLearningRecordActivity(current, 1);
        PersonalLearningRecordActivity page = Robolectric.buildActivity(PersonalLearningRecordActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        assertTrue(TestChannelServer.waitFor(() -> {
            TextView name = page.findViewById(R.id.taped_course_name);
            return name != null && "Physics".contentEquals(name.getText());
        }));
        View row = page.findViewById(R.id.taped_course_name);
        while (!(row.getParent() instanceof ExpandableListView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        refreshed[0] = true;
        ((PullToRefreshExpandableListView) page.findViewById(R.id.taped_course_list_view)).setRefreshing();
        final TextView name = page.findViewById(R.id.taped_course_name);
        assertTrue(TestChannelServer.waitFor(() -> "Chemistry".contentEquals(name.getText())));
        dialog.findViewById(R.id.edu_dialog_right_btn).performClick();
        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/wns/eduapp.auth.DelStudyRecord") != null));
        pbdelcourserecord.DelStudyRecordReq req = new pbdelcourserecord.DelStudyRecordReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.DelStudyRecord").getBody().readByteArray());
        assertEquals("401", req.string_course_id.get());
    }

    /** A pull-down that fails keeps the favourites already shown and ends the refresh. */
    @Test
    public void failedPullDownKeepsTheFavouritesAndEndsTheRefresh() throws Exception {
        pbfavcourselist.MyFavMixCourseListRsp rsp = new pbfavcourselist.MyFavMixCourseListRsp();
        rsp.uint32_is_end.set(1);
        PbCourseGeneral.MixCourseSimpleInfo course = new PbCourseGeneral.MixCourseSimpleInfo();
        course.string_course_id.set("301");
        course.string_name.set("Geometry");
        rsp.rpt_msg_courseinfo.add(course);
        final boolean[] down = {false};
        mServer.answer("/wns/eduapp.auth.MyFavMixCourseList", request -> down[0]
                ? new MockResponse().setResponseCode(503) : new MockResponse().setBody(new Buffer().write(rsp.toByteArray())));

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalFavCourseActivity.startPersonalFavCourseActivity(current);
        PersonalFavCourseActivity page = Robolectric.buildActivity(PersonalFavCourseActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        final LoadingPageLayoutView loading = page.findViewById(R.id.loading_page);
        final PullToRefreshListView list = page.findViewById(R.id.fav_course_list_view);
        assertTrue(TestChannelServer.waitFor(() -> loading.getPageState() == LoadingPageLayoutView.PageState.Invisible));

        down[0] = true;
        int requests = mServer.requests().size();
        list.setRefreshing();
        assertTrue(TestChannelServer.waitFor(() -> mServer.requests().size() > requests && !list.isRefreshing()));
        assertEquals(1, ((FavCourseListView) page.findViewById(R.id.fav_course_listview)).getItemCount());
    }
}
