/*
 * Keeps a room session alive by sending heartbeats through the WNS protocol object on the shared
 * sub-thread handler. notifyEnterRoom sends an enter heartbeat and starts mHeartBeatRunnable,
 * which sends a regular or K12 heartbeat and reschedules itself. notifyExitRoom cancels that loop
 * and sends an exit heartbeat. Each reply updates mHeartbeatInterval, which the next scheduling
 * reads, and since all steps are posted to one handler, enter and exit run in call order.
 */
package com.tencent.edulivesdk.internal;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;
import com.tencent.edulivesdk.session.RequestInfo;

public class EduLiveConnect {
    private static final String TAG = "EduLive.EduLiveConnect";

    public static final int AV_SDK_TYPE = 0;
    public static final int TX_SDK_TYPE = 1;
    public static final int RTMP_SDK_TYPE = 2;

    private static final int ENTER_TYPE = 1;
    private static final int EXIT_TYPE = 2;

    private static final int HEART_BEAT_TYPE = 0;
    private static final int HEART_BERT_TYPE_K12 = 3;

    /**
     * Floor for the heartbeat period in milliseconds: 30 * 1000 = 30000.
     */
    private static final int DEFAULT_HEART_BEAT_INTERVAL = 30 * 1000;

    private int mHeartbeatInterval = DEFAULT_HEART_BEAT_INTERVAL;

    private final RequestInfo mRequestInfo;

    private final int mSDKType;

    public EduLiveConnect(RequestInfo info, int sdkType) {
        mRequestInfo = info;
        mSDKType = sdkType;
    }

    private void doHeartbeat(int type) {
        IWnsProtocol wns = InternalApplication.get().getWns();
        // The heartbeat is skipped here, but callers still reschedule, so the loop keeps retrying
        // at the current interval.
        if (wns == null) {
            EduLog.w(TAG, "IWnsProtocol null");
            return;
        }

        wns.doHeartbeat(type, mSDKType, mRequestInfo, new IWnsProtocol.IHeartbeatCallback() {
            @Override
            public void onComplete(int retCode, String retMsg, IWnsProtocol.HeartbeatRsp rsp) {
                if (retCode == 0) {
                    int latency = rsp.nextLatency;
                    EduLog.i(TAG, "rsp nextLatency is %d", latency);
                    // nextLatency is in seconds and never lowers the period below the default: 10
                    // gives max(10000, 30000) = 30000 ms, while 60 gives 60000 ms.
                    mHeartbeatInterval = Math.max(latency * 1000, DEFAULT_HEART_BEAT_INTERVAL);
                } else {
                    // A failed reply drops any longer interval from an earlier reply back to the
                    // default.
                    mHeartbeatInterval = DEFAULT_HEART_BEAT_INTERVAL;
                }
            }
        });
    }

    private void startNextHeartbeat() {
        // Removing first keeps at most one pending heartbeat, even if enter is called twice.
        LiveSdkThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(mHeartBeatRunnable);
        LiveSdkThreadMgr.getInstance().getSubThreadHandler().postDelayed(mHeartBeatRunnable, mHeartbeatInterval);
    }

    public RequestInfo getRequestInfo() {
        return mRequestInfo;
    }

    public void notifyEnterRoom() {
        EduLog.w(TAG, "notifyEnterRoom: courseId:%s, termId:%s, sdkType:%d", mRequestInfo.mCourseId,
                mRequestInfo.mTermId, mSDKType);
        LiveSdkThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                doHeartbeat(ENTER_TYPE);
                startNextHeartbeat();
            }
        });
    }

    public void notifyExitRoom() {
        EduLog.w(TAG, "notifyExitRoom: courseId:%s, termId:%s, sdkType:%d", mRequestInfo.mCourseId,
                mRequestInfo.mTermId, mSDKType);
        LiveSdkThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Cancelling before the exit heartbeat keeps regular heartbeats from being posted
                // after leaving.
                LiveSdkThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(mHeartBeatRunnable);
                doHeartbeat(EXIT_TYPE);
            }
        });
    }

    private Runnable mHeartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            doHeartbeat(mRequestInfo.mIsK12 ?
                    HEART_BERT_TYPE_K12 : HEART_BEAT_TYPE);
            startNextHeartbeat();
        }
    };
}
