/*
 * Decides after login whether to prompt the user to bind a phone number, and opens the web page
 * that does the binding. getBindTelephone fetches the user profile over HTTP with a hashed session
 * key as a parameter and reports the decision through IBindTelephoneCallback. It prompts at most
 * once per calendar day, tracked by a stored date string. A static event observer records a save
 * report. It is registered when a prompt is issued and removed when the page's back or right
 * button closes the activity.
 */
package com.tencent.edu.module.bindtelephone;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.httpclient.EduHttpClient;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.webapi.IWebViewOperateStrategy;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号 页面操作
 */

public class BindTelephoneStrategy implements IWebViewOperateStrategy {

     private static final String TAG = "BindTelephoneStrategy";
    /**
     * Request code passed to startActivityForResult, so the calling activity can match the result
     * of the bind page.
     */
    public static final int REQUEST_CODE_BIND_TELEPHONE = 0x102;

    /**
     * Receives true only when the profile has no mobile number and no prompt has been issued yet
     * today; every error path reports false.
     */
    public interface IBindTelephoneCallback {
         void needBindTelephone(boolean need);
    }

    /**
     * Hashes a key by starting at 5381 and, for each character, multiplying the running value by
     * 33 and adding the char code. For example, "a" gives 5381*33+97 = 177670. Long overflow wraps
     * silently, and the final mask keeps the low 31 bits, so the result is never negative. An
     * empty or null key gives 0.
     */
    private static long encryptSkey(String skey) {
        if (TextUtils.isEmpty(skey)) {
            return 0;
        }
        long str_hash = 5381;
        int str_hash_len = skey.length();
        for (int i = 0; i < str_hash_len; i++) {
            str_hash += (str_hash << 5) + skey.charAt(i);
        }
        str_hash = str_hash & 0x7fffffff;
        return str_hash;
    }
    private  static  long getBkn(){

        // Login type 0 hashes the key from getQQSkey and every other type hashes the key from
        // getWXA2Key.
        boolean loginWx=LoginStatus.getLoginType()==0;
        long skey = loginWx ? Long.valueOf(encryptSkey(KernelUtil.getQQSkey()))
                : Long.valueOf(encryptSkey(KernelUtil.getWXA2Key()));
        return skey;
    }

    public static void getBindTelephone(IBindTelephoneCallback callback) {
        getMobile(callback);
    }

    /**
     * Returns today's date as an eight-digit yyyyMMdd string, read from KernelUtil's clock, or an
     * empty string if formatting throws.
     */
    private static String getFormatDate() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            return df.format(new Date(KernelUtil.currentTimeMillis()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * One static observer shared by all callers; it only submits a save-click report whenever the
     * bind result event fires.
     */
    private static EventObserver mBindTelObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object event) {
            Report.customDataBulider().addParam("action", "click")
                    .addParam("page", "login_telcollect")
                    .addParam("module", "save").submit("login_telcollect_save");
        }
    };

    /**
     * Sets the cookie and referer headers on the shared client before posting, so this request
     * carries the current login cookie, with the hashed key as a URL parameter.
     */
    private static void getMobile(final IBindTelephoneCallback callback) {
        long bkn = getBkn();
        final String url = String.format("https://ke.qq.com/cgi-bin/user/get_user_info?&bkn=%d", bkn);
        EduHttpClient.addHeader("Cookie", KernelUtil.genGeneralCookie());
        EduHttpClient.addHeader("Referer", "https://ke.qq.com");
        EduHttpClient.post(url, (RequestParams) null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseJSON) {
                super.onSuccess(statusCode, headers, responseJSON);
                try {
                    // A missing retcode reads as 0, and any nonzero code means the profile could
                    // not be checked, so no prompt is shown.
                    int retCode = responseJSON.optInt("retcode");
                    if (retCode != 0) {
                        LogUtils.i(TAG, "get mobile from cgi error, error code is %d", retCode);
                        callback.needBindTelephone(false);
                        return;
                    }
                    JSONObject result = responseJSON.getJSONObject("result");
                    String mobile = result.optString("mobile");
                    // A non-empty mobile means the number is already bound, so no prompt is
                    // needed.
                    if (!TextUtils.isEmpty(mobile)) {
                        LogUtils.i(TAG, "mobile is %s", mobile);
                        callback.needBindTelephone(false);
                    } else {
                        LogUtils.i(TAG, "mobile is null");
                            String date = getFormatDate();
                            String mDate = UserDB.readValue("bind_telephone_date");
                            // A stored date equal to today means a prompt was already issued
                            // today, so it is suppressed and mobile verification is prepared
                            // instead.
                            if (!TextUtils.isEmpty(mDate) && mDate.equals(date)) {
                                callback.needBindTelephone(false);
                                MobileVerifyCenter.verifyPre();
                            } else {
                                // Registers the observer before reporting true, so a bind result
                                // from the page that opens next is counted. Today's date is then
                                // stored so later checks on the same day skip the prompt.
                                EventMgr.getInstance().addEventObserver("ev_bind_telephone_ret", mBindTelObserver);
                                UserDB.writeValue("bind_telephone_date", getFormatDate());
                                callback.needBindTelephone(true);
                            }
                    }

                } catch (JSONException exception) {
                    // A missing result object throws here and is treated like any other failure.
                    exception.printStackTrace();
                    callback.needBindTelephone(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // All three HTTP failure overloads report false, so network or parse errors never
                // block the user with a prompt.
                callback.needBindTelephone(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                callback.needBindTelephone(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                callback.needBindTelephone(false);
            }
        });
    }

    /**
     * A null activity returns without opening anything; the activity id is placed in the page URL
     * fragment.
     */
    public static void startWebOpenUrlActivity(Activity activity, boolean isOther, String activityId) {
        if (activity == null) {
            return;
        }
        String url = String.format("https://m.ke.qq.com/activeAccount.html?_bid=167&_wv=3#from=%s", activityId);
        Intent i=new Intent(activity,WebOpenUrlActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", isOther?"更改其他号码":"绑定手机");
        // In bind mode this class is passed as the page strategy so the back and skip buttons run
        // the handlers below. Change-number mode only locks the title.
        if (!isOther) {
            i.putExtra("operate_strategy", new BindTelephoneStrategy());
            i.putExtra("navigationbarrighttitle", "跳过");
        } else {
            i.putExtra("forbid_update_title", true);
        }
        activity.startActivityForResult(i, REQUEST_CODE_BIND_TELEPHONE);
        Report.customDataBulider().addParam("action", "exposure")
                .addParam("page", "login_telcollect")
                .submit("login_telcollect_exposure");
    }



    /**
     * 当点击左上角返回按钮时调用此函数
     */
    @Override
    public boolean onBackClick(Activity activity) {
        AndroidUtil.hideInput(activity);
        // A null or already finishing activity is left alone, so the close report and observer
        // removal happen only once per page close.
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            Report.customDataBulider().addParam("action", "click")
                    .addParam("page", "login_telcollect")
                    .addParam("module", "close").submit("login_telcollect_close");
            EventMgr.getInstance().delEventObserver("ev_bind_telephone_ret", mBindTelObserver);
        }
        // Returns false even after finishing the activity here.
        return false;
    }

    /**
     * 当点击右上角按钮时调用此函数
     *
     * @return true if the activity was finished here, otherwise false
     */
    @Override
    public boolean onRightClick(Activity activity) {
        AndroidUtil.hideInput(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            Report.customDataBulider().addParam("action", "click")
                    .addParam("page", "login_telcollect")
                    .addParam("module", "skip").submit("login_telcollect_skip");
            EventMgr.getInstance().delEventObserver("ev_bind_telephone_ret", mBindTelObserver);
            // True tells the page the activity was finished here; false leaves the click to the
            // caller.
            return true;
        } else {
            return false;
        }
    }
}
