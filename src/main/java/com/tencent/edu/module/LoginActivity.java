/*
 * Hosts the login screen. onCreate sets up a title-less window, reads whether to go to the home
 * page after login, and lays out the screen; init then registers the login observers with EventMgr
 * and hands the activity to LoginCustomView. Results arrive through mLoginObserver, which closes
 * the loading dialog and then either leaves for the home page, finishes, or shows an error toast.
 * onDestroy removes both observers and any pending interest-fetch timeout. The back key needs two
 * presses within two seconds to close every activity.
 */
package com.tencent.edu.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.action.LoginError;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.module.login.LoginCustomView;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.userinterest.UserInterestGuideActivity;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.login.UserInfoMgr;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    public final static String TAG   = "LoginActivity";
    /**
     * Intent extra key. onCreate reads it with a default of true, so an intent without it still
     * leads to the home page.
     */
    public static       String LOGIN_TO_HOME_PAGE = "to_home_page";
    /**
     * Created lazily by setFetchInterestIsShowTimeout. Its message 0 is the timeout that sends the
     * user home, and removeFetchInterestIsShowDelay clears it.
     */
    private             Handler mHandler;
    private UserInterestConfig mUserInterestConfig;
    // 显示登录过程
    private LoginCustomView         mLoginCustomView = null;
    private boolean                 mIsShowInterest = true;
    private boolean                 mIsLoginToHomePage = true;    // 是否登录之后需要进入主页面
    private EventObserverHost       mEventObserverHost = new EventObserverHost();
    /**
     * Time of the last back press that showed the exit prompt. Starting at 0 makes the first press
     * always prompt.
     */
    private long                    mExitTime = 0;

    private EventObserver mLoginStartObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {

        }
    };

    private LogoutObserver mLogoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode result, LoginDef.LoginParam param) {
        }
    };

    private LoginObserver mLoginObserver = new LoginObserver(mEventObserverHost) {

        @Override
        public void onLoginCompleted(LoginDef.ResultCode result, LoginDef.LoginParam param) {
            // The loading dialog is closed first, whatever the result code.
            mLoginCustomView.closeLoginLoadingDialog();
            if (result == LoginDef.ResultCode.SUCCESS) {
                LogUtils.d(TAG, "login success");
                // On success, either open the home page after a short delay or just finish and
                // return to the caller, depending on the intent extra.
                if (mIsLoginToHomePage) {
                    gotoHomepage();
                } else {
                    finish();
                }
                Tips.showShortToast(R.string.login_success);
            } else if (result == LoginDef.ResultCode.FAIL_CANCEL) {
                LogUtils.d(TAG, "login fail, user cancel login");
            } else if (result == LoginDef.ResultCode.FAIL_UN_BIND_AGENCY) {
                LogUtils.d(TAG, "login fail, qq un bind agency");
                Tips.showCenterToast(R.string.login_fail_un_bind_agency);
            }
            else {
                LogUtils.d(TAG, "login fail");

                // A non-empty message from param is shown directly, and only in that case is
                // stored user info cleared. A null param or an empty message falls back to the
                // generic failure text.
                if (param != null && param.mErrorMessage != null && !param.mErrorMessage
                        .equals("")) {
                    EduLog.d(TAG, LoginError.getErrorMsg(param.mErrorCode, param.mErrorMessage));
                    Tips.showCenterToast(param.mErrorMessage);

                    UserInfoMgr.getInstance().clear();
                } else {
                    Tips.showCenterToast(R.string.login_fail);
                }
            }
        }
    };

    private UserInterestConfig.IUserInterestFetchCallback mUserInterestFetchCallback =
	 new UserInterestConfig.IUserInterestFetchCallback() {
		
		@Override
		public void onFetchSuccess(UserInterestInfo info) {
			// Opens the interest guide with the fetched data, then finishes this activity.
			UserInterestGuideActivity.startUserInterestGuideActivity(LoginActivity.this, info);
			LoginActivity.this.finish();
		}
		
		@Override
		public void onFetchError(int errorCode, String errorString) {
		    // 兴趣引导拉不到不展示，直接进入首页
	        gotoHomepage();
		}
		
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before any content is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (WindowCompat.allowStatusBarTranslucentInSplash()) {
            WindowCompat.setStatusBarTranslucent(this);
        }

        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Intent intent = getIntent();
        if (intent != null) {
            mIsLoginToHomePage = intent.getBooleanExtra(LOGIN_TO_HOME_PAGE, true);//默认登录后需要进入homepage
        }

        setContentView(R.layout.activity_logintips);

        // init must follow setContentView, because it looks up the custom login view in that
        // layout.
        init();
    }

    /**
     * 进入app主页面
     */
    private void gotoHomepage() {
        // 延迟100ms跳转首页
        EduFramework.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Navigation goes through a URI. The activity is finished only if it is still
                // valid, since it may be destroyed during the 100 ms delay.
                LocalUri.jumpToEduUri("tencentedutea://openpage/homepage");
                if (MiscUtils.isActivityValid(LoginActivity.this)) {
                    finish();
                }
            }
        }, 100);

    }

    private void init() {


        // onDestroy removes this observer under the same key, so the two keys must stay in step.
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);

        // 监听登录开始事件
        EventMgr.getInstance().addEventObserver("ev_Start_Login", mLoginStartObserver);

        mLoginCustomView = (LoginCustomView) findViewById(R.id.custom_loginview);
        // Passes this activity to the custom view, which drives the login flow; the start callback
        // is empty.
        mLoginCustomView.initCustomLogin(this, new LoginCustomView.OnLoginActionListener() {

            @Override
            public void onStartLogin() {
            }
        });
    }

    // 兴趣引导接口拉取超时
    private void removeFetchInterestIsShowDelay() {
        // Does nothing when no timeout was set. Otherwise it drops the pending message 0 and the
        // handler, so a later setFetchInterestIsShowTimeout creates a new one.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

    private void setFetchInterestIsShowTimeout() {
        if (mHandler == null) {
            // A Handler built without a Looper binds to the calling thread's looper, so this must
            // run on a thread that has one, such as the main thread.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            // 兴趣引导接口超时，就跳到首页
                            LogUtils.d(TAG,"fetchInterestIsShow has timeout , goto homepage just now");
                            gotoHomepage();
                            break;

                    }
                    return;
                }
            };
        }

        // Each call queues another message 0. If it is not removed within 1500 ms, the handler
        // calls gotoHomepage.
        mHandler.sendEmptyMessageDelayed(0, 1500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().delEventObserver("ev_Start_Login", mLoginStartObserver);

        // Clearing the pending message keeps a timeout from navigating after the activity is gone.
        removeFetchInterestIsShowDelay();
    }

    /**
     * <p>start the activity with given intent, whether the acticity generated by intent will go to
     * home page after login success</p>
     *
     * @param context        context to start the activity
     * @param isLoginToHomePage login to home page
     */
    public static void startLoginActivity(Context context, boolean isLoginToHomePage) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LOGIN_TO_HOME_PAGE, isLoginToHomePage);
        // Any exception from startActivity is printed and swallowed, so callers get no sign of
        // failure.
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * <p>start the activity with given context, after login success login acitivity is going to
     * home page</p>
     *
     * @param context context to start the activity
     */
    public static void startLoginActivity(Context context) {
        EduLog.d(TAG, "startLoginActivity");
        startLoginActivity(context, true);
    }

    @Override
    public  boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t=5000 ms prompts and records 5000. A press at 6500 is 1500 ms
            // later, which is not over 2000, so the app exits. A press at 7500 instead would
            // prompt again and restart the window.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Tips.showShortToast(getString(R.string.exit_app_confirm_tips));
                mExitTime = System.currentTimeMillis();
            } else {
                // Before all activities are closed, the rate-prompt flags and times are reset when
                // RateHelper reports that saving is needed.
                if (RateHelper.isSaveRateNeed(this)) {
                    RateHelper.RATE_IS_EXAM = false;
                    RateHelper.RATE_IS_PAY = false;
                    RateHelper.saveTaskOpenTime(0);
                    RateHelper.saveTaskCloseTime(0);
                }
                AppRunTime.getInstance().getAppLife().finishAll();
            }
            return true;
        }
        // Consumes the menu key, so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
