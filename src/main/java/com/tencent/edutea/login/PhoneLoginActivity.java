/*
 * Shows a phone quick-login web page full screen and reacts to the login result. onCreate reads
 * the intent flag, inflates the layout and adds a status-bar placeholder when the window is
 * translucent. It then calls init, which registers mLoginObserver for ev_Login and loads the page.
 * A successful login finishes the activity, and a failed one is sent back to the page as an
 * onLoginError JS event. onDestroy removes the observer again.
 */
package com.tencent.edutea.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.action.LoginNotify;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edutea.R;
import com.tencent.edutea.localstorage.LocalStorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机快速登录界面
 */
public class PhoneLoginActivity extends CommonActionBarActivity {
    public static final String TAG = "PhoneLoginActivity";

    /**
     * The intent extra key for the boolean that startLoginActivity writes and onCreate reads. If
     * the extra is absent, onCreate treats it as true.
     */
    public static String LOGIN_TO_HOME_PAGE = "to_home_page";
    private boolean mIsLoginToHomePage = true;


    private LinearLayout mParentsLayout;
    /**
     * Created only when the status bar is translucent and null otherwise, which
     * setStatusBarPlaceholderViewColor checks.
     */
    private View mPlaceholderView;

    private CourseWebView mWebView;  // 手机快速登录页面
    private EventObserverHost mEventObserverHost = new EventObserverHost();
    private long mExitTime = 0;


    private static final String MY_PHONE_LOGIN_URL = "https://m.ke.qq.com/m-core/speedLogin.html#/phone_login";

    /**
     * Builds a white bar as tall as the status bar so that page content starts below it. If the
     * height is not positive, or the context is not an Activity, it falls back to 25dp converted
     * to pixels. mParentsLayout must already be set.
     */
    private View createStatusBarPlaceholderView() {
        mPlaceholderView = new View(mParentsLayout.getContext());
        mPlaceholderView.setBackgroundColor(Color.WHITE);

        Context context = mParentsLayout.getContext();
        int statusBarHeight = 0;
        if (context instanceof Activity) {
            statusBarHeight = WindowCompat.getStatusBarHeight((Activity) context);
        }
        statusBarHeight = statusBarHeight <= 0 ? PixelUtil.dp2px(25.0F,
                mParentsLayout.getContext().getResources()) : statusBarHeight;
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        mPlaceholderView.setLayoutParams(layoutParams);
        return mPlaceholderView;
    }

    /**
     * The runnable runs 100 ms later on the UI handler. It finishes this page only if the page is
     * still valid, since it may already have been destroyed by then.
     */
    private void gotoHomepage() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String url = "tencentedutea://openpage/homepage";
                LocalUri.jumpToEduUri(url);
                if (MiscUtils.isActivityValid(PhoneLoginActivity.this)) {
                    // url 跳转之后，需要finish 登录页面
                    finish();
                }
            }
        };

        EduFramework.getUiHandler().postDelayed(task, 100);
    }

    /**
     * Registers the login observer before loading the page, so a login completed from that page
     * finds the observer in place. setContentView must have run first, because initWebView looks
     * up the web view by id.
     */
    private void init() {
        // 登录失败或者成功通知
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);

        getActionBar();
        initWebView();

        mWebView.loadUrl(MY_PHONE_LOGIN_URL);
        // 手机登录页面曝光上报
        Report.reportExposed("phone_login_display", null, true);

    }

    private void initWebView() {
        mWebView = (CourseWebView) findViewById(R.id.my_tea_login_webview);
        mWebView.initRequestHandler();
    }

    /**
     * Inserting at index 0 puts the placeholder above all other children. If dark status-bar mode
     * cannot be set, the placeholder takes the blue colour from setStatusBarPlaceholderViewColor
     * instead of white. A non-translucent window gets no placeholder.
     */
    private void setStatusBar(boolean isTranslucent){
        if (isTranslucent) {
            mParentsLayout.addView(createStatusBarPlaceholderView(), 0);
            boolean isSupport = WindowCompat.setStatusBarDarkMode(this, true);
            if (!isSupport){
                setStatusBarPlaceholderViewColor();
                return;
            }
        } else {
            return;
        }
    }

    private LogoutObserver mLogoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode retCode, LoginDef.LoginParam loginParam) {
        }
    };

    /**
     * Bound to mEventObserverHost. SUCCESS finishes the page, FAIL_CANCEL is only logged, FAIL is
     * forwarded to the page, and any other code is ignored.
     */
    private LoginObserver mLoginObserver = new LoginObserver(mEventObserverHost) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode retCode, LoginDef.LoginParam loginParam) {
            if (retCode == LoginDef.ResultCode.SUCCESS) {
                LogUtils.d(TAG, "loginByPhone success");
                if (MiscUtils.isActivityValid(PhoneLoginActivity.this)) {
                    PhoneLoginActivity.this.finish();
                }
            } else if (retCode == LoginDef.ResultCode.FAIL_CANCEL) {
                LogUtils.d(TAG, "loginByPhone fail, user cancel loginByPhone");
            } else if (retCode == LoginDef.ResultCode.FAIL) {
                int code = loginParam.mErrorCode;
                String msg = loginParam.mErrorMessage;

                // Example: error code 5 with message "bad" becomes
                // {"code":5,"msg":"bad","data":{}} and is dispatched as onLoginError. If a put
                // threw, the partly filled object is still sent.
                JSONObject result = new JSONObject();
                try {
                    result.put("code", code);
                    result.put("msg", msg);
                    result.put("data", new JSONObject());
                } catch (JSONException e) {
                    EduLog.e(TAG, "call js jsonException", e);
                }

                LogUtils.d(TAG, "loginByPhone fail, " + msg + code + result);


                mWebView.dispatchJsEvent("onLoginError", result, null);
            }
        }
    };

    /**
     * Does nothing until a placeholder exists.
     */
    public void setStatusBarPlaceholderViewColor() {
        if (mPlaceholderView != null) {
            mPlaceholderView.setBackgroundColor(Color.parseColor("#ff23b8ff"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏掉标题栏
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Intent intent = getIntent();
        if (intent != null) {
            mIsLoginToHomePage = intent.getBooleanExtra(LOGIN_TO_HOME_PAGE, true);
        }
        setContentView(R.layout.activity_tea_login_web);
        mParentsLayout = (LinearLayout) findViewById(R.id.root_layout_login);
        // The result of setStatusBarTranslucent decides whether a placeholder is added.
        // mParentsLayout must already be found at this point.
        setStatusBar(WindowCompat.setStatusBarTranslucent(PhoneLoginActivity.this));
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ev_Login delivery to this destroyed page, whose observer would otherwise finish it
        // or touch its web view.
        EventMgr.getInstance().delEventObserver("ev_Login",mLoginObserver);
    }

    /**
     * The back key is always consumed, menu presses are swallowed, and other keys return whatever
     * the superclass decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the user_login_cookies item is non-empty, FAIL_CANCEL is first broadcast on ev_Login,
        // which this page's observer only logs. The web view then steps back through its history.
        // If it is already at the start, the stored item and account id are reset and
        // LoginActivity replaces this page. With no item, the page simply closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            String ck = LocalStorage.getInstance().getItem("user_login_cookies");
            if (!TextUtils.isEmpty(ck)){
                LoginNotify.notify(LoginDef.ResultCode.FAIL_CANCEL, 0, null, "ev_Login");
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    LocalStorage.getInstance().setItem("user_login_cookies", null);
                    UserInfoMgr.getInstance().setAccountId(null);
                    LoginActivity.startLoginActivity(this);
                    finish();
                }
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event)) {
            return true;
        }
        return false;
    }

    /**
     * 手机快速登录
     */
    public static void startLoginActivity(Context context) {
        startLoginActivity(context, true);
    }

    /**
     * 手机快速登录
     */
    public static void startLoginActivity(Context context, boolean isNeedToGoHomePage) {
        // Any exception from startActivity is logged and swallowed, so callers get no signal that
        // the page did not open.
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra(LOGIN_TO_HOME_PAGE, isNeedToGoHomePage);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            EduLog.e(TAG, "start loginByPhone Activity failed", e);
        }
    }
}
