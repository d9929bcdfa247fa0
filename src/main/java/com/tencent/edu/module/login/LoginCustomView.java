/*
 * Login entry view with phone and login_qq_txt entries, an agreement checkbox, and a protocol
 * sentence with two tappable links. initCustomLogin must run before any click, because it supplies
 * the activity, the listener and the checkbox view that the handlers use. Both entries are blocked
 * until the agreement box is ticked and the network is available. qqLogin also debounces taps,
 * shows a waiting dialog owned by this view, starts fast login and tells the listener.
 * closeLoginLoadingDialog is called from outside once login completes.
 */
package com.tencent.edu.module.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.edutea.R;
import com.tencent.edutea.login.PhoneLoginActivity;

/**
 * 登录视图。用于显示登录入口和协议勾选。
 */
public class LoginCustomView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "LoginCustomView";
    private ImageView mAgreeImg;
    /**
     * Starts false, so login stays blocked until the user taps the checkbox once.
     */
    private boolean mIsCheckProtocol;
    /**
     * Non-null while a waiting dialog created here exists. It stops a second dialog from being
     * created.
     */
    private EduCustomizedDialog mLoginLoadingDialog;
    private Activity mActivity;
    private WXOpenApi mWXShareAPI;
    /**
     * Time in epoch milliseconds of the last accepted login tap, used for a one-second debounce.
     */
    private long mLastClickTime = 0;
    private OnLoginActionListener mLoginActionListener;

    public interface OnLoginActionListener {
        void onStartLogin();
    }


    public LoginCustomView(Context context) {
        super(context);
        init(context);
    }

    public LoginCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the layout is inflated as this view's children and
     * WXOpenApi is initialised before initCustomLogin wires the listeners.
     */
    private void init(Context ctx) {
        View.inflate(ctx, R.layout.layout_cutomloginview, this);
        mWXShareAPI = new WXOpenApi();
        mWXShareAPI.initWXApi(getContext());
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in initCustomLogin reach this switch.
        switch (v.getId()) {
            case R.id.login_qq_txt: {
                clickQQ();
                break;
            }
            case R.id.login_phone_txt: {
                clickPhone();
                break;
            }
            case R.id.login_agree: {
                clickAgree();
                break;
            }
        }
    }

    private void clickAgree() {
        // Flips the flag and swaps the icon in the same step, so the image always matches the
        // state.
        boolean isKnown = mIsCheckProtocol;
        isKnown = !isKnown;
        mIsCheckProtocol = isKnown;
        mAgreeImg.setImageResource(isKnown ? R.drawable.icon_agree_checked : R.drawable.icon_agree_uncheck);
    }

    private void clickPhone() {
        // The agreement check runs before the network check, so the agreement toast comes first.
        if (isUnCheckedAgree()) {
            return;
        }
        if (!checkNetwork()) { // 检测网络状态
            return;
        }
        PhoneLoginActivity.startLoginActivity(mActivity);
    }

    private void clickQQ() {
        if (isUnCheckedAgree()) {
            return;
        }
        if (!checkNetwork()) { // 检测网络状态
            return;
        }
        LogUtils.i(TAG, "click to " + "loginByQQ");
        qqLogin();
    }

    /**
     * Shows a toast and returns false when there is no network; callers abort on false.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(mActivity)) {
            EduLog.d(TAG, "网络异常，请检查当前网络连接");
            Tips.showCenterToast(R.string.please_check_network);
            return false;
        }
        return true;
    }

    /**
     * 显示登录转菊花提示框。
     */
    private void showLoginLoadingDialog(Activity ctx) {
        try {
            // A dialog is created and shown only when none is held, so repeated taps do not stack
            // dialogs. Any exception while showing is reported through assertCondition and not
            // thrown.
            if (mLoginLoadingDialog == null) {
                mLoginLoadingDialog = LoadingDialog.createLoginWaitingDialog(ctx);
                mLoginLoadingDialog.show();
            }
        } catch (Exception e) {
            LogUtils.assertCondition(false, TAG, "loadingDialog show failed:" + e.getMessage());
        }
    }

    public void LoginToast(String info) {
        Tips.showShortToast(info);
    }

    /**
     * 关闭登录转菊花提示框。
     */
    public void closeLoginLoadingDialog() {
        try {
            // The reference is cleared only after a visible dialog is dismissed. A held dialog
            // that is not showing keeps its reference, and showLoginLoadingDialog then creates
            // nothing.
            if (mLoginLoadingDialog != null && mLoginLoadingDialog.isShowing()) {
                mLoginLoadingDialog.dismiss();
                mLoginLoadingDialog = null;
            }
        } catch (Exception e) {
            LogUtils.assertCondition(false, TAG, "loadingDialog close failed:" + e.getMessage());
        }
    }

    public void initCustomLogin(Activity activity, OnLoginActionListener listener) {
        // With a null activity no listeners are attached, so clicks do nothing and mAgreeImg stays
        // null.
        if (activity == null) {
            LogUtils.e(TAG, "No RootActivity!");
            return;
        }
        mActivity = activity;
        mLoginActionListener = listener;
        findViewById(R.id.login_qq_txt).setOnClickListener(this);
        findViewById(R.id.login_phone_txt).setOnClickListener(this);
        mAgreeImg = findViewById(R.id.login_agree);
        mAgreeImg.setOnClickListener(this);

        setupProtocolText();
    }

    private void hideQQIfLogon() {
        if (LoginMgr.getInstance().isIMSDKLogin() && LoginStatus.getLoginType() == 0) {
            findViewById(R.id.login_qq_txt).setVisibility(View.GONE);
        }
    }

    private void setupProtocolText() {
        Context context = getContext();
        SpannableString protocolText = new SpannableString(context.getString(R.string.login_account_protocol));
        // Character ranges 13 to 18 and 20 to 28 (end indexes exclusive) are coloured white and
        // made clickable. These indexes must match where the two link phrases sit in
        // login_account_protocol, or the wrong words become links.
        protocolText.setSpan(new ForegroundColorSpan(Color.WHITE), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setSpan(new ForegroundColorSpan(Color.WHITE), 20, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showPrivacyProtocol();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showServiceProtocol();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, 20, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView protocolTxt = findViewById(R.id.login_account_protocol_txt);
        protocolTxt.setText(protocolText);
        // LinkMovementMethod is needed for taps to reach the ClickableSpans. The transparent
        // highlight hides the pressed background.
        protocolTxt.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTxt.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void showPrivacyProtocol() {
        String url = "https://edu.example/article/661";
        WebOpenUrlActivity.start(getContext(), url, true);
    }

    private void showServiceProtocol() {
        String url = "https://edu.example/article/530";
        WebOpenUrlActivity.start(getContext(), url, false);
    }

    /**
     * Returns true, after a toast, when login must be blocked, and callers return at once on true.
     */
    private boolean isUnCheckedAgree() {
        if (!mIsCheckProtocol) {
            Tips.showCenterToast("请先阅读隐私协议和用户服务协议并勾选同意");
            return true;
        }
        return false;
    }

    private void clickWX() {
        LogUtils.i(TAG, "click to " + "loginByPhone wechat");
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < 1000) {
            LogUtils.d(TAG, "click too fast");
            return;
        }
        mLastClickTime = now;

        if (!mWXShareAPI.isWXInstalled()) {
            showWeixinInstallDialog(mActivity);
            return;
        }
        if (!checkNetwork()) { // 检测网络状态
            return;
        }

        showLoginLoadingDialog(mActivity);
        if (mLoginActionListener != null) {
            mLoginActionListener.onStartLogin();
            EventMgr.getInstance().notify("ev_Start_Login", null);
        }
        mWXShareAPI.auth();
        LoginMonitor.startLogin(2, 0);
    }

    private void showWeixinInstallDialog(Activity activity) {
        EduCustomizedDialog msgBox = DialogUtil.createOneBtnDialog(activity,
                null, activity.getString(R.string.not_install_wx_msg),
                activity.getString(R.string.ok), true);
        msgBox.show();
    }

    private void qqLogin() {
        long now = System.currentTimeMillis();
        // Taps less than 1000 ms after the last accepted one are dropped. For example, taps at
        // 5000 and 5800 ms start one login, and a tap at 6000 ms starts another, since 6000 − 5000
        // is not below 1000.
        if (now - mLastClickTime < 1000) {
            LogUtils.d(TAG, "click too fast");
            return;
        }
        mLastClickTime = now;
        // The waiting dialog appears before fastLogin starts. The listener call (LoginDialog hides
        // itself) and the ev_Start_Login event happen only when a listener was supplied.
        showLoginLoadingDialog(mActivity);
        LoginMgr.getInstance().fastLogin(mActivity);
        if (mLoginActionListener != null) {
            EduLog.d(TAG, "startLogin");
            mLoginActionListener.onStartLogin();
            EventMgr.getInstance().notify("ev_Start_Login", null);
        }
    }
}
