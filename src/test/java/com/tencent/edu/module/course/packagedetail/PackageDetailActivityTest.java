package com.tencent.edu.module.course.packagedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.packagedetail.data.PackageUtil;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;
import com.tencent.pbcoursepackage.PbCoursePackage;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The package detail page asks the server for its package (GetCoursePackageDetailExtInfo with the
 * id it was opened with) and shows the failure page when the server reports an error; a package on sale
 * shows its name and its page, and buying it opens the web pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailActivityTest {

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
    public void packageIsFetchedAndAServerErrorShowsTheFailurePage() throws Exception {
        PbCoursePackage.GetCoursePackageDetailExtInfoRsp rsp = new PbCoursePackage.GetCoursePackageDetailExtInfoRsp();
        rsp.uint32_retCode.set(10);
        mServer.answer("/wns/eduapp.auth.GetCoursePackageDetailExtInfo", rsp.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        PackageDetailActivity.startPackageDetailActivity(current, "42", 1);
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(PackageDetailActivity.class.getName(), started.getComponent().getClassName());

        PackageDetailActivity page = Robolectric.buildActivity(PackageDetailActivity.class, started).setup().get();
        final LoadingPageLayoutView loading = page.findViewById(R.id.loading_page);
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(
                () -> loading.getPageState() == LoadingPageLayoutView.PageState.LoadingFailed));
        PbCoursePackage.GetCoursePackageDetailExtInfoReq req = new PbCoursePackage.GetCoursePackageDetailExtInfoReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.GetCoursePackageDetailExtInfo").getBody().readByteArray());
        assertEquals(42, req.uint32_package_id.get());
    }

    /** Rejecting a course in a package names the package of the course's term, not the course. */
    @Test
    public void rejectingACourseInAPackageNamesThePackage() throws Exception {
        mServer.answer("/wns/eduapp.auth.RejectCourseInPackage", new PbCoursePackage.OpCourseInPackageRsp().toByteArray());
        CourseInfo course = new CourseInfo();
        course.mCourseId = "4711";
        CourseInfo.TermInfo term = new CourseInfo.TermInfo();
        term.mPkgId = 42;
        course.mTermInfos = new CourseInfo.TermInfo[]{term};
        PackageUtil.rejectCourseInPackage(course, null);
        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/wns/eduapp.auth.RejectCourseInPackage") != null));
        PbCoursePackage.OpCourseInPackageReq req = new PbCoursePackage.OpCourseInPackageReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.RejectCourseInPackage").getBody().readByteArray());
        assertEquals(42, req.uint32_package_id.get());
        assertEquals(4711, req.uint32_course_id.get());
    }

    /** A package on sale (not yet ended) named "Algebra Pack", opened through the router. */
    private PackageDetailActivity openPackageOnSale() {
        PbCoursePackage.GetCoursePackageDetailExtInfoRsp rsp = new PbCoursePackage.GetCoursePackageDetailExtInfoRsp();
        rsp.msg_pkg.string_name.set("Algebra Pack");
        rsp.msg_pkg.uint32_price.set(1990);
        rsp.msg_pkg.uint32_endtime.set((int) (System.currentTimeMillis() / 1000 + 30 * 86400));
        rsp.msg_pkg.uint32_is_set_phone.set(1);
        rsp.msg_pkg.setHasFlag(true);
        mServer.answer("/wns/eduapp.auth.GetCoursePackageDetailExtInfo", rsp.toByteArray());
        mServer.answer("/wns/eduapp.auth.GetAllDiscount", new PbCourseDiscountInfo.GetALlDiscountRsp().toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://startactivity/" + PackageDetailActivity.class.getName() + "?coursepkgid=42"));
        PackageDetailActivity page = Robolectric.buildActivity(PackageDetailActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        final Button apply = page.findViewById(R.id.apply_btn);
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> apply.getVisibility() == View.VISIBLE));
        return page;
    }

    private static String loadedUrl(CourseWebView view) {
        final WebView web = (WebView) view.getView();
        assertTrue(TestChannelServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void packageShowsItsNameAndPageAndBuyingOpensThePayPage() {
        PackageDetailActivity page = openPackageOnSale();
        assertEquals("Algebra Pack", ((TextView) page.findViewById(R.id.view_center_action_bar_title_txt)).getText().toString());
        assertTrue(loadedUrl((CourseWebView) page.findViewById(R.id.course_detail_webview)).contains("pkg_id=42"));
        Button apply = page.findViewById(R.id.apply_btn);
        assertEquals(page.getString(R.string.buy_course_btn_text), apply.getText().toString());

        apply.performClick();
        Dialog payPage = ShadowDialog.getLatestDialog();
        assertTrue(payPage.isShowing());
        String url = loadedUrl((CourseWebView) payPage.findViewById(R.id.pay_dialog_view));
        assertTrue(url, url.startsWith("https://m.course-pay.example/h5pay.html?pkg_id=42"));
    }

    /** A failed package payment reported by the web pay page brings up the pay-failed prompt. */
    @Test
    public void failedPackagePaymentShowsThePayFailedPrompt() {
        final PackageDetailActivity page = openPackageOnSale();
        final Dialog before = ShadowDialog.getLatestDialog();
        PayCourses.PayResult result = new PayCourses.PayResult();
        result.mCode = -1;
        result.mCmd = "midas";
        EventMgr.getInstance().notify("ev_pay_package_callback", result);
        assertTrue(TestChannelServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.edu_dialog_msg);
        assertEquals(page.getString(R.string.pay_course_failed), msg.getText().toString());
    }

    /** The share panel lists the share targets with their labels; copy link copies the package's page. */
    @Test
    public void sharePanelListsTheTargetsAndCopiesThePackageLink() {
        PackageDetailActivity page = openPackageOnSale();
        page.findViewById(R.id.view_center_action_bar_share_btn).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        View qq = panel.findViewById(R.id.share_select_item_qq);
        assertEquals(View.VISIBLE, qq.getVisibility());
        assertEquals(page.getString(R.string.share_item_qq),
                ((TextView) qq.findViewById(R.id.share_select_item_text)).getText().toString());

        panel.findViewById(R.id.share_select_item_copy_link).performClick();
        assertFalse(panel.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m.course.example/coursePackage.html?_bid=167&_wv=5121&pkg_id=42#from=share",
                clipboard.getText().toString());
    }
}
