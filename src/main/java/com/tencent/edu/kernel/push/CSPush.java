/*
 * Push service attached to the WNS IPC layer through AbstractPushService. Received pushes are
 * logged with a fixed message and reported as handled. The timer hook does nothing, report returns
 * false and getWnsClient returns null. Observers subclass CSPushObserver, which takes events whose
 * command carries the ev_CSPush. prefix, strips it and passes the payload on as a PushInfo.
 */
package com.tencent.edu.kernel.push;

import android.os.HandlerThread;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.AbstractPushService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CSPush extends AbstractPushService {
    public static final String TAG = "voken_CSPush";
    private static final String PUSH_PREFIX = "ev_CSPush.";

    private static Set<String> sPushCmd = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onWnsTimer(String timerId, boolean extra) {
    }
    @Override
    public boolean report(String type, String subType, String modelInfo) {
        return false;
    }
    @Override
    public WnsClient getWnsClient() {
        return null;
    }

    /**
     * Each call creates and starts a new HandlerThread named EDU_PUSH, so the caller gets a thread
     * that is already started.
     */
    @Override
    public HandlerThread getPushHandleThread() {
        //自定义push线程
        HandlerThread thread = new HandlerThread("EDU_PUSH");
        thread.start();

        return thread;
    }

    @Override
    public boolean onPushReceived(PushData[] pushDatas) {
        LogUtils.w("voken_CSPush", "pull msg come!");
        return true;
    }

    public static void register(String cmd, CSPushObserver observer) {
    }

    public static void unregister(String cmd, CSPushObserver observer) {
    }

    /**
     * Holds a push payload's raw bytes by reference, since the constructor and setData store the
     * given array without copying it.
     */
    public static class PushInfo {
        private byte[] mPushdata = null;

        public PushInfo() {
        }

        public PushInfo(byte[] pushdata) {
            mPushdata = pushdata;
        }

        public byte[] getData() {
            return mPushdata;
        }

        public void setData(byte[] data) {
            mPushdata = data;
        }
    }

    public static abstract class CSPushObserver extends EventObserver {
        public CSPushObserver(EventObserverHost host) {
            super(host);
        }

        @Override
        public void onEvent(String cmd, Object pushInfo) {
            if (cmd != null) {
                onPushCome(cmd.replace(PUSH_PREFIX, ""), (PushInfo) pushInfo);
            }
        }

        public abstract void onPushCome(String cmd, PushInfo pushinfo);
    }
}
