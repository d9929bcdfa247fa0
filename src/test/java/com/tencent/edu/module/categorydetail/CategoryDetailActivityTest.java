package com.tencent.edu.module.categorydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edu.module.categorydetail.coursefilter.widget.CourseFilterGridView;
import com.tencent.edu.module.categorydetail.coursefilter.widget.CourseFilterLabelView;
import com.tencent.edu.module.categorydetail.courselist.CommonCourseListView;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pbcategorylabel.PbCategoryLabel;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbsearchlist.SearchList;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * tencentedutea://openpage/categorydetail?key=.. opens the course list, which searches the server for
 * that key (QuerySearchList) and leaves its loading state when the answer came; the institutions and courses
 * found fill the list under the toolbar in rows of their own, within a phone's first screen, and the filter button
 * opens the filter grid in the drawer. A failed search shows the failure page over the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        // What the splash screen does before any other screen opens.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        // Logged in, as every screen but the login one needs.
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
    public void pageNameWithKeySearchesTheServer() throws Exception {
        mServer.answer("/wns/eduapp.auth.QuerySearchList", new SearchList.QuerySearchListRsp().toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/categorydetail?key=algebra"));
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), started.getComponent().getClassName());

        CategoryDetailActivity page = Robolectric.buildActivity(CategoryDetailActivity.class, started).setup().get();
        final LoadingPageLayoutView loading = page.findViewById(R.id.loading_page);
        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/wns/eduapp.auth.QuerySearchList") != null
                && loading.getPageState() != LoadingPageLayoutView.PageState.Loading));
        SearchList.QuerySearchListReq req = new SearchList.QuerySearchListReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.QuerySearchList").getBody().readByteArray());
        assertEquals("algebra", req.string_key.get());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void foundCoursesFillTheListUnderTheToolbarAndTheFilterOpensInTheDrawer() throws Exception {
        SearchList.QuerySearchListRsp rsp = new SearchList.QuerySearchListRsp();
        for (int i = 1; i <= 2; i++) {
            PbCourseGeneral.MixCourseDetailInfo course = new PbCourseGeneral.MixCourseDetailInfo();
            course.string_course_id.set("10" + i);
            course.string_course_name.set("Algebra lesson " + i);
            course.uint32_course_price.set(990);
            course.uint32_apply_number.set(25 * i);
            course.uint32_icon_tag.set(7);
            rsp.rsp_mix_course.rpt_msg_courseinfo.add(course);
        }
        PbCourseGeneral.AgencyInfo agency = new PbCourseGeneral.AgencyInfo();
        agency.string_agency_name.set("Algebra School");
        rsp.rsp_agency.rpt_msg_agencyinfo.add(agency);
        rsp.rsp_agency.uint32_is_end.set(1);
        rsp.rsp_agency.setHasFlag(true);
        rsp.rsp_mix_course.uint32_total_num.set(2);
        rsp.rsp_mix_course.uint32_is_end.set(1);
        rsp.rsp_mix_course.setHasFlag(true);
        mServer.answer("/wns/eduapp.auth.QuerySearchList", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/categorydetail?key=algebra"));
        final CategoryDetailActivity page = Robolectric.buildActivity(CategoryDetailActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        final CommonCourseListView list = page.findViewById(R.id.courselistview);
        assertTrue(TestChannelServer.waitFor(() -> list.getCourseCount() == 2));
        // The next frame lays the list out under the toolbar; its rows show the courses found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.getHeight() > 0);
        ListView rows = list.getRefreshableView();
        boolean shown = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown |= findText(rows.getAdapter().getView(i, null, rows), "Algebra lesson 2");
        }
        assertTrue(shown);
        // The institution and the first course are rows of their own, laid out within the list's first screen.
        assertTrue(rowInView(rows, "Algebra School"));
        assertTrue(rowInView(rows, "Algebra lesson 1"));
        // A paid course's row tells how many bought it.
        assertTrue(rowInView(rows, "25" + page.getString(R.string.courselist_signup_buy_tips)));

        page.findViewById(R.id.btnfiltercourse).performClick();
        assertTrue(page.filterDrawer.getChildAt(0) instanceof CourseFilterGridView);
        assertEquals(View.VISIBLE, page.filterDrawer.getChildAt(0).getVisibility());
    }

    @Test
    public void failedSearchShowsTheFailurePage() throws Exception {
        SearchList.QuerySearchListRsp rsp = new SearchList.QuerySearchListRsp();
        rsp.head.uint32_result.set(1);
        rsp.head.setHasFlag(true);
        mServer.answer("/wns/eduapp.auth.QuerySearchList", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/categorydetail?key=algebra"));
        CategoryDetailActivity page = Robolectric.buildActivity(CategoryDetailActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        final LoadingPageLayoutView loading = page.findViewById(R.id.loading_page);
        assertTrue(TestChannelServer.waitFor(() -> loading.getPageState() == LoadingPageLayoutView.PageState.LoadingFailed));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The failure page lies over the category page, as large as it, and its note has room.
        View failed = page.findViewById(R.id.loading_page_failed_layout);
        assertTrue(failed.isShown() && failed.getHeight() > 0);
        assertEquals(page.findViewById(R.id.category_page).getHeight(), loading.getHeight());
    }

    /** A header whose tags were all unselected adds nothing to the label string sent with the filter. */
    @Test
    public void unselectedHeaderLeavesNoCommaInTheLabelString() {
        PbCategoryLabel.GetCategoryLabelRsp rsp = new PbCategoryLabel.GetCategoryLabelRsp();
        for (int i = 1; i <= 2; i++) {
            PbCategoryLabel.CategoryLabelTagsInfo tag = new PbCategoryLabel.CategoryLabelTagsInfo();
            tag.id.set(i);
            tag.tags_name.set("tag" + i);
            PbCategoryLabel.CategoryLabelInfo header = new PbCategoryLabel.CategoryLabelInfo();
            // "a" comes before "b" in the view's map of headers.
            header.label.set(i == 1 ? "a" : "b");
            header.tags_info.add(tag);
            rsp.label_info.add(header);
        }
        mServer.answer("/wns/eduapp.auth.GetCategoryLabel", rsp.toByteArray());
        final FilterDataMgr.CategoryInfo category = new FilterDataMgr.CategoryInfo();
        category.level0Id = 3;
        FilterDataMgr.getInstance().getTagData(category);
        assertTrue(TestChannelServer.waitFor(() -> FilterDataMgr.getInstance().hasLabelData(category)));

        CourseFilterLabelView labels = new CourseFilterLabelView(Robolectric.buildActivity(Activity.class).setup().get());
        labels.updateView(category);
        labels.handleLabelSelected(1, true);
        labels.handleLabelSelected(1, false);
        labels.handleLabelSelected(2, true);
        assertEquals("[[\"tag2\"]]&mt=3&st=0&tt=0", labels.getLabelString());
    }

    /** The list's laid-out row showing the text lies wholly within the list. */
    private static boolean rowInView(ListView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (findText(row, text)) {
                return row.getHeight() > 0 && row.getTop() >= 0 && row.getBottom() <= rows.getHeight();
            }
        }
        return false;
    }

    private static boolean findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
