/*
 * Fetches server-controlled app settings with one AppConfigs protobuf request and reports them to
 * a caller callback as an AppConfigInfo. fetchAppConfig builds and sends the request, and on reply
 * decodes it, applies the log level to ReportDcLogController, stores or restores the new-homepage
 * flag through UserDB, then reports success or error. fetchAppConfigEvenFailed skips the network
 * and reports a default AppConfigInfo stamped with local time.
 */
package com.tencent.edu.kernel.config;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.dclog.ReportDcLogController;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourseappconfig.PbCourseAppConfig;

import java.lang.ref.WeakReference;

// 获取服务端控制的配置信息
public class AppConfig {
    /**
     * Receives the outcome of a fetch; retCode is the server return code, or the network error
     * code when it comes from onError.
     */
    public interface OnAppConfigFetchCallback {
        void onFetchedSuccess(AppConfigInfo appConfigInfo);

        void onFetchedError(int retCode, String msg);
    }

    public static void fetchAppConfig(final OnAppConfigFetchCallback callback) {
        if (callback == null) {
            return;
        }
        PbCourseAppConfig.AppConfigsReq appConfigsReq = new PbCourseAppConfig.AppConfigsReq();
        PBMsgHelper pbMsgHelper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_EitherAuth, "AppConfigs", appConfigsReq);
        // Send time, used below to estimate the server clock by adding half of the measured round
        // trip.
        final long startMS = System.currentTimeMillis();
        pbMsgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int retCode, byte[] data) {
                // A reply with no payload is reported to the caller as an error.
                if (data == null) {
                    callback.onFetchedError(retCode, "empty response");
                    return;
                }
                PbCourseAppConfig.AppConfigsRsp rsp = new PbCourseAppConfig.AppConfigsRsp();
                try {
                    // The body is decoded before retCode is checked so that a failed reply can
                    // still supply its error message from the response head.
                    rsp.mergeFrom(data);
                    if (retCode != 0) {
                        callback.onFetchedError(retCode, rsp.head.string_err_msg.get());
                        return;
                    }
                    long nowMS = System.currentTimeMillis();
                    // The server sends seconds, so they are turned into milliseconds and half the
                    // round trip is added; e.g. 1000 s with a 200 ms round trip gives 1,000,000 +
                    // 100 = 1,000,100 ms.
                    long currentSvrTimeMs = rsp.uint64_time_now.get() * 1000 + (nowMS - startMS) / 2;

                    int isNeedUploadLog = rsp.msg_log_config.uint32_should_report.get();
                    int logLevel = rsp.msg_log_config.uint32_log_level.get();
                    // The log level is applied globally here, before the callback runs.
                    ReportDcLogController.setLogLevel(logLevel);

                    long pushRemindTimeInterval = rsp.msg_push_config.uint32_plan_tips_interval.get();

                    AppConfigInfo appConfigInfo = new AppConfigInfo();
                    appConfigInfo.mCurrentSvrTimeMS = currentSvrTimeMs;
                    appConfigInfo.mIsNeedUploadLog = isNeedUploadLog != 0;
                    appConfigInfo.mSuggestionFeedbackUrl = rsp.string_support_url.get();
                    appConfigInfo.mPushRemindTimeInterval = pushRemindTimeInterval;
                    appConfigInfo.mHasShowInterest = (rsp.uint32_is_show_interest.get() != 0);

                    // When the server omits the flag, the last stored value is reused, and a value
                    // never stored defaults to 1, which turns the new homepage on; only exactly 1
                    // enables it.
                    if (rsp.uint32_is_use_new_homepage.has()) {
                        int isUseNewHomePage = rsp.uint32_is_use_new_homepage.get();
                        appConfigInfo.mIsUseNewHomePage = isUseNewHomePage == 1;
                        UserDB.writeValue("is_use_new_homepage", isUseNewHomePage);
                    } else {
                        int isUseNewHomePage = UserDB.readIntValue("is_use_new_homepage", 1);
                        appConfigInfo.mIsUseNewHomePage = isUseNewHomePage == 1;
                    }

                    callback.onFetchedSuccess(appConfigInfo);
                    LogUtils.d("AppConfig", "PbCourseAppConfig success, mIsUseNewHomePage:" + appConfigInfo.mIsUseNewHomePage + ",logLevel:" + logLevel);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    // A malformed body is reported as an error carrying the server retCode, which
                    // may be 0.
                    callback.onFetchedError(retCode, e.getMessage());
                }
            }

            @Override
            public void onError(int netErrorCode, String errorMsg) {
                LogUtils.e("AppConfig", "PbCourseAppConfig error, netErrorCode:" + netErrorCode + " errorMsg:" + errorMsg);
                callback.onFetchedError(netErrorCode, errorMsg);
            }
        });
        pbMsgHelper.send();
    }

    /**
     * 不请求服务端，直接以本地时间构造默认配置并回调成功
     */
    public static void fetchAppConfigEvenFailed(OnAppConfigFetchCallback callback) {
        if (callback == null) {
            return;
        }
        WeakReference<OnAppConfigFetchCallback> weakReference = new com.tencent.edu.common.misc.WeakReference<>(callback);

        AppConfigInfo appConfigInfo = new AppConfigInfo();
        // Local time is used as the server time; every other field keeps its declared default,
        // e.g. mIsUseNewHomePage false and mHasShowInterest true.
        appConfigInfo.mCurrentSvrTimeMS = System.currentTimeMillis();
        OnAppConfigFetchCallback onAppConfigFetchCallback = weakReference.get();
        if (null != onAppConfigFetchCallback) {
            onAppConfigFetchCallback.onFetchedSuccess(appConfigInfo);
        }
    }

    /**
     * Plain holder filled by the fetch methods; any field a fetch does not set keeps the default
     * shown here.
     */
    public static class AppConfigInfo {
        public long mCurrentSvrTimeMS; // 返回的是秒，内部转换成毫秒
        public boolean mIsNeedUploadLog = false; // 是否需要上传日志
        public String mSuggestionFeedbackUrl; // "意见反馈页面"的 url
        /**
         * Copied from the push config's plan tips interval, in whatever unit the server sends.
         */
        public long mPushRemindTimeInterval = 0;
        public boolean mHasShowInterest = true;
        public boolean mIsUseNewHomePage = false; // 是否使用新版首页
    }

}
