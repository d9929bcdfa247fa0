/*
 * Handles a login-related push object passed to invoke. A kick-out notice makes it show, one
 * second later, a dialog on the current activity that offers to log in again. The static
 * mIsShowKickOutDialog flag stops a second notice from stacking another dialog. It is cleared when
 * the dialog is cancelled, confirmed or backed out of, or cannot be shown. invoke also records the
 * current activity and registers a lifecycle listener; when an activity of that class is
 * destroyed, uninit cancels any login dialog and clears the flag and the recorded activity.
 */
package com.tencent.edu.module.external;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edutea.R;

public class LoginConfig extends BaseConfig {
    private static final String TAG = "LoginConfig";
    private LoginDialogWrapper mLoginDialogWrapper = new LoginDialogWrapper();
    /**
     * Static, so this guard is shared by every instance rather than held per object.
     */
    private static boolean mIsShowKickOutDialog = false;

    private Activity mActivity = null;
    private LifeCycleListener mLifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onDestroy(Activity activity) {
            super.onDestroy(activity);
            // Compares classes rather than instances, so destroying any activity of the recorded
            // class triggers uninit.
            if (mActivity != null && mActivity.getClass() == activity.getClass()) {
                uninit();
            }
        }
    };

    /**
     * Besides cancelling the login dialog, this resets the static flag so a later kick-out can
     * show its dialog again.
     */
    private void uninit() {
        mLoginDialogWrapper.cancel();
        mIsShowKickOutDialog = false;
        mActivity = null;
    }

    private void init() {
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(mLifeCycleListener);
        mActivity = AppRunTime.getInstance().getCurrentActivity();
    }

    /**
     * Null is logged and ignored. Any other object goes to both handlers, each of which acts only
     * on its own type.
     */
    @Override
    public void invoke(Object arg) {
        if (arg == null) {
            LogUtils.w(TAG, "obj is null");
            return;
        }

        init();
        loginInvalid(arg);
        logoutByKick(arg);
    }

    private void loginInvalid(Object obj) {
        if (obj instanceof String) {
            String uin = (String) obj;
        }
    }

    private void logoutByKick(Object obj) {
        if (obj instanceof LoginDef.PushKickLoginInfo) {
            final LoginDef.PushKickLoginInfo info = (LoginDef.PushKickLoginInfo) obj;
            if (info != null) {
                if (mIsShowKickOutDialog) {
                    LogUtils.w(TAG, "the kick dialog is showing");
                    return;
                }
                mIsShowKickOutDialog = true;  // 防止重复弹框
                AccountMgr.getInstance().setShowDefaultPassword(false);

                // If the home page exists, jump there first with tab index 1, so the delayed task
                // below can find it as the current activity.
                if (NewHomePageActivity.isCreated()) {
                    LogUtils.i(TAG, "show kick out dialog after goto home page");
                    LocalUri.jumpToEduUri("tencentedutea://openpage/homepage?tabindex=1");
                }

                // The activity is read 1000 ms later rather than now, so it reflects any
                // navigation started above.
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final Activity EduActivity = AppRunTime.getInstance().getCurrentActivity();
                        // Returning here, or on the next two checks, clears mIsShowKickOutDialog
                        // so a later push can still show the dialog.
                        if (EduActivity == null) {
                            // 弹框时Activity可能是空
                            LogUtils.e(TAG, "current activity is null");
                            mIsShowKickOutDialog = false;
                            return;
                        }

                        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older
                        // devices skip this check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && EduActivity.isDestroyed()) {
                            LogUtils.e(TAG, "current activity is destroyed now");
                            mIsShowKickOutDialog = false;
                            return;
                        }

                        if (EduActivity.isFinishing()) {
                            LogUtils.e(TAG, "current activity is finishing now");
                            mIsShowKickOutDialog = false;
                            return;
                        }

                        // Title and button texts come from resources and the body from the push's
                        // message, clipped to four lines. Cancel, confirm and back press each
                        // dismiss the dialog and clear the guard flag.
                        DialogUtil.createDialog(EduActivity, EduActivity.getString(R.string.offline_notify), info.message,
                                EduActivity.getString(R.string.relogin_cancel), EduActivity.getString(R.string.relogin),
                                new EduCustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                                        dialog.dismiss();
                                        mIsShowKickOutDialog = false;
                                        LogUtils.i(TAG, "kickout dialog click cancel");
                                    }
                                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                                        dialog.dismiss();
                                        mIsShowKickOutDialog = false;
                                        LogUtils.i(TAG, "kickout dialog click loginByPhone btn");

                                        // Already on the login screen, so nothing more is opened.
                                        if (EduActivity instanceof LoginActivity) {
                                            return;
                                        }

                                        // The login dialog is shown only when the IM SDK is not
                                        // yet logged in.
                                        if (!LoginMgr.getInstance().isIMSDKLogin()) {
                                            LogUtils.i(TAG, "open loginByPhone page by kickout click");
                                            mLoginDialogWrapper.show(EduActivity);
                                        }
                                    }
                                }
                        ).setMsgMaxLines(4).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                            @Override
                            public void onBackPress(DialogInterface dialog) {
                                dialog.dismiss();
                                mIsShowKickOutDialog = false;
                                LogUtils.i(TAG, "kickout dialog click back");
                            }
                        }).show();
                    }
                }, 1000);
            }
        }
    }
}
