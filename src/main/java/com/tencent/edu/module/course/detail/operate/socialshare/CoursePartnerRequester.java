/*
 * Fetches study-partner activity data for a course term, and a share link for a partner activity,
 * and reports each result through a listener or callback rather than a return value.
 * fetchPartnerInfoWithCache builds a protobuf request from the term id and the current login key,
 * then sends it through PBMsgHelper with optional caching. It unpacks the reply and turns its
 * partner block into a CourseInfo.PartnerInfo via CourseParser. fetchPartnerShareKey posts to a
 * fixed HTTP endpoint with a cookie and a Referer, then reads retcode and
 * result.partner_info.jump_url from the JSON reply. Both methods are static and share no state.
 */
package com.tencent.edu.module.course.detail.operate.socialshare;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.CourseParser;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbgetpartnerinfo.PbGetPartnerInfo;

import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePartnerRequester {
    private static final String TAG = "CoursePartnerRequester";

    /**
     * Success is reported as errorCode 0, an empty errorMsg and a parsed PartnerInfo. Every
     * failure is reported as -1 with a null PartnerInfo, and errorMsg is either "fail" or the
     * server's own message.
     */
    public interface OnGetPartnerInfoListener {

        /**
         * 根据课程信息获取用户邀约信息
         */
        public void onGetPartnerInfoResult(int errorCode, String errorMsg,
                                           CourseInfo.PartnerInfo partnerInfo);
    }

    /**
     * 拉取学伴活动信息
     *
     * @param termId 期id，用于发送协议
     */
    public static void fetchPartnerInfoWithCache(String courseId, String termId,
                                                 boolean readCache,
                                                 final OnGetPartnerInfoListener listener) {
        // A null listener or an empty term id returns without any callback, so a caller waiting on
        // the listener hears nothing in these cases.
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(termId)) {
            return;
        }
        LogUtils.v("CourseDetail", "开始拉取学伴计划信息:%s", termId);

        PbGetPartnerInfo.GetPartnerInfoReq req = new PbGetPartnerInfo.GetPartnerInfoReq();
        // The term id must be a decimal string, since Long.valueOf throws NumberFormatException on
        // anything else.
        req.term_id.set(Long.valueOf(termId));

        // The key depends on the login type: isWXLogin selects getWXA2Key, and any other login
        // uses the skey from TicketsMgr.
        String sKey;
        if (KernelUtil.isWXLogin()) {
            sKey = KernelUtil.getWXA2Key();
        } else {
            sKey = TicketsMgr.getInstance().getSKey();
        }
        req.skey.set(sKey);

        // When readCache is set, 60*60 is passed as the cache argument to getPBData; otherwise 0
        // is passed. The command name and request are given both to the constructor and to
        // getPBData.
        new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_EitherAuth, "GetPartnerInfo", req)
                .getPBData(PBMsgHelper.MsgType.MsgType_EitherAuth, "GetPartnerInfo", req, readCache ? 60 * 60 : 0,
                        new ListDataCacheCallBack.IDataCacheResultCallBack() {
                            @Override
                            public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode,
                                                    ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam param) {
                                // Any non-SUCCESS code from the cache or transport layer is
                                // collapsed to -1 and "fail", so the cause is not passed on.
                                if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                                    listener.onGetPartnerInfoResult(-1, "fail", null);
                                    return;
                                }
                                PbGetPartnerInfo.GetPartnerInfoRsp rsp
                                        = new PbGetPartnerInfo.GetPartnerInfoRsp();

                                try {
                                    // If the body cannot be parsed, the listener gets -1 and
                                    // "fail", just as for a transport error.
                                    rsp.mergeFrom(param.mRspBody);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onGetPartnerInfoResult(-1, "fail", null);
                                    LogUtils.v("CourseDetail", "解包失败");
                                    return;
                                }

                                // A zero transport code can still carry a business error in the
                                // head. A non-zero uint32_result is logged, and its message is
                                // forwarded as errorMsg.
                                int result = rsp.head.uint32_result.get();
                                String resultMsg = rsp.head.string_err_msg.get();
                                if (result != 0) {
                                    LogUtils.e("CourseDetail",
                                            "bizErrorCode:" + result + " bizErrorMsg:" + resultMsg);
                                    listener.onGetPartnerInfoResult(-1, resultMsg, null);
                                    return;
                                }

                                // This point is reached only when transport, parsing and the head
                                // result have all succeeded.
                                CourseInfo.PartnerInfo
                                        partnerInfo = CourseParser.parsePartnerInfo(rsp.partner_info.get());
                                listener.onGetPartnerInfoResult(0, "", partnerInfo);
                            }
                        });
    }

    //形如:"https://m.ke.qq.com/cgi-proxy/partner/user_initiate_partner?act_id=242&platform=2"
    private final static String PARTNER_REQ_URL =
            "https://m.ke.qq.com/cgi-proxy/partner/user_initiate_partner?act_id=%s&platform=2";

    /**
     * 拉取学伴计划分享key的接口
     *
     * @param callback 回调：成功返回分享链接
     */
    public static void fetchPartnerShareKey(String actId, final Callback callback) {
        // The act id replaces the %s in PARTNER_REQ_URL as given, without URL encoding.
        String url = String.format(Locale.getDefault(), PARTNER_REQ_URL, actId);
        AsyncHttpClient client = new AsyncHttpClient();
        // Sends the general cookie from KernelUtil and a fixed Referer. The POST carries no body
        // parameters.
        client.addHeader("Cookie", KernelUtil.genGeneralCookie());
        client.addHeader("Referer", "https://ke.qq.com");
        client.post(url, null, new JsonHttpResponseHandler() {

            // Each of the three onFailure overloads forwards the HTTP status code to
            // callback.onError with null data. Which overload runs depends on whether the failed
            // body came as a string, a JSON array or a JSON object.
            @Override
            public void onFailure(int statusCode,
                                  Header[] headers,
                                  String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callback.onError(statusCode, null);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                EduLog.i(TAG, "fetchPartnerShareKey.onSuccess");
                try {
                    // optInt yields 0 when retcode is absent, so a reply without retcode is
                    // handled as a success.
                    int code = response.optInt("retcode");
                    if (code != 0) {// error
                        EduLog.i(TAG, "fetchPartnerShareKey from cgi error,code:" + code);
                        callback.onError(code, null);
                        return;
                    }
                    // getJSONObject and getString throw JSONException when result, partner_info or
                    // jump_url is missing, and the catch below turns that into onError(-1, null).
                    JSONObject result = response.getJSONObject("result");
                    EduLog.i(TAG, "fetchPartnerShareKey：" + result.toString());
                    JSONObject partnerInfo = result.getJSONObject("partner_info");
                    String url = partnerInfo.getString("jump_url");
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.startsWith("http")) {
                            url = "https:" + url;
                        }
                        callback.onSucc(url);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(-1, null);
                }
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers,
                                  Throwable throwable,
                                  JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                callback.onError(statusCode, null);
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers,
                                  Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                callback.onError(statusCode, null);
            }
        });
    }
}
