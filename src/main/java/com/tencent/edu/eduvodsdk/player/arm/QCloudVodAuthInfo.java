/*
 * Produces the credentials and URLs used to play VOD files. getQCloudSafeSign sends an
 * asynchronous HTTP request carrying a login cookie and a Base64 token built from AccountMgr
 * state, and returns sign, us, exper and t through a callback. getARMPlayerAuth packs those, with
 * the app id and file id, into an ARMPlayerAuthBuilder. startPlay hands that builder to QCloudApi
 * to obtain the source, master and transcoded URLs. Cookie and token formats depend on the product
 * type and login kind, and the app id is static state shared by every caller.
 */
package com.tencent.edu.eduvodsdk.player.arm;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.config.EduVodConfig;
import com.tencent.edu.eduvodsdk.player.AccountMgr;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMPlayerAuthBuilder;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudApi;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudApiListener;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudResult;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.utils.EduLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class QCloudVodAuthInfo {
    private static final String TAG = "QCloudVodAuthInfo";

    public static final int FD_QCloud_APP_ID_TEST = 1253897092;  // fd PC/Android测试环境和体验环境
    public static final int FD_QCloud_APP_ID_FORMAL = 1256304549;  // fd正式环境
    public static final int KT_QCloud_APP_ID_TEST = 1251502357; // kt pc/Android测试环境
    public static final int KT_QCloud_APP_ID_FORMAL = 1258712167; // kt pc/Android正式环境
    public static final int FD_QCloud_APP_ID_NEW_TEST = 1253959300; // 新测试环境

    /**
     * Starts at the formal kt id, so the product-type fallback in getQCloudAppId only applies
     * after setQCloudAppId(0).
     */
    private static int QCloud_APP_ID = KT_QCloud_APP_ID_FORMAL;

    /**
     * Affects every later getARMPlayerAuth call, since the id is read when each builder is made.
     */
    public static void setQCloudAppId(int appId) {
        EduLog.i(TAG, "setQCloudAppId: %s", appId);
        QCloud_APP_ID = appId;
    }

    public static int getQCloudAppId() {
        if (QCloud_APP_ID != 0) {
            EduLog.i(TAG, "getQCloudAppId: %s", QCloud_APP_ID);
            return QCloud_APP_ID;
        }

        // Zero means unset: COURSE gets the formal kt id and any other product type gets the
        // formal fd id.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            EduLog.i(TAG, "getQCloudAppId: not get kt_appid, return %s", KT_QCloud_APP_ID_FORMAL);
            return KT_QCloud_APP_ID_FORMAL;
        }

        EduLog.i(TAG, "getQCloudAppId: not get fd_appid, return %s", FD_QCloud_APP_ID_FORMAL);
        return FD_QCloud_APP_ID_FORMAL;
    }

    /**
     * Result callback of startPlay; on success it receives a URL together with the list it was
     * taken from.
     */
    public interface IOnGetUrl {
        void onGetPlayUrl(String masterUrl, List<TranscodeItem> urlList);
        void onGetFailure(int errCode, String errMsg);
    }

    /**
     * Fields parsed from the sign response; getQCloudSafeSign only builds one when sign, us and t
     * are non-empty, while exper is 0 when absent.
     */
    public static class QCloudSafeSign {
        public String sign;
        public String us;
        public int exper;
        public String t;

        public QCloudSafeSign(String sign, String us, int exper, String t) {
            this.sign = sign;
            this.us = us;
            this.exper = exper;
            this.t = t;
        }

        @Override
        public String toString() {
            return "QCloudSafeSign{" +
                    "sign='" + sign + '\'' +
                    ", us='" + us + '\'' +
                    ", exper='" + exper + '\'' +
                    ", t='" + t + '\'' +
                    '}';
        }
    }



    /**
     * Requests play info for the builder's app id and file id and maps the result to one callback.
     * A source video takes priority and is returned alone. Otherwise the master playlist URL,
     * which may be null, is returned with the full transcode list, or with just the master entry
     * when there is no list. Having neither a list nor a master reports NOT_VALID_BITSTREAM.
     */
    public static void startPlay(final ARMPlayerAuthBuilder authBuilder, final IOnGetUrl onGetUrl) {
        final QCloudApi qCloudApi = new QCloudApi();
        qCloudApi.setHttps(authBuilder.isHttps());
        qCloudApi.setQCloudApiListener(new QCloudApiListener() {
            @Override
            public void onNetSuccess(QCloudApi qCloudApi) {
                List<TranscodeItem> transcodeItemList = new ArrayList<>();
                EduLog.d(TAG, "onNetSuccess, appid:%s, fileid:%s", authBuilder.getAppId(), authBuilder.getFileId());
                QCloudResult qCloudResult = qCloudApi.getQCloudResult();
                TranscodeItem transcodeItem = qCloudResult.getSourceVideo();
                if (transcodeItem != null) {
                    transcodeItemList.add(transcodeItem);
                    onGetUrl.onGetPlayUrl(transcodeItem.getUrl(), transcodeItemList);
                    return;
                }

                TranscodeItem  masterPlayListInfo = qCloudResult.getMasterPlayList();
                String masterPlayList = null;
                if (masterPlayListInfo != null) {
                    masterPlayList = masterPlayListInfo.getUrl();
                }

                if (qCloudResult.getTransCodeList() == null) {
                    if (masterPlayListInfo == null) {
                        onGetUrl.onGetFailure(NOT_VALID_BITSTREAM, "没有master分辨率");
                        return;
                    }

                    transcodeItemList.add(masterPlayListInfo);
                    onGetUrl.onGetPlayUrl(masterPlayList, transcodeItemList);
                    return;
                } else {
                    transcodeItemList.addAll(qCloudResult.getTransCodeList());
                    onGetUrl.onGetPlayUrl(masterPlayList, transcodeItemList);
                    return;
                }
            }

            @Override
            public void onNetFailed(QCloudApi qCloudApi, String msg, int errcode) {
                onGetUrl.onGetFailure(errcode, msg);
            }
        });
        // A nonzero return from get is only logged here and is not passed to onGetUrl.
        int errCode = qCloudApi.get(authBuilder.getAppId(), authBuilder.getFileId(), authBuilder.getTimeout(), authBuilder.getUs(),
                authBuilder.getExper(), authBuilder.getSign());
        if (errCode != 0) {
            EduLog.e("ARMVodDownloadManager", "unable to getPlayInfo");
        }
    }

    /**
     * 获取点播安全签名的回调
     */
    public interface IOnGetQCloudSafeSign {
        void onGetQCloudSafeUrl(QCloudSafeSign safeSign);

        void onGetFailure(int retcode, String msg);
    }

    /**
     * Local codes given to the failure callbacks: IO_ERROR for transport or body-read failures,
     * PARM_INVALID for empty, unparsable or incomplete responses, NOT_VALID_BITSTREAM when
     * startPlay finds nothing to play.
     */
    public static final int GET_SAFE_URL_IO_ERROR = -2401;
    public static final int GET_SAFE_URL_RETURN_PARM_INVALID = -2402;
    public static final int NOT_VALID_BITSTREAM = -2301;
    public static final int LOCAL_FILE_NOT_FOUND = -2501;

    /**
     * Holder idiom: the client is built on first use and the single instance is shared by every
     * sign request, so they share its connection pool.
     */
    private static class OkHttpClientHolder {
        private static OkHttpClient instance = new OkHttpClient.Builder()
                .build();

        public static OkHttpClient getInstance() {
            return instance;
        }
    }

    /**
     * Writes each entry as key=value followed by ';', e.g. {a=1} gives "a=1;"; entry order follows
     * the map's iteration, not the original cookie.
     */
    private static String cookieMap2String(Map<String,String> cookieMap){
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String,String> me:cookieMap.entrySet()) {
            sb.append(me.getKey() + "=" + me.getValue() + ";");
        }
        return sb.toString();
    }



    /**
     * Splits on ';', then on '=', and trims both sides. Empty parts are skipped, and so is any
     * part that does not split into exactly two pieces, such as a bare name or a value containing
     * '='. For example, "a=1; b; c=x=y" gives {a=1}. A repeated key keeps its last value.
     */
    private static Map<String, String> cookieToMap(String cookie) {
        Map<String, String> map = new HashMap<>();
        String[] cookieKeyValuePairs = cookie.split(";");
        if (cookieKeyValuePairs.length == 0) {
            EduLog.e(TAG, "cookie cookies length ==0, cookie:%s", cookie);
            return map;
        }

        for (String itemCookie : cookieKeyValuePairs) {
            if (TextUtils.isEmpty(itemCookie)) {
                EduLog.w(TAG, "itemCookie is null");
                continue;
            }

            String []cookieKeyValue = itemCookie.split("=");
            if (cookieKeyValue.length != 2) {
                EduLog.w(TAG, "cookieKeyValue.length != 2, itemCookie:", itemCookie);
                continue;
            }

            map.put(cookieKeyValue[0].trim(), cookieKeyValue[1].trim());
        }

        return map;
    }

    /**
     * Adds a uin entry copied from uid_uin so the token carries uin; when uid_uin is missing or
     * empty the map is left as is.
     */
    private static void fixTokenCookieMap(Map<String, String> cookieMap) {
        String uinValue = cookieMap.get("uid_uin");
        if (TextUtils.isEmpty(uinValue)) {
            EduLog.e(TAG, "uid_uin is null");
            return;
        }
        cookieMap.put("uin", uinValue);
    }

    private static String getEmptyStringIfNull(String str) {
        return str != null ? str : "";
    }

    /**
     * Cookie header for the sign request. COURSE reuses the account cookie and appends term_id.
     * Otherwise the fields depend on the login kind: isWXLogin or isKtThirdLogin sends uid_uin and
     * the WX A2 key, and mobile login also sends both login types. Any other login sends p_uin
     * with an o0 prefix and p_skey.
     */
    public static String getAuthHttpCookie(int termId) {
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            String cookie = String.format("%s;term_id=%s;", AccountMgr.getCookie(), termId);
            EduLog.d(TAG, "kt cookie built, term_id:%s", termId);
            return cookie;
        }

        String cookie;
        String uid = AccountMgr.getUin();
        if (AccountMgr.isWXLogin() || AccountMgr.isKtThirdLogin()) {
            cookie = String.format("uid_uin=%s; term_id=%s; uid_a2=%s;", uid, termId, AccountMgr.getWXA2Key());
        } else if (AccountMgr.isMobileLogin()) {
            cookie = String.format("uid_uin=%s;term_id=%s;uid_a2=%s;uid_type=%s;uid_origin_uid_type=%s;", uid, termId, AccountMgr.getMobileA2Key(), AccountMgr.getLoginType(), AccountMgr.getOriginLoginType());
        } else {
            cookie = String.format("p_uin=o0%s;term_id=%s;p_skey=%s;", uid, termId, AccountMgr.getQQPsKey());//qq的uin前加o0
        }

        EduLog.d(TAG, "cookie built, term_id:%s", termId);
        return cookie;
    }

    /**
     * Builds the identity as a semicolon list of uin, term_id, pskey and ext, then Base64-encodes
     * it without padding or line wrapping. For non-COURSE logins, pskey or ext is left empty when
     * that login kind has no such key. For COURSE, the account cookie is parsed, uin is added from
     * uid_uin, and both keys are appended with null replaced by an empty string.
     */
    public static String getEncodeAuthTokenInfo(int termId) {
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            Map<String, String> cookieMap = cookieToMap(AccountMgr.getCookie());
            fixTokenCookieMap(cookieMap);

            // pskey=xxx;ext=yyy
            String token = String.format("%s;term_id=%s;pskey=%s;ext=%s;", cookieMap2String(cookieMap), termId,
                    getEmptyStringIfNull(AccountMgr.getQQPsKey()), getEmptyStringIfNull(AccountMgr.getWXA2Key()));
            EduLog.d(TAG, "kt token built, term_id:%s", termId);
            return Base64.encodeToString(token.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        }

        String uid = AccountMgr.getUin();
        String token;
        if (AccountMgr.isWXLogin() || AccountMgr.isKtThirdLogin()) {
            token = String.format("uin=%s;term_id=%s;pskey=;ext=%s", uid, termId, AccountMgr.getWXA2Key());
        } else if (AccountMgr.isMobileLogin()) { // token中也带上uid_type和uid_origin_uid_type
            token = String.format("uin=%s;term_id=%s;pskey=;ext=%s;uid_type=%s;uid_origin_uid_type=%s", uid, termId, AccountMgr.getMobileA2Key(), AccountMgr.getLoginType(), AccountMgr.getOriginLoginType());
        } else {
            token = String.format("uin=%s;term_id=%s;pskey=%s;ext=", uid, termId, AccountMgr.getQQPsKey());
        }

        EduLog.d(TAG, "token built, term_id:%s", termId);
        return Base64.encodeToString(token.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Inserts "voddrm.token.<token>." right after the last '/', e.g. "a/b.m3u8" becomes
     * "a/voddrm.token.T.b.m3u8". With no '/', lastIndexOf gives -1, the before part is empty and
     * the prefix goes at the very start.
     */
    public static String getTokenUrl(String armUrl, int termId) {
        String token = QCloudVodAuthInfo.getEncodeAuthTokenInfo(termId);
        String protrol = "voddrm.token.";
        int findPosition = armUrl.lastIndexOf('/');
        String beforePart = armUrl.substring(0, findPosition + 1); // 包含'/'
        String laterPart = armUrl.substring(findPosition + 1);

        return beforePart + protrol + token + "." + laterPart;
    }

    /**
     * Asks the backend for a playback sign for fileId in termId, putting the token in the query
     * and the login cookie in the header. The callback runs on an OkHttp background thread, not
     * the caller's.
     */
    public static void getQCloudSafeSign(final int termId, final String fileId, final IOnGetQCloudSafeSign getQCloudSafeUrl) {
        final String urlApi = String.format("https://edu.example/cgi-bin/qcloud/get_token?term_id=%s&fileId=%s&token=%s",
                termId, fileId,  QCloudVodAuthInfo.getEncodeAuthTokenInfo(termId));

        OkHttpClient client = OkHttpClientHolder.getInstance();
        Request.Builder requestBuilder = new Request.Builder().url(urlApi)
                .header("Cookie", getAuthHttpCookie(termId));
        // With a proxy enabled, an extra header given as "name:value" is added; a value containing
        // another ':' splits into more than two parts and the header is skipped.
        if (EduVodConfig.isEnableProxy()) {
            String extraHeader = EduVodConfig.getProxyExtraHeader();
            if (extraHeader != null) {
                String []split = extraHeader.split(":");
                if (split.length == 2) {
                    String key = split[0];
                    String value = split[1];
                    requestBuilder.header(key, value);
                    EduLog.d(TAG, "extraHeader, key:%s, value:%s", key, value);
                }
            }
        }
        Request request = requestBuilder.build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    EduLog.e(TAG, "getSafeUrl Fail, term_id:" + termId + ", fileId:" + fileId, e);
                    getQCloudSafeUrl.onGetFailure(GET_SAFE_URL_IO_ERROR, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseJson;
                    try {
                        responseJson = response.body().string();
                    } catch (IOException e) {
                        getQCloudSafeUrl.onGetFailure(GET_SAFE_URL_IO_ERROR, e.getMessage());
                        return;
                    }
                    EduLog.d(TAG, "getSafeUrl term_id:%s, fileId:%s, result:%s", termId, fileId, responseJson);

                    if (TextUtils.isEmpty(responseJson)) {
                        getQCloudSafeUrl.onGetFailure(GET_SAFE_URL_RETURN_PARM_INVALID, responseJson);
                        return;
                    }

                    try {
                        JSONObject responseJsonObj = new JSONObject(responseJson);
                        // retcode defaults to -1 when absent, so such a body takes the failure
                        // branch, or reports -1 directly if result is also missing.
                        int retCode = responseJsonObj.optInt("retcode", -1);

                        JSONObject jsonObjectResult = responseJsonObj.optJSONObject("result");
                        if (jsonObjectResult == null) {
                            getQCloudSafeUrl.onGetFailure(retCode, "找不到result");
                            return;
                        }

                        if (retCode == 0) {
                            // retcode 0 alone is not success: an err_code inside result overrides
                            // it.
                            if (jsonObjectResult.has("err_code")) {
                                int errCode = jsonObjectResult.optInt("err_code");
                                String errMsg = jsonObjectResult.optString("err_msg");
                                getQCloudSafeUrl.onGetFailure(errCode, errMsg);
                                return;
                            }
                            String sign = jsonObjectResult.optString("sign");
                            String us = jsonObjectResult.optString("us");
                            int exper = jsonObjectResult.optInt("exper");
                            String t = jsonObjectResult.optString("t");
                            // exper is not checked, so a missing or non-numeric value reaches the
                            // sign as 0.
                            if (TextUtils.isEmpty(sign) || TextUtils.isEmpty(us) || TextUtils.isEmpty(t)) {
                                getQCloudSafeUrl.onGetFailure(GET_SAFE_URL_RETURN_PARM_INVALID, responseJson);
                                return;
                            }

                            QCloudSafeSign qCloudSafeSign = new QCloudSafeSign(sign, us, exper, t);
                            EduLog.d(TAG, "getSafeUrl safeUrl:%s", qCloudSafeSign.toString());
                            getQCloudSafeUrl.onGetQCloudSafeUrl(qCloudSafeSign);
                        } else { // 失败
                            // err_code defaults to 0 when absent, so onGetFailure can receive 0
                            // here.
                            int errCode = jsonObjectResult.optInt("err_code");
                            String errMsg = jsonObjectResult.optString("err_msg");
                            getQCloudSafeUrl.onGetFailure(errCode, errMsg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors report the raw body as the message.
                        getQCloudSafeUrl.onGetFailure(GET_SAFE_URL_RETURN_PARM_INVALID, responseJson);
                    }
                }
            });
    }


    /**
     * Always sets https and the current static app id; with a null sign only the app id, file id
     * and https are set, and the signing fields keep the builder's own defaults.
     */
    public static ARMPlayerAuthBuilder getARMPlayerAuth(String fileId, QCloudSafeSign qCloudSafeSign) {
        ARMPlayerAuthBuilder armPlayerAuth = new ARMPlayerAuthBuilder();
        armPlayerAuth.setAppId(getQCloudAppId());
        armPlayerAuth.setFileId(fileId);
        armPlayerAuth.setHttps(true);

        if (qCloudSafeSign != null) {
            armPlayerAuth.setExper(qCloudSafeSign.exper);
            armPlayerAuth.setTimeout(qCloudSafeSign.t);
            armPlayerAuth.setUs(qCloudSafeSign.us);
            armPlayerAuth.setSign(qCloudSafeSign.sign);
        }

        return armPlayerAuth;
    }
}
