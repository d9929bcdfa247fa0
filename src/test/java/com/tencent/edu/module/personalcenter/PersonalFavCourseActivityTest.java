package com.tencent.edu.module.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.R;
import com.tencent.pbfavcourselist.pbfavcourselist;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * K6: the favourites screen of the personal center asks the server for the first page of favourite
 * courses (MyFavMixCourseList) and shows the empty note when there are none.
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
    }
}
