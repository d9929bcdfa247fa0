/*
 * Periodically samples the current room's audio and video quality statistics and sends them to a
 * listener as StreamStatCaptured tips. start stores the listener and posts the capture runnable to
 * the sub thread after 2000 ms. Each run then reposts itself to the UI handler, so later runs
 * happen on the main thread. stop removes the runnable from both queues.
 */
package com.tencent.edulivesdk.debug;

import android.text.TextUtils;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;
import com.tencent.edulivesdk.event.IEduLiveEvent;

public class DebugStreamStatCaptured {
    private static final String LOG_STREAM_TIPS = "AVStreamTips";

    private static final int CAPTURE_STREAM_TIPS_INTERVAL = 2000;
    private static final int MAX_NEED_LOG_STREAM_TIPS_COUNT = 10; //打印log最大次数

    private final IEduLive mEduLive;
    /**
     * Counts the runs since the last log line.
     */
    private int mCurrCaptureCount = 0;

    private IEduLiveEvent mEduLiveEvent;

    public DebugStreamStatCaptured(IEduLive eduLive) {
        mEduLive = eduLive;
    }

    /**
     * 每隔2秒抓一次流信息tips
     */
    private Runnable mCaptureStreamTipsRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes first and keeps the 2000 ms cadence until stop removes the
            // pending run.
            LiveSdkThreadMgr.getInstance().getUIThreadHandler().postDelayed(mCaptureStreamTipsRunnable, CAPTURE_STREAM_TIPS_INTERVAL);
            // 每隔10次打印一次log
            final String log;
            mCurrCaptureCount++;
            // Runs 1 to 9 raise the count to 9 and leave log null. Run 10 reaches 10, resets the
            // count and logs, so a log line appears on every tenth run, about every 20 s.
            if (mCurrCaptureCount >= MAX_NEED_LOG_STREAM_TIPS_COUNT) {
                mCurrCaptureCount = 0;
                log = generateStreamStatTips();
                EduLog.d(LOG_STREAM_TIPS, log);
            } else {
                log = null;
            }
            // 打印tips
            String tips = log;
            // Reuses the logged string on a logging run; on other runs, or when that string is
            // empty, it builds the tips again.
            if (TextUtils.isEmpty(tips)) {
                tips = generateStreamStatTips();
            }
            final String finalTips = tips;
            if (mEduLiveEvent != null) {
                LiveSdkThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.StreamStatCaptured, finalTips);
                    }
                });
            }
        }
    };

    private String generateStreamStatTips() {
        // 获取房间状态
        IRoomMultiCtrl roomMultiCtrl = mEduLive.getEduAVContext().getRoomMultiCtrl();
        // A room id above 0 counts as being in a room. Missing stats give an empty string, and no
        // room gives a fixed notice text.
        if (roomMultiCtrl != null && roomMultiCtrl.getRoomId() > 0) {
            AVQualityStats stats = roomMultiCtrl.getAVQualityStats();
            if(stats == null){
                return "";
            }
            return stats.toJsonString();
        } else {
            return "尚未进入房间！";
        }
    }

    public void start(IEduLiveEvent eduLiveEvent) {
        mEduLiveEvent = eduLiveEvent;
        LiveSdkThreadMgr.postToSubThread(mCaptureStreamTipsRunnable, CAPTURE_STREAM_TIPS_INTERVAL);
    }

    public void stop() {
        // 首次执行前停止时，任务仍在子线程队列中
        LiveSdkThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(mCaptureStreamTipsRunnable);
        // Runs after the first are queued on the UI handler, so both queues must be cleared.
        LiveSdkThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCaptureStreamTipsRunnable);
    }
}
