/*
 * Runs one-tap phone verification. It gets phone data from OEDMobileVerify, or from a copy cached
 * by MobileVerifyPresenter, shows it in a MobileVerifyDialog, and on confirmation sends it to the
 * server through MobileVerifyPresenter.request. During an SDK lookup, a delayed timer races the
 * SDK callback, and mIsVerifying with the synchronized claimVerifying lets only the first of them
 * act. Outcomes go to IMobileVerifyCallback as onVerifyResult, or as showWebPage to fall back to
 * manual entry. The cancel sub-interface also receives cancel and dialog-shown events.
 */
package com.tencent.edu.module.mobileverify;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.oedmobileverifyexample.OEDMobileVerify;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyCenter {
    private static final String TAG = "MobileVerify";
    /**
     * Delay before the fallback timer gives up on the SDK; the timer's log message calls it 2s.
     */
    private static final long VERIFY_LIMIT_TIME = 2000;
    private static final int businessId = 600001;

    private Activity mActivity;
    private IMobileVerifyCallback mCallback;
    private Runnable mRunnable;
    /**
     * Read and cleared by both the timer and the SDK callback; claimVerifying's lock makes each
     * test-and-clear atomic.
     */
    private volatile boolean mIsVerifying;

    public MobileVerifyCenter(@NotNull Activity activity, @NotNull IMobileVerifyCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    private MobileVerifyDialog mMobileVerifyDialog;

    /**
     * Prefetch with no UI: a successful result is only cached, so a later verify call can skip the
     * SDK lookup and the timer.
     */
    public static void verifyPre() {
        EduLog.i(TAG, "verifyPre");
        OEDMobileVerify.verifyMobile(AppRunTime.getApplicationContext(), businessId, "", new OEDMobileVerify.IMobileVerifyCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0 && !TextUtils.isEmpty(result)) {
                    MobileVerifyPresenter.saveUserPhoneInfo(result);
                }
            }
        });
    }

    public void verify(final int agreeProtocolInfo, final String source) {
        verify(agreeProtocolInfo, source, false);
    }

    public void verify(final int agreeProtocolInfo, final String source, final boolean isFrozen) {
        // A cached result goes straight to the dialog, with no timer and no SDK call.
        String mobileInfo = MobileVerifyPresenter.getUserPhoneInfo();
        if (!TextUtils.isEmpty(mobileInfo)) {
            EduLog.i(TAG, "mobile verify use local data");
            showMobileVerifyDialog(mobileInfo, agreeProtocolInfo, source, isFrozen);
        } else {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (claimVerifying()) {
                        EduLog.i(TAG, "超2s降级到输入页面");
                        mRunnable = null;
                        mIsVerifying = false;
                        // false marks this as a timeout fallback rather than a user choice.
                        mCallback.showWebPage(false);
                        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRunnable);
                    }
                }
            };
            ThreadMgr.postToUIThread(mRunnable, VERIFY_LIMIT_TIME);

            // Set before the SDK call, so a callback arriving at any point after it can claim the
            // flag.
            mIsVerifying = true;
            MobileVerifyReport.mobileVerifyReq(businessId);
            // 获取当前手机号
            OEDMobileVerify.verifyMobile(mActivity, businessId, "", new OEDMobileVerify.IMobileVerifyCallback() {
                @Override
                public void onResult(final int code, final String result) {
                    EduLog.i(TAG, "code:" + code);
                    MobileVerifyReport.mobileVerifyResult(businessId, code, result);

                    // When the timer already won, the result is still cached so that the next
                    // verify uses local data.
                    if (!claimVerifying()) {
                        EduLog.i(TAG, "verify timeout,has show webPage");
                        if (code == 0 && !TextUtils.isEmpty(result)) {
                            MobileVerifyPresenter.saveUserPhoneInfo(result);
                        }
                        return;
                    }

                    mIsVerifying = false;
                    // The SDK won the race, so the pending timer is removed before it can fire.
                    if (mRunnable != null) {
                        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRunnable);
                    }

                    if (code == 0 && !TextUtils.isEmpty(result)) {
                            // The dialog is built and shown on the UI thread because the SDK
                            // callback's thread is not guaranteed.
                            ThreadMgr.postToUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMobileVerifyDialog(result, agreeProtocolInfo, source, isFrozen);
                                    MobileVerifyPresenter.saveUserPhoneInfo(result);
                                }
                            });
                    } else {
                        EduLog.i(TAG, "校验失败code:" + code + ",msg:" + result);
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.showWebPage(false);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Has no effect unless the callback implements IMobileVerifyWithCancelCallback.
     */
    private void cancel() {
        if (mCallback instanceof IMobileVerifyWithCancelCallback) {
            ((IMobileVerifyWithCancelCallback) mCallback).onCancel();
        }
    }

    /**
     * Returns true to exactly one caller per verification. For example, if the SDK answers after
     * 1.5 s it claims the flag, and a timer firing at 2 s gets false and does nothing.
     */
    private synchronized boolean claimVerifying() {
        if (!mIsVerifying) {
            return false;
        }
        mIsVerifying = false;
        return true;
    }

    private void showMobileVerifyDialog(final String result, int agreeProtocolInfo, final String source, boolean isFrozen) {
        // Any dialog already showing is closed before it is replaced, so at most one stays visible
        // and mMobileVerifyDialog always points to the newest.
        if (mMobileVerifyDialog != null && mMobileVerifyDialog.isShowing()) {
            mMobileVerifyDialog.close();
        }
        mMobileVerifyDialog = new MobileVerifyDialog(mActivity, result, agreeProtocolInfo, source,
                isFrozen, new MobileVerifyDialog.ICallback() {
            @Override
            public void onVerify() {
                verify(result);
            }

            @Override
            public void onChangeNumber() {
                mCallback.showWebPage(true);
            }

            @Override
            public void onIgnore() {
                // 忽略手机号
                mCallback.onVerifyResult(false);
            }

            @Override
            public void onCancel() {
                cancel();
            }
        });

        // onDialogShow is sent before the dialog is actually shown.
        if (mCallback instanceof IMobileVerifyWithCancelCallback) {
            ((IMobileVerifyWithCancelCallback) mCallback).onDialogShow();
        }
        mMobileVerifyDialog.showDialog();
    }

    /**
     * Shown for server error 13002. Its button re-shows the verify dialog that was closed in the
     * error path, so the user can choose again.
     */
    private void verifyFailHadBind() {
        try {
            String titile = "提示";
            String message = "此手机号已经被其他账号绑定。如遇到特殊问题，请联系客服QQ00000000";
            String textOk = "我知道了";

            DialogUtil.createOneBtnDialog(mActivity, titile, message, textOk,
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                            dialog.dismiss();
                            if (mMobileVerifyDialog != null) {
                                mMobileVerifyDialog.show(); // 重新show
                            }
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the SDK's JSON and sends encrypted_phone, phone_number and msg_id to the server;
     * optString yields an empty string for any missing key. If the JSON cannot be parsed, the
     * stack trace is printed and no callback is fired.
     */
    private void verify(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            final String verifyCode = jsonObject.optString("encrypted_phone");
            final String appCode = jsonObject.optString("phone_number");
            String traceId = jsonObject.optString("msg_id");

            MobileVerifyPresenter.request(verifyCode, appCode, traceId, new Callback() {
                @Override
                public void onError(int errorCode, String msg) {
                    EduLog.i(TAG, "code:" + errorCode + ",msg:" + msg);
                    if (mMobileVerifyDialog != null) {
                        // 如果请求失败，先关闭单键验证Dialog，根据错误码是否为13002提醒用户绑定失败
                        mMobileVerifyDialog.close();
                    }
                    if (errorCode == 13002) {
                        verifyFailHadBind();
                    } else {
                        // Other errors end the flow through cancel and a toast such as "msg(500)",
                        // or the network-error string when the message is empty.
                        cancel();
                        if (!TextUtils.isEmpty(msg)) {
                            Tips.showShortToast(msg + "(" + errorCode + ")");
                        } else {
                            Tips.showShortToast(R.string.net_work_error);
                        }
                    }
                }

                @Override
                public void onSucc(Object data) {
                    if (mMobileVerifyDialog != null) {
                        mMobileVerifyDialog.close();
                    }
                    // Success is reported only after the server accepts the number, not merely
                    // when the SDK returns one.
                    mCallback.onVerifyResult(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface IMobileVerifyCallback {
        /**
         * 通过单键验证的结果
         * @param isPass true,通过验证页面 false,未通过
         */
        void onVerifyResult(boolean isPass);

        /**
         * 展示输入页面
         * @param isUserTrigger true,用户主动选择 false,超时、校验错误等情况
         */
        void showWebPage(boolean isUserTrigger);
    }

    /**
     * Adds dialog lifecycle events; cancel and onDialogShow notify only implementers of this
     * sub-interface.
     */
    public interface IMobileVerifyWithCancelCallback extends IMobileVerifyCallback {
        void onCancel();
        void onDialogShow();
    }
}
