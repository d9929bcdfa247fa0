/*
 * Talks to the course-pay backend through protobuf requests. It checks whether a user has an apply
 * record, fetches a pay token for web payment, and settles zero-price orders from balance.
 * fetchPayToken and fetchPayWithBalance build the same request body from a
 * PayCourses.PayProtocolParam. That body carries the product id chosen by productType, discount
 * info, a report block, an adtag, an optional address and an order report. Both are sent through
 * ProtocolManager with the UI handler. Each one reduces transport errors, header errors and JSON
 * results to a single result code and message for its callback.
 */
package com.tencent.edu.kernel.pay;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursepay.PbCoursePay;
import com.tencent.pbpaytokenlogiccommon.PbPayTokenLogicCommon;

import org.json.JSONObject;

public class Payinfo {

    private static final String TAG = "Payinfo";
    /**
     * Not initialized, so it holds the int default 0. The package type is 1, which gives the two
     * product types distinct values.
     */
    static int PAY_PRODUCT_TYPE_COURSE;
    static int PAY_PRODUCT_TYPE_COURSE_PACKAGE = 1;

    /**
     * Queries GetUserApplyInfo for one course. The outcome comes back as (result, has_record,
     * message). It goes through the header result first, then the retcode in the embedded JSON,
     * then has_record inside its "result" string. Nothing is sent when callback is null.
     */
    private void fetchPayResult(String courseId, final IPayResultCallBack callback) {

        if (callback == null) {
            LogUtils.e(TAG, "call back is null");
            return;
        }
        PbCoursePay.GetUserApplyInfoReq req = new PbCoursePay.GetUserApplyInfoReq();
        // courseId must parse as an int; otherwise Integer.parseInt throws here, before any
        // request is sent.
        req.course_id.set(Integer.parseInt(courseId));
        // The auth key follows the login type: the WeChat A2 key for WeChat logins, the QQ skey
        // otherwise.
        String skey = KernelUtil.isWXLogin() ? KernelUtil.getWXA2Key() : KernelUtil.getQQSkey();
        req.skey.set(skey);

        PBMsgHelper uiMsgHelper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "GetUserApplyInfo", req);
        uiMsgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errorCode, String errMsg) {
                callback.onCompleted(errorCode, 0, errMsg);
                LogUtils.e(TAG, "wns error code: " + errorCode);

            }

            @Override
            public void onReceived(int errorCode, byte[] data) {

                LogUtils.e(TAG, "bizErrorCode : " + errorCode);
                // A non-zero code or missing body ends here, with has_record reported as 0.
                if (errorCode != 0 || data == null) {
                    callback.onCompleted(errorCode, 0, "0biError");
                    return;
                }

                PbCoursePay.GetUserApplyInfoRsp rsp = new PbCoursePay.GetUserApplyInfoRsp();
                // the failure callback reports the result and record state reached so far
                int result = -1;
                int hasrecord = -1;
                try {
                    rsp.mergeFrom(data);
                    // A response without a head is taken as success and parsing continues with the
                    // JSON.
                    if (rsp.head.has()) {
                        result = rsp.head.uint32_result.get();
                    } else {
                        // 未返回err head
                        result = 0;
                    }
                    String msg = null;
                    if (result != 0) {
                        msg = rsp.head.string_err_msg.get();
                        callback.onCompleted(result, 0, msg);
                        return;
                    }

                    String json = rsp.json.get();
                    JSONObject res = new JSONObject(json);
                    // retcode is stored as a string in the JSON and parsed to an int. A
                    // non-numeric value throws and lands in the catch with result still at 0.
                    result = Integer.valueOf(res.getString("retcode"));
                    if (result != 0) {
                        callback.onCompleted(result, 0, msg);
                        return;
                    }
                    String strRes = res.getString("result");
                    JSONObject jresult = new JSONObject(strRes);
                    // getString throws when "gcode" is absent, so a result without it is reported
                    // through the catch rather than as success.
                    jresult.getString("gcode");
                    hasrecord = jresult.getInt("has_record");
                    callback.onCompleted(result, hasrecord, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCompleted(result, hasrecord, "0parse json exception");
                }

            }

        });
        uiMsgHelper.send();

    }

    /**
     * 检查支付结果
     */
    public void checkPayResult(String courseId, IPayResultCallBack back) {

        fetchPayResult(courseId, back);

    }

    /**
     * Requests GetPayTokenForApp. On success the callback receives code 0 with pf and url_params
     * from the "token" object and a null message. On failure it receives a non-zero code, null pf
     * and urlParams, and a message when one is available.
     */
    void fetchPayToken(final PayCourses.PayProtocolParam param, final IFetchPayTokenCallBack callback) {
        if (callback == null) {
            LogUtils.e(TAG, "call back is null");
            return;
        }

        PbCoursePay.GetPayTokenForAppReq req = new PbCoursePay.GetPayTokenForAppReq();

        PbPayTokenLogicCommon.ProductID productID = new PbPayTokenLogicCommon.ProductID();
        // Courses are keyed by course id plus term id (sid). Packages are keyed by package id plus
        // aid (tid). Any other productType leaves the product id empty.
        if (param.productType == PAY_PRODUCT_TYPE_COURSE) {
            productID.fid.set(param.courseId);
            productID.sid.set(param.termId);
            productID.type.set("course");
        } else if (param.productType == PAY_PRODUCT_TYPE_COURSE_PACKAGE) {
            productID.fid.set(param.coursePackageId);
            productID.tid.set(param.aid);
            productID.type.set("course_package"); // hardcode
        }

        PbPayTokenLogicCommon.DiscountInfo discountInfo = new PbPayTokenLogicCommon.DiscountInfo();
        // The coupon is only set when non-empty. discount_id and redenvelope_price are always
        // sent, even when zero.
        if (!TextUtils.isEmpty(param.counponId)) {
            discountInfo.cou_id.set(param.counponId);
        }
        discountInfo.discount_id.set(param.discountId);
        discountInfo.redenvelope_price.set(param.redEnvelopePrice);

        PbPayTokenLogicCommon.Report report = new PbPayTokenLogicCommon.Report();
        report.platform.set(3);
        report.from.set(VersionUtils.getChannelIdFromIni(AppRunTime.getInstance().getApplication()));
        if (!TextUtils.isEmpty(param.pageLocation)) {
            report.pagelocation.set(param.pageLocation);
        }
        req.productid.set(productID);
        req.discountinfo.set(discountInfo);
        req.report.set(report);

        req.source.set(3);

        if (!TextUtils.isEmpty(param.adtag)) {
            req.adtag.set(param.adtag);
        }

        // An address is attached only for ids above 0, so the default 0 sends no ext_msg.
        if (param.addressId > 0) {
            PbCoursePay.PayExtMsg msg = new PbCoursePay.PayExtMsg();
            msg.uint64_addressid.set(param.addressId);
            req.ext_msg.set(msg);
        }

        // 订单上报
        PbPayTokenLogicCommon.OrderReport orderReport = new PbPayTokenLogicCommon.OrderReport();
        orderReport.os.set(2);
        orderReport.entrance.set(5);
        orderReport.scenes.set(0);
        orderReport.sub_scenes.set(param.payFrom);
        req.order_report.set(orderReport);

        WnsRequest wnsRequest = new WnsRequest<>(
                AuthType.WithAuth, "GetPayTokenForApp",
                req, PbCoursePay.GetPayTokenForAppRsp.class);


        // Listener callbacks are posted through EduFramework.getUiHandler().
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbCoursePay.GetPayTokenForAppRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onCompleted(errorCode, null, null, errorMsg);
                }

                LogUtils.e(TAG, "wns error code: " + errorCode + ",errormsg:" + errorMsg);
            }

            @Override
            public void onReceived(int errorCode, String errorMsg, PbCoursePay.GetPayTokenForAppRsp rsp) {

                try {
                    // A non-zero transport code is forwarded as is, with a fixed message in place
                    // of errorMsg.
                    if (errorCode != 0) {
                        LogUtils.e(TAG, "bizError code:" + errorCode);
                        callback.onCompleted(errorCode, null, null, "0bizError");
                        return;
                    }
                    errorCode = 0;
                    if (rsp.head.has()) {
                        errorCode = rsp.head.uint32_result.get();
                    }
                    // For a header error, rsp.desc is preferred; head.string_err_msg is used only
                    // when desc is missing or empty.
                    if (errorCode != 0) {
                        String desc = null;
                        if (rsp.desc.has()) {
                            desc = rsp.desc.get();
                        }

                        if (TextUtils.isEmpty(desc)) {
                            if (rsp.head.has()) {
                                desc = rsp.head.string_err_msg.get();
                            }
                        }
                        callback.onCompleted(errorCode, null, null, desc);
                        return;
                    }
                    String rspJson = rsp.json.get();
                    // An empty json field is reported as -1 even when the header said success.
                    if (TextUtils.isEmpty(rspJson)) {
                        LogUtils.e(TAG, "rsp json is null");
                        callback.onCompleted(-1, null, null, "0rsp json is null");
                        return;
                    }
                    JSONObject jsonObj = new JSONObject(rspJson);
                    // optInt yields 0 when "ret" is absent, so a missing ret counts as success.
                    int reslutcode = jsonObj.optInt("ret");
                    LogUtils.w(TAG, "rsp reslutcode:" + reslutcode);
                    if (reslutcode != 0) {
                        String desc = null;
                        if (rsp.desc.has()) {
                            desc = rsp.desc.get();
                        }

                        callback.onCompleted(reslutcode, null, null, desc);
                    } else {
                        String urlParams = null;
                        String pf = null;

                        // getJSONObject throws when "token" is missing, and getString throws when
                        // any of the three token fields is missing. Both cases end in the catch
                        // with -1.
                        JSONObject tokenObj = jsonObj.getJSONObject("token");

                        if (tokenObj != null) {
                            tokenObj.getString("token_id");
                            urlParams = tokenObj.getString("url_params");
                            pf = tokenObj.getString("pf");
                        }
                        callback.onCompleted(reslutcode, pf, urlParams, null);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCompleted(-1, null, null, "0parse json exception");
                }

            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Requests PayWithBalance with the same body fetchPayToken builds. The callback gets (0, null,
     * null, null) on success, or the header result with desc (falling back to head.string_err_msg)
     * on failure. Unlike fetchPayToken, there is no null check on callback before the request is
     * sent.
     */
    void fetchPayWithBalance(final PayCourses.PayProtocolParam param, final IFetchPayTokenCallBack callback) {

        PbCoursePay.PayWithBalanceReq req = new PbCoursePay.PayWithBalanceReq();

        PbPayTokenLogicCommon.ProductID productID = new PbPayTokenLogicCommon.ProductID();
        if (param.productType == PAY_PRODUCT_TYPE_COURSE) {
            productID.fid.set(param.courseId);
            productID.sid.set(param.termId);
            productID.type.set("course");
        } else if (param.productType == PAY_PRODUCT_TYPE_COURSE_PACKAGE) {
            productID.fid.set(param.coursePackageId);
            productID.tid.set(param.aid);
            productID.type.set("course_package"); // hardcode
        }

        PbPayTokenLogicCommon.DiscountInfo discountInfo = new PbPayTokenLogicCommon.DiscountInfo();
        if (!TextUtils.isEmpty(param.counponId)) {
            discountInfo.cou_id.set(param.counponId);
        }
        discountInfo.discount_id.set(param.discountId);
        discountInfo.redenvelope_price.set(param.redEnvelopePrice);

        PbPayTokenLogicCommon.Report report = new PbPayTokenLogicCommon.Report();
        report.platform.set(3);
        report.from.set(VersionUtils.getChannelIdFromIni(AppRunTime.getInstance().getApplication()));
        if (!TextUtils.isEmpty(param.pageLocation)) {
            report.pagelocation.set(param.pageLocation);
        }
        req.productid.set(productID);
        req.discountinfo.set(discountInfo);
        req.report.set(report);

        req.source.set(3);

        if (!TextUtils.isEmpty(param.adtag)) {
            req.adtag.set(param.adtag);
        }

        if (param.addressId > 0) {
            PbCoursePay.PayExtMsg msg = new PbCoursePay.PayExtMsg();
            msg.uint64_addressid.set(param.addressId);
            req.ext_msg.set(msg);
        }

        // 订单上报
        PbPayTokenLogicCommon.OrderReport orderReport = new PbPayTokenLogicCommon.OrderReport();
        orderReport.os.set(2);
        orderReport.entrance.set(5);
        orderReport.scenes.set(0);
        orderReport.sub_scenes.set(param.payFrom);
        req.order_report.set(orderReport);

        WnsRequest wnsRequest = new WnsRequest<>(
                AuthType.WithAuth, "PayWithBalance",
                req, PbCoursePay.PayWithBalanceRsp.class);


        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbCoursePay.PayWithBalanceRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onCompleted(errorCode, null, null, errorMsg);
                }

                LogUtils.e(TAG, "wns error code: " + errorCode + ",errormsg:" + errorMsg);
            }

            @Override
            public void onReceived(int errorCode, String errorMsg, PbCoursePay.PayWithBalanceRsp rsp) {


                // Here a non-zero transport code is collapsed to -1, while fetchPayToken forwards
                // the code itself.
                if (errorCode != 0) {
                    LogUtils.e(TAG, "bizError code:" + errorCode);
                    callback.onCompleted(-1, null, null, "0bizError");
                    return;
                }
                int result = 0;
                if (rsp.head.has()) {
                    result = rsp.head.uint32_result.get();
                }
                // Only the header result decides success; the response's json field is not read.
                if (result == 0) {
                    callback.onCompleted(0, null, null, null);
                } else {
                    String desc = null;
                    if (rsp.desc.has()) {
                        desc = rsp.desc.get();
                    }

                    if (TextUtils.isEmpty(desc)) {
                        if (rsp.head.has()) {
                            desc = rsp.head.string_err_msg.get();
                        }
                    }
                    callback.onCompleted(result, null, null, desc);
                }


            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Receives a result code plus the pf and url_params of a pay token; both are null on every
     * failure and on balance payments.
     */
    interface IFetchPayTokenCallBack {
        void onCompleted(int resultcode, String pf, String urlParams, String msg);
    }

    /**
     * hasrecord is the has_record value from GetUserApplyInfo. It is 0 for early failures, and -1
     * or the parsed value when JSON parsing fails.
     */
    interface IPayResultCallBack {
        void onCompleted(int resultcode, int hasrecord, String msg);
    }

}
