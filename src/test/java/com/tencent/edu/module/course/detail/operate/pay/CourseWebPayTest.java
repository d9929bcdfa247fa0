package com.tencent.edu.module.course.detail.operate.pay;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * With the default config (no pay_config from the server, which PayConfig reads once a process, hence
 * apart from CoursePayTest): the buy button opens the web pay page for the course and its term in the pay
 * dialog, and nothing is paid from the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseWebPayTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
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
    public void buyOpensTheWebPayPageForCourseAndTerm() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        PbCourseInfo.MixSingleCourseInfoRsp course = new PbCourseInfo.MixSingleCourseInfoRsp();
        course.uint32_is_set_phone.set(1);
        PbCourseGeneral.MixCourseDetailInfo info = new PbCourseGeneral.MixCourseDetailInfo();
        info.string_course_name.set("Algebra One");
        info.string_agency_id.set("88");
        info.uint32_course_pay_type.set(2);
        info.uint32_course_price.set(1990);
        PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
        term.string_term_id.set("815");
        term.uint32_term_price.set(1990);
        term.uint64_sign_time_end.set(now + 30 * 86400);
        term.uint64_time_end.set(now + 60 * 86400);
        info.rpt_msg_mix_course_term.add(term);
        course.msg_course_info.set(info);
        mServer.answer("/wns/eduapp.auth.MixSingleCourseInfo", course.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/coursedetail?courseid=4711"));
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        AppRunTime.getInstance().setCurrentActivity(detail);
        final LoadingPageLayoutView loading = detail.findViewById(R.id.loading_page);
        assertTrue(TestChannelServer.waitFor(() -> loading.getPageState() == LoadingPageLayoutView.PageState.Invisible));
        // Past the double-tap guard, measured from the (test) clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.apply_course_btn).performClick();

        Dialog payPage = ShadowDialog.getLatestDialog();
        assertTrue(payPage.isShowing());
        final WebView web = (WebView) ((CourseWebView) payPage.findViewById(R.id.pay_dialog_view)).getView();
        assertTrue(TestChannelServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.course-pay.example/h5pay.html?course_id=4711&term_id=815"));
        assertNull(mServer.request("/wns/eduapp.auth.GetPayTokenForApp"));
    }
}
