/*
 * Runs the app's launch screen: it may show a configured splash image, asks the user to accept the
 * protocols, starts the kernels and then routes to the login page or the homepage. onCreate picks
 * one of three paths: a quick push-or-login hand-off when the task is brought to front, direct
 * routing when the kernels are already set up, or the full splash path showSplash →
 * onSplashDisplay → load → enterPage. enterPage arms a timer that leads to gotoNextPage and
 * enterPageInternal, which opens the login page when no login state exists. The offline-package
 * callbacks onState and onFinish share mCheckUpState and mCheckUpTimeTask with enterPage to
 * lengthen or cut short that wait. A login observer, registered in onCreate and removed in
 * onDestroy, moves to the homepage when login succeeds.
 */
package com.tencent.edu.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.layout.BeginnersGuideLayoutView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.config.SplashMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.report.PerformanceMonitor;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;
import com.tencent.edu.proto.push.EduPushIntent;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;
import com.tencent.edu.webview.offline.TimerUtil;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.localstorage.LocalStorage;

import java.io.File;

public class SplashActivity extends Activity implements AkOfflinePkgManager.IOfflineUpdateCallback {

    private static final String TAG = "[ak]" + "edu_Splash";

    /**
     * Values passed to enterPage; it records the chosen one in mPageIndex.
     */
    private static final int ENTER_PAGE_HOME = 1;
    private static final int ENTER_PAGE_LOGIN = 2;
    private static final int ENTER_PAGE_INTEREST = 3;

    /**
     * Stays -1 until an offline-package callback arrives; onState stores the reported state and
     * onFinish sets 0. enterPage waits up to 1s for state 1 and up to 3s for state 2, and does not
     * wait for any other value.
     */
    private long mCheckUpState = -1;
    /**
     * Timer that leads to gotoNextPage; onState may push its deadline later and onFinish fires it
     * at once.
     */
    private TimerUtil.TimeTask mCheckUpTimeTask;
    /**
     * Stays 0 unless a configured splash image was loaded; enterPageInternal then uses it to hold
     * the splash on screen.
     */
    private long mSplashShowInterval;
    private BeginnersGuideLayoutView mBeginnersGuideView;
    private UserInterestInfo mUserInterestInfo;

    private int mPageIndex;

    /**
     * Set in onSplashDisplay. If that never ran, it is still 0, so elapsed times come out huge and
     * every wait computed from them is clamped to 0.
     */
    private long mSplashDisplayTime = 0;
    private long mCreateTime = 0;
    private EventObserverHost mEventObserverHost = new EventObserverHost();

    private Uri pendingUri;

    private LoginObserver mLoginObserver = new LoginObserver(mEventObserverHost) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
            // Success goes to the homepage. FAIL and FAIL_UN_BIND_AGENCY open the login page with
            // the error only if LoginStatus still reports a login. A cancel closes the splash.
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                // 自动登录成功
                LogUtils.d(TAG, "auto login success");
                gotoHomepage();
            } else if (resultCode == LoginDef.ResultCode.FAIL ||
                    resultCode == LoginDef.ResultCode.FAIL_UN_BIND_AGENCY) {
                // 自动登录失败
                EduLog.d(TAG, "resultCode = " + resultCode);
                // 自动登录失败启动登录页
                if(LoginStatus.isLogin()) {
                    LoginMgr.getInstance().startLoginActivityByError(param.mErrorMessage);
                }
            } else if (resultCode == LoginDef.ResultCode.FAIL_CANCEL) {
                // 取消登录
                SplashActivity.this.finish();
            }
        }
    };

    /**
     * Delay = cap minus time since the splash appeared, floored at 0. For example, with state 1
     * and the splash shown 400ms ago, the delay is 1000 - 400 = 600ms. States -1 and 0 give no
     * delay.
     */
    private void enterPage(int enterPageType) {
        mPageIndex = enterPageType;
        long deltaTime = System.currentTimeMillis() - mSplashDisplayTime;
        long delayTime = 0;
        if (mCheckUpState == 1) {
            delayTime = 1000 - deltaTime;//max to wait 1s
        } else if (mCheckUpState == 2) {
            delayTime = 3000 - deltaTime;//max to wait 3s
        }
        if (delayTime < 0) {
            delayTime = 0;
        }
        EduLog.i(TAG, "enterPage delayTime:" + delayTime + " mCheckUpState:" + mCheckUpState);
        // The task is kept so that the offline-package callbacks can adjust or fire it.
        mCheckUpTimeTask = TimerUtil.setTimeout(new Runnable() {
            @Override
            public void run() {
                gotoNextPage();
            }
        }, delayTime);

    }

    /**
     * With a splash interval, the delay is interval - elapsed - 300ms, floored at 0. For example,
     * 3000 - 1200 - 300 = 1500ms. A negative elapsed time (the clock went backwards) counts as
     * 500ms. With no splash image the interval is 0 and only the 100ms floor applies.
     */
    private void enterPageInternal() {
        long showInterval = mSplashShowInterval;
        long delayTime = 0;
        if (showInterval > 0) {
            long deltaTime = System.currentTimeMillis() - mSplashDisplayTime;
            if (deltaTime < 0) {
                deltaTime = 500;
            }

            long tailTime = 300;
            delayTime = mSplashShowInterval - deltaTime - tailTime;
            if (delayTime < 0) {
                delayTime = 0;
            }
        }
        EduLog.i(TAG, "enterPageInternal delayTime:" + delayTime);

        delayTime = Math.max(delayTime, 100); //not smaller than 100ms

        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Opens the login page only when the user is not logged in, no login cookie is
                // stored and the activity is still valid. In every other case this runnable does
                // nothing.
                String cookie = LocalStorage.getInstance().getItem("user_login_cookies");

                if (!LoginMgr.getInstance().isLogin() && TextUtils.isEmpty(cookie)
                        && MiscUtils.isActivityValid(SplashActivity.this)) {
                    LoginActivity.startLoginActivity(SplashActivity.this);
                    SplashActivity.this.finish();
                }
            }

        }, delayTime);
    }

    /**
     * When the "from" parameter equals the fixed value, builds a coursetask URI that copies
     * CourseId, tid, lsnid, rmid and tskid into courseid, termid, lessonid, abstractid and
     * task_id. Any parameter that is absent returns null and is appended as the text "null". Other
     * messages are returned unchanged.
     */
    private String isFromCourseRemindPush(String message) {
        Uri uri = Uri.parse(message);
        String from = uri.getQueryParameter("from");
        EduLog.i("EduPush", "isFromCourseRemindPush:" + from);
        if ("800002201".equals(from)) {
            StringBuilder builder = new StringBuilder();
            builder.append("tencentedutea://openpage/coursetask?courseid=");
            builder.append(uri.getQueryParameter("CourseId"));
            builder.append("&termid=");
            builder.append(uri.getQueryParameter("tid"));
            builder.append("&lessonid=");
            builder.append(uri.getQueryParameter("lsnid"));
            builder.append("&abstractid=");
            builder.append(uri.getQueryParameter("rmid"));
            builder.append("&task_id=");
            builder.append(uri.getQueryParameter("tskid"));
            builder.append("&source=");
            builder.append("14");
            builder.append("&from=");
            builder.append(from);
            builder.append("&from_push=");
            builder.append("isFromPush");
            return builder.toString();
        }
        return message;
    }

    private void gotoHomepage() {
        LocalUri.jumpToEduUri("tencentedutea://openpage/homepage");
        finish();
    }

    /**
     * Syncs the login status first, so the login check in enterPageInternal reads the current
     * state.
     */
    private void gotoNextPage() {
        LoginStatus.initLoginStatus(); //同步登录状态到内核

        enterPageInternal();
    }

    /**
     * The kernels start only after the protocols are accepted. The second stage of setup follows
     * 3s later, and the route depends on the login state at that moment. On refusal only a toast
     * is shown and the activity stays open.
     */
    private void load() {
        ProtocolMgr.makeSureUserAgreeProtocols(new ProtocolMgr.ProtocolAgreeCallback() {
            @Override
            public void agree() {
                //初始化内核
                Report.setAgreePrivacy(AppRunTime.getApplicationContext());
                AppRunTime.getInstance().getApplicationProxy().getKernelSetup().SplashInitKernels();

                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().HomePageDelayInitKernels();
                    }
                }, 3000);
                //判断是否自动登录
                if (LoginMgr.getInstance().isLogin()) {
                    enterPage(ENTER_PAGE_HOME);
                } else {
                    enterPage(ENTER_PAGE_LOGIN);
                }
            }

            @Override
            public void disagree() {
                ToastUtil.showToast("你需要同意后才可继续使用腾讯课堂老师版提供的服务");
            }
        });
    }

    /**
     * Marks the moment the splash appeared. This is the base for every enterPage and onState wait,
     * and also for the creation-to-display time that is reported here.
     */
    private void onSplashDisplay() {
        EduLog.i(TAG, "onSplashDisplay##");
        mSplashDisplayTime = System.currentTimeMillis();
        LogUtils.logTestStart();
        Report.reportCustomData("application_create", true, (System.currentTimeMillis() - mCreateTime), null, false);
        Report.startSpecificElapse(2);
        Report.reportClick("app_open");
        load();
    }

    /**
     * The image is used only if the config allows a splash, the path is an existing regular file
     * and a bitmap decodes from it. Any exception leaves splashBd null, and the window keeps its
     * default content with no show interval.
     */
    private void showSplash() {
        SplashMgr.SplashConfig splashCfg = SplashMgr.SplashConfig.load();

        splashCfg.needPrepareSplashImage();

        BitmapDrawable splashBd = null;

        boolean canShowSplash = splashCfg.needShowSplash();

        if (canShowSplash) {
            String imgPath = SplashMgr.getSplashImgPath(splashCfg);

            File file = new File(imgPath);
            if (file.exists() && file.isFile()) {
                try {
                    BitmapDrawable bd = new BitmapDrawable(getResources(), imgPath);
                    Bitmap bitmap = bd.getBitmap();
                    if (bitmap != null) {
                        splashBd = bd;
                        LogUtils.e(TAG, "Load Configuration Splash Img SUCCEEDED!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (splashBd != null) {
                mSplashShowInterval = splashCfg.mShowInterval;
            }
        }

        // Queued on the UI thread instead of called inline. Until it runs, mSplashDisplayTime and
        // load have not started.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                onSplashDisplay();
            }
        });

        if (splashBd != null) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(splashBd);
            setContentView(imageView);
        }
    }

    /**
     * Sets pendingUri only when the push payload has a non-empty "url", rewritten first if it is a
     * course reminder.
     */
    private void solvePushUri() {
        PushMsgData msgData = EduPushIntent.extractMessage(this);
        EduLog.i("EduPush", "solvePushUri:" + msgData);
        if (msgData != null && !TextUtils.isEmpty(msgData.get("url"))) {
            pendingUri = Uri.parse(isFromCourseRemindPush(msgData.get("url")));
        }
    }

    /**
     * A failure to start the activity is logged and swallowed, so callers get no signal.
     */
    public static void startSplashActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            EduLog.e(TAG, "start SplashActivity Activity failed", e);
        }
    }

    @Override
    public void finish() {
        EduLog.d(TAG, "finish");
        if (BuildDef.DEBUG) {
            EduLog.d(TAG, this + " finish");
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EduLog.d(TAG, "onCreate");
        if (BuildDef.DEBUG) {
            EduLog.d(TAG, this + " onCreate");
        }
        AppRunTime.getInstance().setCurrentActivity(this);
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);

        // Brought-to-front launch: after 100ms, opens the push target if there is one, otherwise
        // the login page if the IM user is not logged in, then finishes. No splash is shown and no
        // kernels are set up.
        if ((getIntent().getFlags() &
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogUtils.i(TAG, "SplashActivity.onCreate" +
                    ".Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            EduFramework.getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    solvePushUri();
                    if (pendingUri != null) {
                        LocalUri.jumpToEduUri(pendingUri.toString());
                    } else if (!IMSDKLoginMgr.getInstance().isCurrentUserLogin()) {
                        LoginActivity.startLoginActivity(SplashActivity.this);
                    }
                    finish();
                }
            }, 100);
            return;
        }

        // Kernels are already set up, so the splash is skipped. mSplashDisplayTime is still 0,
        // which makes the enterPage wait 0.
        if (AppRunTime.getInstance().getApplicationProxy().getKernelSetup().isInitOK()) {
            enterPage(LoginMgr.getInstance().isIMSDKLogin() ? ENTER_PAGE_HOME : ENTER_PAGE_LOGIN);
            return;
        }

        //全屏显示
        if (WindowCompat.allowStatusBarTranslucentInSplash()) {
            WindowCompat.setStatusBarTranslucent(SplashActivity.this);
        }

        // An intent bundle that fails this check stops onCreate before the splash or load starts.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }

        //起始时间
        mCreateTime = System.currentTimeMillis();
        showSplash();
        PerformanceMonitor.reportLaunchTime();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EduLog.d(TAG, "onDestroy");

        // Pairs with the registration in onCreate, so the observer cannot call a destroyed
        // activity.
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);

        if (BuildDef.DEBUG) {
            EduLog.d(TAG, this + " onDestroy");
        }

        APPStartPerformanceTracker.track("Splash_onDestroy");

        if (null != mBeginnersGuideView) {
            mBeginnersGuideView.onDestroy();
        }
    }

    @Override
    public void onFinish(final int error, final String message) {
        EduLog.e(TAG, "checkup onFinish000:" + message + "(" + error + ")");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EduLog.d(TAG, "checkup onFinish:" + message + "(" + error + ")");
                mCheckUpState = 0;
                if (mCheckUpTimeTask != null && !mCheckUpTimeTask.isTimeout()) {
                    mCheckUpTimeTask.timeout();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (BuildDef.DEBUG) {
            EduLog.d(TAG, this + " onNewIntent");
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        if (BuildDef.DEBUG) {
            EduLog.d(TAG, this + " onPause");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (BuildDef.DEBUG) {
            EduLog.d(TAG, this + " onResume");
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        if (BuildDef.DEBUG) {
            EduLog.d(TAG, this + " onStart");
        }
    }

    @Override
    public void onState(final int state) {
        EduLog.e(TAG, "checkup onState000:" + state);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EduLog.i(TAG, "checkup onState:" + state + " mCheckUpTimeTask:" + mCheckUpTimeTask);
                mCheckUpState = state;
                if (mCheckUpTimeTask == null) {
                    return;
                }
                long deltaTime = System.currentTimeMillis() - mSplashDisplayTime;
                if (state == 1) {
                    long first = 1000 - deltaTime;//max to wait 1s
                    if (first > 0 && !mCheckUpTimeTask.isTimeout()) {
                        EduLog.i(TAG, "checkup onState:" + state + " updateTimeout:" + first);
                        mCheckUpTimeTask.updateTimeout(first);
                    }
                } else if (state == 2) {
                    long first = 3000 - deltaTime;//max to wait 3s
                    if (first > 0 && !mCheckUpTimeTask.isTimeout()) {
                        EduLog.i(TAG, "checkup onState:" + state + " updateTimeout:" + first);
                        mCheckUpTimeTask.updateTimeout(first);
                    }
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (BuildDef.DEBUG) {
            EduLog.d(TAG, this + " onStop");
        }
    }
}
