package com.tencent.edu.module.course.detail.operate.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursepay.PbCoursePay;
import com.tencent.pbcsccheckupdate.PbCSCCheckUpdate;
import com.tencent.pbmsghead.pbmsghead;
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
 * On a paid course the buy button opens the pay sheet (the server's pay_config turns the native
 * sheet on) with the term and the course's coupon; paying asks the server for a pay token
 * (GetPayTokenForApp) with the term and the coupon. The server refuses, so no pay page opens and the
 * pay-failed prompt shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePayTest {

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

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void answerPayConfig() {
        PbCSCCheckUpdate.CSCCheckUpdateRsp rsp = new PbCSCCheckUpdate.CSCCheckUpdateRsp();
        PbCSCCheckUpdate.CSCItem item = new PbCSCCheckUpdate.CSCItem();
        item.string_csc_id.set("pay_config");
        item.uint32_csc_version.set(1);
        item.string_csc_content.set("{\"csc\":{\"isUseNative\":\"true\"}}");
        item.csc_content_type.set(2);
        rsp.rpt_msg_check_result.add(item);
        mServer.answer("/wns/eduapp.auth.CSCCheckUpdate", rsp.toByteArray());
        CSCMgr.getInstance().checkUpdate("pay_config");
        assertTrue(TestChannelServer.waitFor(() -> CSCMgr.getInstance().queryBoolean("pay_config", "isUseNative")));
    }

    @Test
    public void paySheetSendsTermAndCouponAndShowsTheRefusal() throws Exception {
        answerPayConfig();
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
        PbCourseGeneral.CouponInfo coupon = new PbCourseGeneral.CouponInfo();
        coupon.string_cou_id.set("cp5");
        coupon.uint32_price.set(500);
        coupon.uint32_type.set(1);
        info.rpt_coupon_info.add(coupon);
        course.msg_course_info.set(info);
        mServer.answer("/wns/eduapp.auth.MixSingleCourseInfo", course.toByteArray());
        PbCoursePay.GetPayTokenForAppRsp refused = new PbCoursePay.GetPayTokenForAppRsp();
        pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        head.uint32_result.set(100003);
        refused.head.set(head);
        mServer.answer("/wns/eduapp.auth.GetPayTokenForApp", refused.toByteArray());

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);
        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/coursedetail?courseid=4711"));
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(current).getNextStartedActivity()).setup().get();
        AppRunTime.getInstance().setCurrentActivity(detail);
        final LoadingPageLayoutView loading = detail.findViewById(R.id.loading_page);
        assertTrue(TestChannelServer.waitFor(() -> loading.getPageState() == LoadingPageLayoutView.PageState.Invisible));
        Button buy = detail.findViewById(R.id.apply_course_btn);
        assertEquals(detail.getString(R.string.buy_course_btn_text), buy.getText().toString());

        // Past the double-tap guard, measured from the (test) clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        buy.performClick();
        final Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The term is chosen and the coupon taken off the price once the sheet has drawn its lists.
        final Button pay = sheet.findViewById(R.id.coupon_pay_course_btn);
        assertTrue(pay.getText().toString(), TestChannelServer.waitFor(() -> pay.getText().toString().contains("14.90")));
        // The class to choose and the coupons have room in the sheet, above its pay button.
        View classRow = sheet.findViewById(R.id.listitem_choose_class_item_layout);
        View coupons = sheet.findViewById(R.id.choose_coupon_listview);
        int[] couponsAt = new int[2];
        coupons.getLocationOnScreen(couponsAt);
        int[] payAt = new int[2];
        pay.getLocationOnScreen(payAt);
        assertTrue(classRow.getHeight() > 0 && coupons.getHeight() > 0);
        assertTrue(couponsAt[1] + coupons.getHeight() <= payAt[1]);
        pay.performClick();

        // The sheet hands the choice on after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(
                () -> mServer.request("/wns/eduapp.auth.GetPayTokenForApp") != null));
        PbCoursePay.GetPayTokenForAppReq req = new PbCoursePay.GetPayTokenForAppReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.GetPayTokenForApp").getBody().readByteArray());
        assertEquals("4711", req.productid.fid.get());
        assertEquals("815", req.productid.sid.get());
        assertEquals("cp5", req.discountinfo.cou_id.get());

        assertTrue(TestChannelServer.waitFor(() -> ShadowDialog.getLatestDialog() != sheet
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertNotSame(sheet, failed);
        assertTrue(findText(failed.getWindow().getDecorView(), detail.getString(R.string.pay_course_failed)) != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertFalse(next != null && WebOpenUrlActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
