/*
 * Full-screen dialog that hosts LoginCustomView and reacts to the login outcome. When the view
 * starts a login the dialog hides itself. A LoginObserver registered for ev_Login receives the
 * result, handles it on the UI thread and closes the waiting dialog. It then cancels this dialog
 * on success or shows it again otherwise, and notifies the optional callback. dismiss unregisters
 * the observer. cancel and dismiss skip the window work when the root activity is finishing.
 * onCreate also sends a page report built from the root activity's report info.
 */
package com.tencent.edu.module.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.ParamRunnable;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.login.action.LoginError;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

/**
 * 登录框Dialog。用于显示登录框。
 */
public class LoginDialog extends BaseDialog {

    private static final String TAG = "LoginDialog";
    private Activity mRootActivity;
    private LoginCustomView mLoginCustomView;
    private ReportExtraInfo mReportExtraInfo;
    private Point mScreenPoint = new Point();
    private EventObserverHost mEventObserverHost = new EventObserverHost();
    /**
     * Set only by a successful completion just before cancel, and reset inside cancel, so it is
     * true only during that one call.
     */
    private boolean mIsLoginSuccess = false;
    private LoginDialogCallback loginDialogCallback;


    public LoginDialog(Activity rootActivity) {
        super(rootActivity, R.style.LoginDialog);
        mRootActivity = rootActivity;
    }

    public void setLoginDialogCallback(LoginDialogCallback loginDialogCallback) {
        this.loginDialogCallback = loginDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setContentView(R.layout.dialog_login);
        initDialogWindow();
        // initLogin looks up the custom view, so it must follow setContentView.
        initLogin();
        autoReport();
    }

    /**
     * Passed to LoginCustomView, which calls it when a login starts.
     */
    private LoginCustomView.OnLoginActionListener mLoginActionListener = new LoginCustomView.OnLoginActionListener() {
        @Override
        public void onStartLogin() {
            // Uses hide rather than dismiss, so the dialog and its login observer stay alive while
            // login runs. The completion handler later cancels it on success and shows it again otherwise.
            hide();
        }
    };

    @SuppressLint("NewApi")
    private void initDialogWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // MATCH_PARENT on both axes makes the window fill the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private LoginObserver mLoginObserver = new LoginObserver(mEventObserverHost) {
        @Override
        public void onLoginCompleted(final LoginDef.ResultCode resultCode, final LoginDef.LoginParam loginParam) {
            // The result pair is posted to the UI thread handler, so toasts and the dialog's show
            // and cancel run on the main thread whatever thread delivers it.
            ParamRunnable<Pair<LoginDef.ResultCode, LoginDef.LoginParam>> runnable = new ParamRunnable<Pair<LoginDef.ResultCode, LoginDef.LoginParam>>() {
                @Override
                public void runWithParam(Pair<LoginDef.ResultCode, LoginDef.LoginParam> param) {
                    // 关闭转菊花提示框
                    mLoginCustomView.closeLoginLoadingDialog();
                    // On success the flag is set before cancel so cancel sees it. FAIL_CANCEL only
                    // logs. Any other code shows the mapped error, or a generic message when no
                    // param came, and then clears the latest account data.
                    if (param.first == LoginDef.ResultCode.SUCCESS) {
                        Tips.showShortToast(R.string.login_success);
                        mIsLoginSuccess = true;
                        LoginDialog.this.cancel();
                    } else if (param.first == LoginDef.ResultCode.FAIL_CANCEL) {
                        LogUtils.i(TAG, "user cancel loginDialog " + "loginByPhone fail");
                    } else {
                        if (param.second != null) {
                            Tips.showShortToast(LoginError.getErrorMsg(param.second.mErrorCode, param.second.mErrorMessage));
                        } else {
                            Tips.showShortToast(R.string.login_fail);
                        }
                        AccountMgr.getInstance().clearLatestAccountData();
                    }
                    // Every result other than success, user cancel included, shows the hidden
                    // dialog again unless the activity is finishing.
                    if (param.first != LoginDef.ResultCode.SUCCESS && !mRootActivity.isFinishing()) {
                        LoginDialog.this.show();
                    }

                    if (loginDialogCallback != null) {
                        // resultCode is the captured outer argument and holds the same value as
                        // param.first.
                        loginDialogCallback.onLoginComplete(resultCode);
                    }
                }
            };
            runnable.pushParam(new Pair<>(resultCode, loginParam));
            ThreadMgr.getInstance().getUIThreadHandler().post(runnable);
        }
    };

    private void initLogin() {
        mLoginCustomView = findViewById(R.id.custom_dialog_loginview);
        mLoginCustomView.initCustomLogin(mRootActivity, mLoginActionListener);
        // Registered here and removed in dismiss. Dialog.cancel ends in dismiss, so a successful
        // cancel also unregisters the observer.
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);
        LogUtils.i(TAG, "LoginDialog " + "init loginByPhone view");
    }

    @Override
    public void cancel() {
        if (mIsLoginSuccess == false) {
            LoginDef.LoginParam loginParam = new LoginDef.LoginParam();
            loginParam.mResultCode = LoginDef.ResultCode.FAIL_CANCEL;
            loginParam.mErrorMessage = "";
        }
        // After this reset, a later cancel, such as one from the user, counts as not successful.
        mIsLoginSuccess = false; //reset success

        // Skipped when the activity is null or finishing. An exception from the window is logged
        // and not thrown.
        if (mRootActivity != null && !mRootActivity.isFinishing()) {
            try {
                super.cancel();
            } catch (Exception e) {
                EduLog.dumpStack(e);
            }
        }
    }

    @Override
    public void dismiss() {
        // The observer is removed first, so it goes even when the window dismiss is skipped for a
        // finishing activity.
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);
        if (mRootActivity != null && !mRootActivity.isFinishing()) {
            super.dismiss();
            return;
        }
        LogUtils.w(TAG, "activity is finishing");
    }

    private void autoReport() {
        // Only AbstractBaseActivity hosts are reported, because the report info lives on that
        // type.
        if (mRootActivity instanceof AbstractBaseActivity) {
            String fromPage = LoginActivity.class.getSimpleName();
            String refer = mRootActivity.getClass().getSimpleName();
            // NewHomePageActivity is reported under HomeFragment.oldClazzName as the refer.
            if (NewHomePageActivity.class.getSimpleName().equals(refer)) {
                // 替补兼容
                refer = HomeFragment.oldClazzName;
            }
            // The cached info is rebuilt only when it is missing or its refer differs. If the
            // activity has no report info, autoReportData still runs with the existing cache,
            // which may be null.
            if (mReportExtraInfo == null || !(refer.equals(mReportExtraInfo.getRefer()))) {
                ReportExtraInfo reportExtraInfo = ((AbstractBaseActivity) mRootActivity).mReportInfos;
                if (reportExtraInfo != null) {
                    mReportExtraInfo =
                            reportExtraInfo.getBuilder().setPageName(fromPage).setRefer(refer).setPage(AutoReportMgr.getReportNameFromClzName(fromPage)).setUrlPage(AutoReportMgr.getReportNameFromClzName(refer)).build();
                }
            }
            Report.autoReportData(mReportExtraInfo);
        }
    }

    public interface LoginDialogCallback {
        void onLoginComplete(LoginDef.ResultCode resultCode);
    }


}
