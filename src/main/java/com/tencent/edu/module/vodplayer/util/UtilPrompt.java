/*
 * Checks the network and reports the outcome through an OnBtnClick callback. No network, Wi-Fi or
 * an enabled mobile-cache setting answer at once. A mobile network with an Activity context starts
 * a free-data card check that races a 1.5 s timeout. Whichever side first sets hasChecked under
 * the class lock calls showNetAlertDialog, which either auto-confirms for a card or shows one
 * confirm dialog on the current activity. The static fields are shared by every caller: they hold
 * the debounce time, the race flag and the open dialog.
 */
package com.tencent.edu.module.vodplayer.util;

import android.app.Activity;
import android.content.Context;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.kingcard.EduMobileNetAlertDialog;
import com.tencent.edu.module.kingcard.KingCardMgr;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edutea.R;

public class UtilPrompt {
    private static final String TAG = "UtilPrompt";
    /**
     * Held weakly so the static field does not pin a closed dialog and its activity. A new prompt
     * dismisses any dialog still referenced here.
     */
    private static WeakReference<EduMobileNetAlertDialog> mDialog;
    /**
     * Reset at the start of each mobile check. Only the first of the timeout or the card result to
     * flip it under the class lock goes on to the dialog.
     */
    private static volatile boolean hasChecked = false;
    private static long mLastCheckTime = 0;

    public static void checkNetWork(final Context context, final OnBtnClick click) {

        LogUtils.i(TAG, "checkNetWork");
        // A call within 800 ms of the last accepted one is dropped with no callback at all. For
        // example, with calls at t=0 and t=500 ms, only the first runs; mLastCheckTime moves only
        // for accepted calls.
        if (mLastCheckTime > 0 && (System.currentTimeMillis() - mLastCheckTime < 800)) {
            LogUtils.i(TAG, "too fast check network");
            return;
        }
        mLastCheckTime = System.currentTimeMillis();

        int netType = NetworkUtil.getNetworkType();
        //判断当前网络是否是手机网络
        if (netType == 0) {
            Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
            click.onNoNetWork();
        } else if (NetworkUtil.isStateMobile(netType) && !SettingUtil.getIsAllow23GCacheSetting()) { // 当前是手机网络情况
            // The dialog path needs an Activity context; any other context is reported as onCancel
            // without a prompt.
            if (context instanceof Activity) {
                handleMobileNet(context, click);
            } else {
                click.onCancel();
            }
        } else {
            LogUtils.i(TAG, "wifi | 23gcache");
            click.onAutoConfirm();
        }
    }

    private static void handleMobileNet(final Context context, final OnBtnClick click) {

        hasChecked = false;

        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "king card timeout auto callback");
                synchronized (UtilPrompt.class) {
                    if (hasChecked) {
                        return;
                    }
                    hasChecked = true;
                }
                showNetAlertDialog(KingCardMgr.getLastCheckFlag(), click);
            }
        };

        // If the card check has not answered within 1500 ms, the timeout uses
        // KingCardMgr.getLastCheckFlag() as the card result.
        EduFramework.getUiHandler().postDelayed(timeoutRunnable, 1500);

        // 检测是否是免流量卡
        KingCardMgr.checkKingCard(context, new KingCardMgr.IFetchKingCardListener() {
            @Override
            public void onFetched(int retCode, final boolean isKingCard, String phoneNo) {

                LogUtils.i(TAG, "code:" + retCode + ",isKingCard:" + isKingCard + ",phone:" + phoneNo);

                // Removing the timeout narrows the race; the lock check below still covers a
                // timeout that is already running.
                EduFramework.getUiHandler().removeCallbacks(timeoutRunnable);

                synchronized (UtilPrompt.class) {
                    if (hasChecked) {
                        return;
                    }
                    hasChecked = true;
                }

                // Posted so the toast and dialog are built on the UI handler's thread, whatever
                // thread delivered onFetched.
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showNetAlertDialog(isKingCard, click);
                    }
                });
            }
        });
    }

    private static void showNetAlertDialog(final boolean isKingCard, final OnBtnClick click) {

        // A free-data card skips the dialog: a toast is shown and onAutoConfirm is called.
        if (isKingCard) {
            Tips.showToast(R.string.kingcard_free_tips);
            click.onAutoConfirm();
            return;
        }

        // 在activity还没有初始化好、或者正在finish的时候，就大概率show不出来dialog
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        // With no usable activity this returns with no callback, so the caller never learns an
        // outcome.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // onShowTipsDialog fires before the dialog is built and shown.
        click.onShowTipsDialog();

        // Keeps at most one prompt on screen by dismissing an earlier dialog that is still
        // referenced.
        if (mDialog != null && mDialog.get() != null) {
            mDialog.get().dismiss();
        }
        EduMobileNetAlertDialog dialog = new EduMobileNetAlertDialog(activity);
        mDialog = new WeakReference<>(dialog);
        dialog.setCallback(new EduMobileNetAlertDialog.DialogCallback() {
            @Override
            public void onContinue() {
                click.onConfirm();
                // Either button clears the static reference, but only while it still points at a
                // live dialog.
                if (mDialog != null && mDialog.get() != null) {
                    mDialog.clear();
                    mDialog = null;
                }
            }

            @Override
            public void onCancel() {
                click.onCancel();
                if (mDialog != null && mDialog.get() != null) {
                    mDialog.clear();
                    mDialog = null;
                }
            }

        });
        dialog.show();
    }

    public static interface OnBtnClick {
        void onNoNetWork();

        void onConfirm();

        void onCancel();

        void onAutoConfirm();

        void onShowTipsDialog();
    }

    /**
     * An implementation that only logs, for callers that need no reaction to the result.
     */
    public static class CheckNetworkCallback implements UtilPrompt.OnBtnClick {

        @Override
        public void onNoNetWork() {
            LogUtils.i(TAG, "Show Dialog Completed! onNoNetWork");
        }

        @Override
        public void onConfirm() {
            LogUtils.i(TAG, "Show Dialog Completed! onConfirm");

        }

        @Override
        public void onCancel() {
            LogUtils.i(TAG, "Show Dialog Completed! onCancel");
        }

        @Override
        public void onAutoConfirm() {
            LogUtils.i(TAG, "Show Dialog Completed! onAutoConfirm");
        }

        @Override
        public void onShowTipsDialog() {

        }
    }
}
