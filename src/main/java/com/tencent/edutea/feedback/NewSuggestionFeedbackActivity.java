/*
 * Shows a feedback web page and starts an upload of today's log file on a background thread.
 * onCreate sets up the layout, the action bar and the status bar, then init registers a callback
 * with the feedback manager and calls fetch. On success, the decoded server address is loaded via
 * postUrl with no body. On failure, a form body describing the user, the app build, the device and
 * the network type is posted to a fixed fallback page. The callback is unregistered in onDestroy.
 */
package com.tencent.edutea.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.activity.CenterTitleActionBar;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.module.photo.compress.Utils;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.login.UserInfoMgr;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class NewSuggestionFeedbackActivity extends EduCompatActivity {

    private static final String TAG = "NewSuggestionFeedbackAc";
    private static boolean mHasUpdateLog;
    /**
     * This fallback page is used on fetch failure. The field is public and non-final, so it can be
     * reassigned.
     */
    public static String TU_CAO_URL = "https://support.qq.com/product/124568";
    private CourseWebView mWebView;

    private String getHeadImgUrl() {
        String uid = UserInfoMgr.getInstance().getAccountId();
        String imgUrl;
        // An empty account id gets a default logo. Otherwise the id is substituted into the avatar
        // address's nk parameter.
        if (TextUtils.isEmpty(uid)) {
            imgUrl = "https://tucao.qq.com/static/desktop/img/products/def-product-logo.png";
        } else {
            imgUrl = String.format("https://q3.qlogo.cn/g?b=qq&s=100&t=0&nk=%s",uid);
        }
        return imgUrl;
    }

    private String getNickName() {
        return UserInfoMgr.getInstance().getName();
    }

    private String getOpenId() {
        return UserInfoMgr.getInstance().getAccountId();
    }

    /**
     * Builds a form body of key=value pairs joined by "&". Only nickname, avatar and osVersion
     * are URL-encoded.
     */
    private String getPostString() {
        String openId = getOpenId();
        String nickName = getNickName();
        String headImgUrl = getHeadImgUrl();
        // For example, version name "1.2.3" with code 45 gives "1.2.3,45", which is appended
        // without encoding.
        String clientVersion = VersionUtils.getVersionName() + "," + VersionUtils.getVersionCode();
        // This builds "maker,model,sdk,release", for example "maker,model,30,11". When encoded
        // later, the commas become %2C.
        String osVersion = android.os.Build.MANUFACTURER + ",";
        osVersion += android.os.Build.MODEL + ",";
        osVersion += android.os.Build.VERSION.SDK_INT + ",";
        osVersion += android.os.Build.VERSION.RELEASE;
        String netType = Utils.isWifi() ? "wifi" : "mobile";

        // String.valueOf turns a null name into "null" before encoding. The single-argument encode
        // uses the platform default charset and turns spaces into "+".
        String postDataStr = "nickname=" + URLEncoder.encode(String.valueOf(nickName));
        // The open id and netType are appended raw, while the client version keeps its literal
        // comma.
        postDataStr += "&openid=" + openId;
        postDataStr += ("&avatar=" + URLEncoder.encode(headImgUrl));
        postDataStr += "&clientVersion=" + clientVersion;
        postDataStr += ("&osVersion=" + URLEncoder.encode(osVersion));
        postDataStr += "&netType=" + netType;

        EduLog.i(TAG, "tucao postData:" + postDataStr);
        return postDataStr;
    }

    private void init() {
        mWebView = (CourseWebView) this.findViewById(R.id.my_tea_feedback_webview);
        // The callback must be in place before fetch on the last line of init, because fetch
        // returns early without one. With a cached address, onSuccess runs synchronously inside
        // that fetch call.
        FeedBackMgr.getInstance().registerGetUrlCallback(new FeedBackMgr.getFeedBackUrlResult() {
            @Override
            public void onSuccess(String cgiUrl) {
                EduLog.d(TAG, "getUrl Success" + cgiUrl);
                // The server value is URL-decoded before loading, and it is posted with null data.
                String url = URLDecoder.decode(cgiUrl);
                postToUIThread(url, null);
            }

            @Override
            public void onFail(String msg) {
                EduLog.e(TAG, "getUrl fail" + msg);
                String postData = getPostString();
                // getBytes uses the platform default charset for the form body.
                postToUIThread(TU_CAO_URL, postData.getBytes());
            }
        });
        FeedBackMgr.getInstance().fetch();
    }

    private void postToUIThread(final String url, final byte[] postData) {
        // Both outcomes reach the web view only through the UI thread, whatever thread delivered
        // the callback.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                mWebView.postUrl(url, postData);
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NewSuggestionFeedbackActivity.class);
        // Any exception from startActivity is logged here and not propagated to the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            EduLog.e(TAG, "start new feedback Activity failed", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_suggestion_feedback);

        CenterTitleActionBar actionBar = new CenterTitleActionBar(this);
        actionBar.setTitle(getString(R.string.contact_customer_service));
        actionBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back click finishes this screen only if the app's current activity is of
                // this class. Otherwise the click does nothing.
                Activity activity = AppRunTime.getInstance().getCurrentActivity();
                if (activity instanceof NewSuggestionFeedbackActivity) {
                    finish();
                }
            }
        });
        setActionBar(actionBar);

        // If the status bar becomes translucent but dark mode cannot be set, the placeholder view
        // is coloured instead. The divider is shown only when translucency succeeded.
        if (WindowCompat.setStatusBarTranslucent(this)) {
            if (!WindowCompat.setStatusBarDarkMode(this, true)) {
                setStatusBarPlaceHolerViewColor("#ff23b8ff");
            }
            setActionBarDividerVisible(true);
        }

        // init runs after setContentView, so findViewById can locate the web view.
        init();

        // The log upload runs off the UI thread each time this activity is created.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                mHasUpdateLog = true;
                LogMgr.getInstance().uploadTodayLogFile(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the manager's slot means a response that arrives later finds no callback and is
        // dropped.
        FeedBackMgr.getInstance().unRegisterCallback();
    }
}
