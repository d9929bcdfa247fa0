package com.tencent.edu.module.institutiondetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.R;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbsearchlist.SearchList;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "more institutions" list (no page name in the code; search results open it through
 * startInstitutionDetailActivity) asks the server for the key's agencies (QuerySearchList) and shows
 * each agency's name, rate and course count.
 */
@RunWith(RobolectricTestRunner.class)
public class InstitutionDetailActivityTest {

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

    @Test
    public void searchedAgenciesAreLoadedAndShown() throws Exception {
        SearchList.QuerySearchListRsp rsp = new SearchList.QuerySearchListRsp();
        PbCourseGeneral.AgencyInfo agency = new PbCourseGeneral.AgencyInfo();
        agency.string_agency_id.set("88");
        agency.string_agency_name.set("Algebra School");
        agency.uint32_agency_course_num.set(12);
        agency.good_score.set(95);
        SearchList.QueryAgencyRsp agencies = new SearchList.QueryAgencyRsp();
        agencies.uint32_is_end.set(1);
        agencies.rpt_msg_agencyinfo.add(agency);
        rsp.rsp_agency.set(agencies);
        mServer.answer("/wns/eduapp.noauth.QuerySearchList", rsp.toByteArray());

        Activity results = Robolectric.buildActivity(Activity.class).setup().get();
        InstitutionDetailActivity.startInstitutionDetailActivity(results, "algebra");
        Intent started = shadowOf(results).getNextStartedActivity();
        InstitutionDetailActivity page = Robolectric.buildActivity(InstitutionDetailActivity.class, started).setup().get();

        final LoadingPageLayoutView loading = page.findViewById(R.id.loading_page);
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(
                () -> loading.getPageState() == LoadingPageLayoutView.PageState.Invisible));
        SearchList.QuerySearchListReq req = new SearchList.QuerySearchListReq();
        req.mergeFrom(mServer.request("/wns/eduapp.noauth.QuerySearchList").getBody().readByteArray());
        assertEquals("algebra", req.string_key.get());

        ListView list = ((PullToRefreshListView) page.findViewById(R.id.institutionlistview)).getRefreshableView();
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Algebra School", ((TextView) row.findViewById(R.id.institution_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.course_num)).getText().toString().startsWith("12"));
        assertTrue(((TextView) row.findViewById(R.id.average_rate)).getText().toString().endsWith("95%"));
    }

    @Test
    public void emptyLaterPageKeepsTheShownAgencies() throws Exception {
        SearchList.QuerySearchListRsp rsp = new SearchList.QuerySearchListRsp();
        PbCourseGeneral.AgencyInfo agency = new PbCourseGeneral.AgencyInfo();
        agency.string_agency_id.set("88");
        agency.string_agency_name.set("Algebra School");
        SearchList.QueryAgencyRsp agencies = new SearchList.QueryAgencyRsp();
        agencies.uint32_is_end.set(0);
        agencies.rpt_msg_agencyinfo.add(agency);
        rsp.rsp_agency.set(agencies);
        mServer.answer("/wns/eduapp.noauth.QuerySearchList", rsp.toByteArray());

        Activity results = Robolectric.buildActivity(Activity.class).setup().get();
        InstitutionDetailActivity.startInstitutionDetailActivity(results, "algebra");
        Intent started = shadowOf(results).getNextStartedActivity();
        InstitutionDetailActivity page = Robolectric.buildActivity(InstitutionDetailActivity.class, started).setup().get();
        final LoadingPageLayoutView loading = page.findViewById(R.id.loading_page);
        final PullToRefreshListView pullView = page.findViewById(R.id.institutionlistview);
        assertTrue(TestChannelServer.waitFor(
                () -> loading.getPageState() == LoadingPageLayoutView.PageState.Invisible));

        // the next page is empty and the last one
        SearchList.QuerySearchListRsp emptyRsp = new SearchList.QuerySearchListRsp();
        SearchList.QueryAgencyRsp noAgencies = new SearchList.QueryAgencyRsp();
        noAgencies.uint32_is_end.set(1);
        emptyRsp.rsp_agency.set(noAgencies);
        mServer.answer("/wns/eduapp.noauth.QuerySearchList", emptyRsp.toByteArray());

        // pull up
        long now = SystemClock.uptimeMillis();
        float bottom = pullView.getHeight() * 0.9f;
        float top = pullView.getHeight() * 0.1f;
        pullView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        pullView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, (bottom + top) / 2, 0));
        pullView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, top, 0));
        pullView.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, top, 0));
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(
                () -> pullView.getMode() == PullToRefreshBase.Mode.PULL_FROM_START));

        assertEquals(LoadingPageLayoutView.PageState.Invisible, loading.getPageState());
        ListView list = pullView.getRefreshableView();
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
