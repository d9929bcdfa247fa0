/*
 * Shows the account-cancellation terms and walks the user from agreement to server-side
 * cancellation. Ticking the check control enables the confirm button, and each confirm click calls
 * checkLogout. Its result code either opens a confirm dialog or a one-button failure dialog.
 * Confirming calls unsubscribe, which on result 0 logs out of IM, finishes and opens the login
 * page. Login and logout observers are registered on the event manager in onCreate and removed in
 * onDestroy through unInit.
 */
package com.tencent.edu.module.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AntiShake;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.TextViewUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edutea.R;
import com.tencent.edutea.accountlogout.AccountLogoutCSMgr;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;

/**
 * 账号注销协议页面,包括注销条件，注销流程，注销帐号
 */
public class AccountCancellationTipActivity extends EduCompatActivity {
    /**
     * Agreement state, flipped by each radio-button click; the confirm button's click handler
     * reads it before calling checkLogout.
     */
    private boolean mIsChecked = false;

    private TextView mTvCancellationCheckedText;
    private ImageButton mRadioButton;
    private Button mBtnConfirmCancellation;

    /**
     * Reacts only to a SUCCESS login result, by jumping to the home page and closing this screen;
     * other result codes are ignored.
     */
    private LoginObserver mLoginObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                LogUtils.w("BaseActivity", "loginByPhone success");
                goHomePage();
                finish();
            }
        }
    };

    /**
     * Runs on every logout result, whatever its code: it jumps home, opens the login page and
     * shows the lock-period toast.
     */
    private LogoutObserver mLogoutObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            goHomePage();
            LoginActivity.startLoginActivity(AccountCancellationTipActivity.this);
            ToastUtil.showToast("账号已进入注销锁定期");
        }
    };

    /**
     * 检查账号是否可以进行注销
     */
    private void checkLogout() {
        // Only 0 and 10002 lead to the confirm dialog, which can go on to unsubscribe. 10000 and
        // 10001 only show the one-button failure dialog. Errors show it too; other codes show
        // nothing.
        AccountLogoutCSMgr.checkLogout(KernelUtil.getNickname(), new Callback<Long>() {
            @Override
            public void onSucc(Long data) {
                if (data == 0) {//满足条件，允许注销
                    showConfirmDialog(getString(R.string.user_cancellation_tip_msg));
                } else if (data == 10000) {//提示无法注销
                    showOnBtnConfirmDialog(getString(R.string.user_cancellation_failed_tip1));
                } else if (data == 10001) {//提示无法注销
                    showOnBtnConfirmDialog(getString(R.string.user_cancellation_failed_tip2));
                } else if (data == 10002) { //有钱花/京东相关提示
                    showConfirmDialog(getString(R.string.user_cancellation_tip_msg_youqianhua_jd));
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                showOnBtnConfirmDialog(msg);
            }
        });
    }

    private void goHomePage() {
        // Local URI that opens the home page on tab index 0.
        String LINK = "tencentedutea://openpage/homepage?tabindex=0";
        LocalUri.jumpToEduUri(LINK);
    }

    private void initEvent() {
        // Registered for the whole life of the activity; unInit removes this same pair from
        // onDestroy, so both observers are dropped when the screen is destroyed.
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLogoutObserver);
    }

    /**
     * 设置确认按钮不可用样式
     */
    private void setButtonDisabled() {
        // Besides the faded drawable and colour, clickability is turned off; the confirm handler
        // still re-checks mIsChecked on its own.
        mBtnConfirmCancellation.setBackground(getResources().getDrawable(R.drawable.btn_account_cancellation_disable));
        mBtnConfirmCancellation.setTextColor(getResources().getColor(R.color.color_33ff3d00));
        mBtnConfirmCancellation.setClickable(false);
    }

    /**
     * 设置确认按钮可用样式
     */
    private void setButtonEnabled() {
        mBtnConfirmCancellation.setBackground(getResources().getDrawable(R.drawable.btn_account_cancellation));
        mBtnConfirmCancellation.setTextColor(getResources().getColor(R.color.color_ff3d00));
        mBtnConfirmCancellation.setClickable(true);
    }

    /**
     * 注销确认询问弹框
     */
    private void showConfirmDialog(String msg) {
        // The left button only dismisses. The right button dismisses first and then calls
        // unsubscribe, so the request starts with the dialog already closed. Long messages are
        // capped at 10 lines.
        DialogUtil.createDialog(this, getString(R.string
                .user_cancellation_tip_title), msg, "取消", "确认注销",
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        //取消
                        dialog.dismiss();
                    }
                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                dialog.dismiss();
                // 确认注销
                unsubscribe();
            }
        }).setMsgMaxLines(10).show();
    }

    /**
     * 注销失败弹框
     */
    private void showOnBtnConfirmDialog(String msg) {
        // The only button uses the dialog's shared dismiss listener, and the message is capped at
        // 5 lines; it is shown for the 10000/10001 codes and for both request errors.
        DialogUtil.createOneBtnDialog(this, "注销账号失败",
                msg,
                "确认", EduCustomizedDialog.mDismissListener)
                .setMsgMaxLines(5).show();
    }

    /**
     * 账号注销
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AccountCancellationTipActivity.class);
        // Started with request code 0.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * The account is named by UserInfoMgr's name here, while checkLogout passes KernelUtil's
     * nickname.
     */
    private void unsubscribe() {
        // Only result 0 acts: toast, IM logout, finish, then the login page. Other codes change
        // nothing; errors show the failure dialog.
        AccountLogoutCSMgr.unsubscribe(UserInfoMgr.getInstance().getName(), new Callback<Long>() {
            @Override
            public void onSucc(Long data) {
                if (data == 0) {//注销成功
                    LogUtils.i("BaseActivity", "CancelAccount success");
                    ToastUtil.showToast("账号已进入注销锁定期");
                    // IM is logged out before the screen closes and the login page opens.
                    IMSDKLoginMgr.getInstance().logout(AccountCancellationTipActivity.this);
                    finish();
                    LoginActivity.startLoginActivity(AccountCancellationTipActivity.this);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                showOnBtnConfirmDialog(msg);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation_tip);
        setCommonActionBar();
        setActionBarTitle(R.string.user_cancellation_tip);
        initEvent();
        // Tapping the agreement text opens AccountCancellationActivity with false as its second
        // argument.
        mTvCancellationCheckedText = (TextView) findViewById(R.id.tv_user_cancellation_agreement);
        mTvCancellationCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountCancellationActivity.startActivity(AccountCancellationTipActivity.this, false);
            }
        });
        TextViewUtil.stripUnderlines(mTvCancellationCheckedText);

        mRadioButton = (ImageButton) findViewById(R.id.radioButton);
        mRadioButton.setClickable(false);
        mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the state. Example: unchecked → checked shows ic_checked and
                // enables the button; a second click goes back to ic_unchecked and disables it.
                if (!mIsChecked) {
                    mIsChecked = true;
                    mRadioButton.setImageResource(R.drawable.ic_checked);
                    setButtonEnabled();
                } else {
                    mIsChecked = false;
                    mRadioButton.setImageResource(R.drawable.ic_unchecked);
                    setButtonDisabled();
                }
            }
        });
        mBtnConfirmCancellation = (Button) findViewById(R.id.btn_confirm_cancellation);
        mBtnConfirmCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When AntiShake.check reports true for this view id, the click is dropped before
                // any state is read.
                if (AntiShake.check(view.getId())) {
                    return;
                }
                // setOnClickListener leaves the button clickable, so this guard is what stops
                // checkLogout until the user has agreed.
                if (mIsChecked) {
                    checkLogout();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unInit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed by returning true without reaching super; every other key goes
        // to the default handling.
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLogoutObserver);
    }
}
