/*
 * Reacts to network type changes during class. Changes to Wi-Fi or to no network only show a
 * toast. A change to mobile data either shows a toast, when the setting allows 2G/3G, or posts a
 * network-check prompt that finishes the activity if the user cancels. init must run before a
 * mobile-network event, because change2MobileNet reads mCurrentAct without a null check.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edutea.R;

class ClassroomNetStateHandle implements INetStateListener {
    private static final String TAG = "ClassroomNetStateHandle";

    /**
     * The activity is held weakly so this listener does not keep a finished activity alive; each
     * use rechecks get() and isFinishing.
     */
    private WeakReference<Activity> mCurrentAct;

    void init(Activity act) {
        mCurrentAct = new WeakReference<>(act);
    }

    @Override
    public void onNet2Wifi(int oldType) {
        Tips.showShortToast(R.string.fullscreen_wificonnected);
    }

    @Override
    public void onNet2Mobile(int oldType) {
        change2MobileNet();

    }

    @Override
    public void onNet2None() {
        Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
    }


    private void change2MobileNet() {
        Activity currentAct = mCurrentAct.get();
        if (currentAct == null || currentAct.isFinishing()) { // 如果当前页面已经被销毁，直接返回
            return;
        }
        // When the setting is true the user only gets a toast about using mobile data; otherwise
        // they are asked to confirm.
        boolean isAllow23GCache = SettingUtil.getIsAllow23GCacheSetting();
        LogUtils.e(TAG, "allow = %s", String.valueOf(isAllow23GCache));
        if (isAllow23GCache) {
            Tips.showShortToast(R.string.fullscreen_playusing23G);
        } else {
            checkNetWork();
        }
    }

    private void checkNetWork() {
        // 延迟一秒后再弹出网络提示
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                // The activity is looked up again inside the delayed task, because it may have
                // been collected or started finishing during the delay.
                final Activity act = mCurrentAct.get();
                if (act == null) {
                    return;
                }
                if (act.isFinishing()) { // 如果当前页面已经被销毁，直接返回
                    return;
                }
                UtilPrompt.checkNetWork(act, new UtilPrompt.CheckNetworkCallback() {
                    @Override
                    public void onCancel() {
                        // Cancelling the prompt finishes the activity captured when the task ran.
                        super.onCancel();
                        act.finish();
                    }
                });
            }
        }, 1000);
    }
}
