/*
 * Starts a course or course-package purchase and reports its outcome through IPayResult. The
 * public entry points payCourse and payCoursePackage choose between two paths based on payPrice. A
 * zero or negative price goes through payWithBalance, which asks Payinfo to settle the order on
 * the server. A positive price goes through pay, which fetches a pay token from Payinfo and then
 * opens a web payment page via gotoPaypage. Both paths share the mIsPaying flag, which is set
 * before the server call and cleared in its callback, so that overlapping purchases are turned
 * away with PAYRESULT_PAYING.
 */
package com.tencent.edu.kernel.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.report.PayMonitor;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.rqd.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCourses {
    private static final String TAG = "PayCourses";
    private Payinfo mPayinfo;
    /**
     * True from the moment pay or payWithBalance sends its request until that request's callback
     * runs. It is read only when a callback is supplied, so a call with a null IPayResult is not
     * turned away.
     */
    private boolean mIsPaying;
    private Context mContext;

    public PayCourses(Context context) {
        mPayinfo = new Payinfo();
        mContext = context;
    }

    /**
     * Builds the JSON payload for the payment page. buyInfo holds the app id, pf and goods-token
     * URL from the token response, plus the current account id as openid. opt holds the sandbox
     * flag. callback_url is the URL-encoded success page for the purchased item.
     */
    private String getPayParams(String courseId, String packageId, String GoodsTokenUrl, String pf) {
        JSONObject jsonBuyInfo = new JSONObject();
        JSONObject jsonOpt = new JSONObject();
        JSONObject jsonPayInfo = new JSONObject();
        try {
            jsonBuyInfo.put("appid", "YOUR_MIDAS_APPID");
            jsonBuyInfo.put("pf", pf);
            jsonBuyInfo.put("goodstokenurl", GoodsTokenUrl);
            jsonBuyInfo.put("openid", AccountMgr.getInstance().getCurrentAccountData().getAccountId());
            jsonPayInfo.put("buyInfo", jsonBuyInfo);

            // Sandbox mode comes from KernelConfig.DebugConfig.PAY_TEST, which is a separate
            // switch from the BuildDef.DEBUG check that picks the proxy host in gotoPaypage.
            jsonOpt.put("sandbox", KernelConfig.DebugConfig.PAY_TEST == 1);
            jsonPayInfo.put("opt", jsonOpt);
            String callback_url = "";
            // A non-empty courseId wins; otherwise the package id is used. For example, courseId
            // "123" yields the success page with "&courseId=123" appended, while a null or empty
            // courseId with packageId "9" yields "&pkgId=9".
            if (!TextUtils.isEmpty(courseId)) {
                // 购买课程
                callback_url = URLEncoder
                        .encode(String.format("https://m.classroom.example/paySuccess.html?_bid=167&%s=%s", "courseId", courseId));
            } else {
                callback_url = URLEncoder.encode(String
                        .format("https://m.classroom.example/paySuccess.html?_bid=167&%s=%s", "pkgId", packageId));
            }

            jsonPayInfo.put("callback_url", callback_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a put throws, the keys added before the failure are still returned, because the
        // exception is only printed.
        return jsonPayInfo.toString();
    }

    /**
     * Turns the token response into a WebOpenUrlActivity launch. The JSON from getPayParams is
     * URL-encoded and appended to the proxy page address. The whole resulting URL is then encoded
     * once more before it goes into the "url" extra. mContext must be able to start an activity.
     */
    private void gotoPaypage(String courseId, String packageId, String GoodsTokenUrl, String pf) {
        String payParams = getPayParams(courseId, packageId, GoodsTokenUrl, pf);
        payParams = URLEncoder.encode(payParams);

        // BuildDef.DEBUG picks the sandbox proxy host; release builds use the production host.
        String url = BuildDef.DEBUG ? "https://sandbox.pay.qq.com/h5sdk/proxy.shtml?payParams="
                : "https://pay.qq.com/h5sdk/proxy.shtml?payParams=";

        String realUrl = url + payParams;
        realUrl = URLEncoder.encode(realUrl);


        Intent intent = new Intent(mContext, WebOpenUrlActivity.class);
        intent.putExtra("url", realUrl);
        intent.putExtra("title", MiscUtils.getString(R.string.app_name));
        mContext.startActivity(intent);

    }

    /**
     * Positive-price path. It packs the arguments into a PayProtocolParam and requests a pay
     * token. On success it opens the payment page and reports PAYRESULT_GET_PAYTOKEN_SUCC (5),
     * which means only that the page was opened, not that payment finished. termId and counponId
     * go into the request; discountId, redEnvelopePrice and addressId as well.
     */
    private void pay(final String courseId, final String termId, String counponId, long discountId, long redEnvelopePrice,
            long addressId, String adtag, String pageLocation, String aid, final String coursePackageId, int payFrom, int productType,
            final IPayResult payCallBack) {

        LogUtils.w(TAG, "pay.courseId=" + courseId + ",termId=" + termId + ",counponId=" + counponId + ",discountId=" + discountId + ",redEnvelopePrice=" + redEnvelopePrice);
        // A second purchase started while one is in flight gets PAYRESULT_PAYING (4) with an empty
        // message and sends no request.
        if (mIsPaying && payCallBack != null) {
            LogUtils.w(TAG, "waiting for paying");
            payCallBack.onPayCompleted(IPayResult.PayResultCode.PAYRESULT_PAYING, "");
            return;
        }
        mIsPaying = true;
        PayProtocolParam param = new PayProtocolParam();
        param.courseId = courseId;
        param.termId = termId;
        param.counponId = counponId;
        param.discountId = discountId;
        param.redEnvelopePrice = redEnvelopePrice;
        param.addressId = addressId;
        param.adtag = adtag;
        param.pageLocation = pageLocation;
        param.aid = aid;
        param.coursePackageId = coursePackageId;
        param.productType = productType;
        param.payFrom = payFrom;
        mPayinfo.fetchPayToken(param, new Payinfo.IFetchPayTokenCallBack() {
            @Override
            public void onCompleted(int resultcode, String pf, String urlParams, String msg) {
                LogUtils.w(TAG, "fetch pay token resultcode:" + resultcode + ",msg=" + msg);
                // Cleared before any result handling, so every outcome, including the early
                // returns below, frees the guard.
                mIsPaying = false;
                if (resultcode != 0) {
                    if (payCallBack != null) {
                        payCallBack.onPayCompleted(resultcode, msg);
                    }
                    PayMonitor.payFail(resultcode, "GetPayTokenForApp", msg, coursePackageId, courseId, termId);
                    return;
                } else {
                    // A zero result code without url_params is still treated as a failure. It is
                    // reported to the caller as -1, while PayMonitor receives the original code 0.
                    if (TextUtils.isEmpty(urlParams)) {
                        if (payCallBack != null) {
                            payCallBack.onPayCompleted(-1, msg);
                        }
                        PayMonitor.payFail(resultcode, "GetPayTokenForApp", msg, coursePackageId, courseId, termId);
                        return;
                    }
                    // The page is opened before the caller is told the token succeeded.
                    gotoPaypage(courseId, coursePackageId, urlParams, pf);
                    if (payCallBack != null) {
                        payCallBack.onPayCompleted(IPayResult.PayResultCode.PAYRESULT_GET_PAYTOKEN_SUCC, null);
                    }
                }
            }
        });

    }

    /**
     * Course wrapper: no package id and no agency id, product type course.
     */
    private void payCourseWithBalance(CoursePayParam param, final IPayResult result) {
        payWithBalance(param.courseId, param.termId, param.couponId, param.discountId, param.redEnvelopePrice,
                param.addressId, param.adtag, param.pageLocation, null, null, param.payFrom, Payinfo.PAY_PRODUCT_TYPE_COURSE, result);
    }

    /**
     * Package wrapper: no course id and no term id; agencyId becomes aid, which Payinfo sends as
     * the package's tid.
     */
    private void payCoursePackageWithBalance(PackagePayParam param, final IPayResult result) {
        payWithBalance(null, null, param.couponId, param.discountId, param.redEnvelopePrice,
                param.addressId, param.adtag, param.pageLocation, param.agencyId, param.packageId, param.payFrom,
                Payinfo.PAY_PRODUCT_TYPE_COURSE_PACKAGE, result);
    }

    /**
     * Zero-price path. The server settles the order directly and no web page is opened. The caller
     * receives the raw result code from Payinfo.fetchPayWithBalance: 0 on success, the server or
     * transport code otherwise.
     */
    private void payWithBalance(final String courseId, final String termId, String couponId, long discountId,
            long redEnvelopePrice, long addressId, String adtag, String pageLocation, String aid,
            final String coursePackageId, int payFrom, int productType, final IPayResult payCallBack) {
        if (mIsPaying && payCallBack != null) {
            LogUtils.w(TAG, "waiting for paying");
            payCallBack.onPayCompleted(IPayResult.PayResultCode.PAYRESULT_PAYING, null);
            return;
        }
        mIsPaying = true;
        PayProtocolParam param = new PayProtocolParam();
        param.courseId = courseId;
        param.termId = termId;
        param.counponId = couponId;
        param.discountId = discountId;
        param.redEnvelopePrice = redEnvelopePrice;
        param.addressId = addressId;
        param.adtag = adtag;
        param.pageLocation = pageLocation;
        param.aid = aid;
        param.coursePackageId = coursePackageId;
        param.productType = productType;
        param.payFrom = payFrom;
        mPayinfo.fetchPayWithBalance(param, new Payinfo.IFetchPayTokenCallBack() {
            @Override
            public void onCompleted(int resultcode, String pf, String urlParams, String msg) {
                // Unlike pay, the caller is notified before mIsPaying is cleared, so a purchase
                // started from inside onPayCompleted is still turned away as PAYRESULT_PAYING.
                if (payCallBack != null) {
                    payCallBack.onPayCompleted(resultcode, msg);
                }
                mIsPaying = false;
                if (resultcode != 0) {
                    PayMonitor.payFail(resultcode, "PayWithBalance", msg, coursePackageId, courseId, termId);
                }

            }
        });

    }

    /**
     * The price check decides the route. A payPrice of 0, for example, settles through the balance
     * call, while 1 or more opens the web payment page. PayMonitor.startPayCourse is recorded
     * after the request is dispatched, whichever path was taken.
     */
    public void payCourse(CoursePayParam param, IPayResult result) {

        if (param.payPrice <= 0) {
            payCourseWithBalance(param, result);
        } else {
            pay(param.courseId, param.termId, param.couponId, param.discountId, param.redEnvelopePrice,
                    param.addressId, param.adtag, param.pageLocation, null, null, param.payFrom, Payinfo.PAY_PRODUCT_TYPE_COURSE, result);
        }
        PayMonitor.startPayCourse(param.courseId, param.termId);
    }

    public void payCoursePackage(PackagePayParam param, IPayResult result) {
        if (param.payPrice <= 0) {
            payCoursePackageWithBalance(param, result);
        } else {
            pay(null, null, param.couponId, param.discountId, param.redEnvelopePrice,
                    param.addressId, param.adtag, param.pageLocation, param.agencyId, param.packageId, param.payFrom,
                    Payinfo.PAY_PRODUCT_TYPE_COURSE_PACKAGE,
                    result);
        }
        // Same routing as payCourse, keyed by payPrice. The start is logged by package id only.
        PayMonitor.startPayCoursePacakge(param.packageId);
    }

    public static class PayProtocolParam {
        public long addressId;
        public long discountId;
        public int payFrom;
        public String courseId = "";
        public String termId = "";
        public String counponId = "";
        public long redEnvelopePrice;
        public String adtag = "";
        public String pageLocation = "";
        public String aid = "";
        public String coursePackageId = "";
        public int productType; // course/package

        public static PayProtocolParam getPayProtocolParam(PayParam payParam) {
            return new PayProtocolParam();
        }
    }

    /**
     * Fields shared by course and package purchases. payPrice only picks the balance or token path
     * and is never sent in the request.
     */
    public static class PayParam {
        public String couponId;
        public long payPrice;
        public long discountId;
        public long redEnvelopePrice;
        public String adtag;
        public String pageLocation;
        public long addressId;
        public int payFrom;
    }

    public static class PackagePayParam extends PayParam {
        public String packageId;
        public String agencyId;
    }

    public static class CoursePayParam extends PayParam {
        public String courseId;
        public String termId;
    }

    public static class GroupPayParam extends PayParam {
        public String groupId;
    }

    public static class PayResult {
        public static final int PAYRESULT_MIDAS_SUCC = 1;
        public static final int PAYRESULT_MIDAS_FAIL = -1;
        public static final int PAYRESULT_MIDAS_CANCEL = 0;
        public int mCode;
        public int mPayType;
        public PayParam mPayParam;
        public ShoppingFestivalParam festivalParam; //抢购秒杀相关
        public String mCmd;
        public String mMsg;
    }

    public interface IPayResult {
        public void onPayCompleted(int resultCode, String msg);

        class PayResultCode {
            public final static int PAYRESULT_CANCEL = 2;
            public final static int PAYRESULT_SUCC = 0;
            public static final int PAYRESULT_GET_PAYTOKEN_SUCC = 5;
            public static final int PAYRESULT_PAYING = 4;
            public static final int PAYRESULT_PARAMERROR = 3;

            public static final int PAYRESULT_FAIL_CLASS_FULL = 106631;  // 课程满员
            public static final int PAYRESULT_FAIL_HAD_PAYED = 166415;  // 已支付
            public static final int PAYRESULT_FAIL_SPECIAL = 100003;
            public static final int PAYRESULT_FAIL_COURSE_ILLAGEL = 1677018; // 该课程因质量问题不能报名
            public static final int PAYRESULT_FALI_TEACHER_CANNOT_APPLY_SELF = 1677016; // 老师不能报名自己的课程

            public static final int PAYRESULT_FAIL_NETWORK_DISABLE = 10000; // 网络异常
            public final static int PAYRESULT_ERROR = -1;

            /**
             * Maps four known server codes to user-facing text. Any other code, including
             * PAYRESULT_FAIL_SPECIAL and PAYRESULT_FAIL_NETWORK_DISABLE, returns null, so callers
             * need their own fallback message.
             */
            public static String getPayErrorNormalMsg(int errCode) {

                switch (errCode) {
                    case PAYRESULT_FAIL_CLASS_FULL:
                        return MiscUtils.getString(com.tencent.edutea.R.string.small_class_apply_full);
                    case PAYRESULT_FAIL_HAD_PAYED:
                        return "已支付成功，请稍后查看";
                    case PAYRESULT_FALI_TEACHER_CANNOT_APPLY_SELF:
                        return "老师不能报名自己的授课";
                    case PAYRESULT_FAIL_COURSE_ILLAGEL:
                        return "该课程因质量问题不能报名";
                    default:
                        return null;

                }
            }

        }
    }

    public static class PaySource {
        public static String DEFAULT = "0";
        public static String BANNER = "1";
        public static String PUSH = "2";
        public static String MSGCENTER = "3";
        public static String QQLEARN = "4";
    }

    public static class ShoppingFestivalParam {
        public String packageId;
        public String courseId;
        public String actType;
        public int actPrice;
        public int hasAnimation;
        public String termId;

        /**
         * Two instances match when either courseId or packageId is equal, so entries for different
         * packages that share a course id compare equal. this.courseId and this.packageId are
         * dereferenced, so both must be non-null. Non-ShoppingFestivalParam objects fall back to
         * identity equality.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ShoppingFestivalParam) {
                ShoppingFestivalParam param = (ShoppingFestivalParam) obj;
                return (this.courseId.equals(param.courseId) || this.packageId.equals(param.packageId));
            }
            return super.equals(obj);
        }

        @Override
        public String toString() {
            // packageId and termId are not included in the output.
            return "{" +
                    "actType=" + actType +
                    " actPrice=" + actPrice +
                    " courseId=" + courseId +
                    " hasAnimation=" + hasAnimation +
                    "}";
        }
    }

}
