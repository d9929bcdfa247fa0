package com.tencent.edu.kernel.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelEvent;

/**
 * Passes the system's screen on, screen off and user-present broadcasts on as the events
 * ev_ScreenOn, ev_ScreenOff and ev_ScreenPresent. init registers the receiver once.
 */
public class SystemScreenEventMgr extends AppMgrBase {
    private static final String TAG = "SystemScreenEventMgr";

    private Context mContext;
    private BroadcastReceiver mReceiver;

    public static SystemScreenEventMgr getInstance() {
        return getAppCore().getAppMgr(SystemScreenEventMgr.class);
    }

    public void init(Context context) {
        if (mReceiver != null) {
            return;
        }
        mContext = context.getApplicationContext();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent == null ? null : intent.getAction();
                LogUtils.i(TAG, "screen action:" + action);
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    EventMgr.getInstance().notify(KernelEvent.EVENT_SCREEN_ON, null);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    EventMgr.getInstance().notify(KernelEvent.EVENT_SCREEN_OFF, null);
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    EventMgr.getInstance().notify(KernelEvent.EVENT_SCREEN_PRESENT, null);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onTerminate() {
        if (mReceiver != null && mContext != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                LogUtils.e(TAG, "unregister failed: " + e.getMessage());
            }
        }
        mReceiver = null;
    }
}
