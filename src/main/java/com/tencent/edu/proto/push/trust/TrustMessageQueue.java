/*
 * Orders incoming push messages by sequence number and hands them one at a time, without gaps, to
 * an IPushDispatch. recvPushData stores each message in a shared TreeSet and schedules an
 * acknowledgement of the highest sequence seen. start registers for account changes and posts run
 * to a background MessageThread, where loop waits on the set's monitor and dispatches the next
 * message that follows mHandledMsgSeq. On a gap, or after a long silence in strict mode, loop
 * builds a fetch request and returns; handleFetchReceived and handleFetchError adjust
 * mHandledMsgSeq and enter loop again. Login and logout clear all state.
 */
package com.tencent.edu.proto.push.trust;

import android.os.Handler;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.monitor.MessageObj;
import com.tencent.edu.monitor.ObjectMapper;
import com.tencent.edu.monitor.T2PServer;
import com.tencent.edu.proto.pb.PbFetchMissPushMsg;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edu.utils.EduLog;

import java.util.TreeSet;

public class TrustMessageQueue implements Runnable, IAccountChangeListener {

    private static final String TAG = "EDU_PUSH.TrustMessageQueue";

    /**
     * Pending messages in PushMsgData's natural order. Its monitor guards the sequence fields, and
     * it is the object loop waits on and enqueue notifies.
     */
    private final TreeSet<PushMsgData> mPushMsgDataSet = new TreeSet<>();
    private final IPushDispatch mPushDispatch;
    private final MessageThread mMessageThread;

    private long mMaxMsgSeq;        // 接受到的最大消息的ID
    private long mFetchMaxMsgSeq;   // 最后一次拉过数据的最大消息ID,由于拉下来的消息有些不是需要处理的，
                                    // 为了避免重复拉取可能需要的消息，用这个变量记录一下
    private long mHandledMsgSeq;    // 已经处理过的最大的消息ID
    private long mWaitTime;         // 等丢失消息的等待时间
    private long mMaxWaitTime;      // 最大等待时间。
    private long mLoopWaitTimeInterval; // 等待时间每次增加的步长
    private long mMissWaitTimeInterval; // 丢失消息时的等待时间间隔
    private long mAckTime;          // 下一次ack的时间。
    private boolean mStrictMode;    // 是否开启严格模式

    /**
     * 通知服务器已收到的最大消息ID
     */
    private final Runnable mAckRunnable = new Runnable() {
        @Override
        public void run() {
            pushMsgAck(mMaxMsgSeq);
        }
    };

    public TrustMessageQueue(IPushDispatch pushDispatch) {
        mPushDispatch = pushDispatch;
        mMessageThread = new MessageThread();
        enterStrictMode(false);
    }

    /**
     * Callable from any thread. notify wakes loop if it is waiting on the set. Setting mWaitTime
     * to 0 restarts the strict-mode backoff at its first step. The TreeSet does not add a message
     * that compares equal to one already queued.
     */
    private void enqueue(PushMsgData pushMsgData) {
        synchronized (mPushMsgDataSet) {
            mMaxMsgSeq = Math.max(mMaxMsgSeq, pushMsgData.msgSeq);
            mWaitTime = 0;
            mPushMsgDataSet.add(pushMsgData);
            mPushMsgDataSet.notify();
        }
    }

    private void fetchLastMessage() {
        EduLog.i(TAG, "fetchLastMessage mMaxMsgSeq:" + mMaxMsgSeq + " mHandledMsgSeq:" + mHandledMsgSeq);
        PbFetchMissPushMsg.FetchMissPushMsgReq req = new PbFetchMissPushMsg.FetchMissPushMsgReq();
        // Raising mFetchMaxMsgSeq to the highest received seq keeps a later fetchMissMessage from
        // requesting any seq up to that value again.
        mFetchMaxMsgSeq = Math.max(mFetchMaxMsgSeq, mMaxMsgSeq);
        fetchMessage(true, req);
    }

    /**
     * 发现当前消息队列中有丢失的消息，通过协议去服务器获取。
     */
    private void fetchMissMessage() {
        PbFetchMissPushMsg.FetchMissPushMsgReq req = new PbFetchMissPushMsg.FetchMissPushMsgReq();


        boolean abort = false;

        long handledMsgSeq = mHandledMsgSeq;
        synchronized (mPushMsgDataSet) {
            for (PushMsgData pushMsgData : mPushMsgDataSet) {
                // Each queued message is checked against the gap before it. Example:
                // mHandledMsgSeq=5, queue {8,10}, mFetchMaxMsgSeq=5. For 8, seqCount=3, so 6 and 7
                // are added; for 10, 9 is added. The request is [6,7,9] and mFetchMaxMsgSeq ends
                // at 10.
                long seqCount = pushMsgData.msgSeq - handledMsgSeq;
                // 查找丢失数据
                for (long j = 1; j < seqCount; j++) {
                    long missSeqNo = handledMsgSeq + j;
                    // Seqs at or below mFetchMaxMsgSeq were already requested or are already
                    // present, so they are skipped.
                    if (missSeqNo > mFetchMaxMsgSeq) {
                        req.int64_miss_msg_seq_no.add(missSeqNo);
                        mFetchMaxMsgSeq = Math.max(mFetchMaxMsgSeq, missSeqNo);
                        // The abort flag also stops the outer loop, so handledMsgSeq is not moved
                        // past a gap that was only partly requested.
                        if (req.int64_miss_msg_seq_no.size() >= 10) {
                            // 每次最多请求10条丢失的消息
                            abort = true;
                            break;
                        }
                    }
                }
                if (abort) {
                    break;
                }
                // This seq is present, so the search for the next gap starts after it.
                handledMsgSeq = pushMsgData.msgSeq; // 更新已有消息ID
                mFetchMaxMsgSeq = Math.max(mFetchMaxMsgSeq, handledMsgSeq);
            }
        }
        EduLog.i(TAG, "fetchMissMessage size:" + req.int64_miss_msg_seq_no.size() + " mFetchMaxMsgSeq:" + mFetchMaxMsgSeq);
        fetchMessage(false, req);
    }

    /**
     * Takes the lock so loop does not see a half-cleared state.
     */
    private void resetQueue() {
        synchronized (mPushMsgDataSet) {
            mPushMsgDataSet.clear();
            mMaxMsgSeq = 0;
            mFetchMaxMsgSeq = 0;
            mHandledMsgSeq = 0;
            mWaitTime = 0;
            mAckTime = 0;
        }
    }

    /**
     * Strict mode is on only when the argument is true and both pushguaranteeconfig flags "enable"
     * and "loop_enable" equal 1. The wait intervals are reloaded on every call and default to
     * 8000, 2000 and 100 ms. The constructor calls this with false, which loads the intervals and
     * leaves strict mode off.
     */
    public void enterStrictMode(boolean strict) {
        // 注意：config中loop_enable表示是否需要进入。
        long loopEnable = AppConfigManager.getInstance().getLong("pushguaranteeconfig", "loop_enable", 0);
        boolean isLoopSupport = (loopEnable == 1);
        long enable = AppConfigManager.getInstance().getLong("pushguaranteeconfig", "enable", 0);

        boolean isGuaranteeSupport = (enable == 1);
        mMaxWaitTime = AppConfigManager.getInstance().getLong("pushguaranteeconfig", "loop_duration_max", 8000);
        mLoopWaitTimeInterval = AppConfigManager.getInstance().getLong("pushguaranteeconfig", "loop_duration_step", 2000);
        mMissWaitTimeInterval = AppConfigManager.getInstance().getLong("pushguaranteeconfig", "miss_duration_step", 100);
        mStrictMode = isGuaranteeSupport && isLoopSupport && strict;

        // Wakes a loop that is blocked in an untimed wait(), so it switches to timed waits at
        // once.
        if (mStrictMode) {
            synchronized (mPushMsgDataSet) {
                mWaitTime = 0;
                mPushMsgDataSet.notify();
            }
        }
    }

    private void handleFetchError(final boolean last, int errCode, String errMsg) {
        EduLog.w(TAG, "handleFetchError loopLast:" + last + " " + errMsg + "(" + errCode + ") mHandledMsgSeq:" + mHandledMsgSeq);

        // Even with no fetched data, mHandledMsgSeq is moved forward so that loop does not stall
        // on the same gap.
        if (!mPushMsgDataSet.isEmpty()) {
            PushMsgData pushMsgData = mPushMsgDataSet.first();
            if (last) {
                mHandledMsgSeq = Math.max(mHandledMsgSeq, pushMsgData.msgSeq - 1);
            } else {
                mHandledMsgSeq = Math.max(mHandledMsgSeq, Math.min(mFetchMaxMsgSeq, pushMsgData.msgSeq - 1));
            }
        } else {
            mHandledMsgSeq = mMaxMsgSeq;
        }
        EduLog.w(TAG, "handleFetchError loopLast:" + last + " mHandledMsgSeq:" + mHandledMsgSeq);
        loop();
    }

    private void handleFetchReceived(final boolean loopLast, PbFetchMissPushMsg.FetchMissPushMsgRsp rsp) {
        EduLog.w(TAG, "handleFetchReceived loopLast:" + loopLast + " mHandledMsgSeq:" + mHandledMsgSeq + " message size:" + rsp.push_biz_msg.get().size());

        // Fetched messages go through enqueue, so they also raise mMaxMsgSeq and reset the
        // strict-mode backoff.
        synchronized (mPushMsgDataSet) {
            // 插入拉取到的消息
            for (PbFetchMissPushMsg.PushBizMsg pushBizMsg : rsp.push_biz_msg.get()) {
                PushMsgData pushMsgData = new PushMsgData(PushMsgData.CHANNEL_WNS, pushBizMsg.int64_msg_seq_no.get());
                for (PbFetchMissPushMsg.PushElement pushElement : pushBizMsg.data.get()) {
                    pushMsgData.put(pushElement.string_key.get(), pushElement.string_value.get());
                }
                enqueue(pushMsgData);
            }

            // After a "last" fetch, every gap before the first queued message is treated as
            // closed. After a miss fetch, the code skips only up to mFetchMaxMsgSeq, the highest
            // seq already requested. An empty queue jumps straight to mMaxMsgSeq.
            if (!mPushMsgDataSet.isEmpty()) {
                PushMsgData pushMsgData = mPushMsgDataSet.first();
                if (loopLast) {
                    mHandledMsgSeq = Math.max(mHandledMsgSeq, pushMsgData.msgSeq - 1);
                } else {
                    // Example: mHandledMsgSeq=5, first queued seq 8, mFetchMaxMsgSeq=6. The result
                    // is max(5, min(6,7)) = 6, so 8 is still past 6+1, and loop waits and then
                    // requests 7.
                    mHandledMsgSeq = Math.max(mHandledMsgSeq, Math.min(mFetchMaxMsgSeq, pushMsgData.msgSeq - 1));
                }
            } else {
                mHandledMsgSeq = mMaxMsgSeq;
            }
        }

        EduLog.w(TAG, "handleFetchReceived loopLast:" + loopLast + " mHandledMsgSeq reset to:" + mHandledMsgSeq);
        loop();
    }

    private void fetchMessage(final boolean loopLast, PbFetchMissPushMsg.FetchMissPushMsgReq req) {
    }

    /**
     * 通知服务器消息ID的消息已经处理。
     */
    private void pushMsgAck(long maxId) {
    }

    /**
     * Runs on the MessageThread. It blocks that thread until it returns after starting a fetch.
     */
    private void loop() {
        while (true) {
            PushMsgData pushMsgData = null;
            synchronized (mPushMsgDataSet) {
                EduLog.i(TAG, "loop mHandledMsgSeq:" + mHandledMsgSeq + " msg size:" + mPushMsgDataSet.size());
                if (mPushMsgDataSet.isEmpty()) {
                    try {
                        if (mStrictMode) {
                            // Backoff example with the defaults: successive empty waits last 2000,
                            // 4000, 6000 and 8000 ms, then stay at 8000 until enqueue resets
                            // mWaitTime.
                            long diff = mWaitTime >= mMaxWaitTime ? 0 : mLoopWaitTimeInterval;
                            // 严格模式下逐步增加等待时间，最长不超过mMaxWaitTime。
                            mWaitTime += diff;
                            mWaitTime = mWaitTime > mMaxWaitTime ? mMaxWaitTime : mWaitTime;
                            mPushMsgDataSet.wait(mWaitTime);
                        } else {
                            mPushMsgDataSet.wait();
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A timed wait that ends with the queue still empty asks the server for the
                    // latest messages and leaves the loop.
                    if (mStrictMode) {
                        // 如果等待过程中，没有得到任何消息的投递，那么尝试去服务器拉一些消息过来。
                        if (mPushMsgDataSet.isEmpty()) {
                            fetchLastMessage();
                            return;
                        } else {
                            continue;
                        }
                    }
                    continue;
                }

                pushMsgData = mPushMsgDataSet.first();
                // 如果当前没有已经处理的消息，或者消息是连续的，那么就直接处理了
                if ((mHandledMsgSeq != 0) && (pushMsgData.msgSeq > mHandledMsgSeq + 1)) {
                    try {
                        // A non-positive configured interval falls back to 100 ms. This short
                        // pause gives late messages a chance to arrive before a fetch is made.
                        long time = mMissWaitTimeInterval <= 0 ? 100 : mMissWaitTimeInterval;
                        mPushMsgDataSet.wait(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // 等待之后再判断一次，如果仍然不连续，就去服务器拉取丢失的消息。
                    if (mPushMsgDataSet.isEmpty()) {
                        continue;
                    }
                    pushMsgData = mPushMsgDataSet.first();
                    if ((mHandledMsgSeq != 0) && (pushMsgData.msgSeq > mHandledMsgSeq + 1)) {
                        fetchMissMessage();
                        return;
                    }
                }
                // The message is removed under the lock but dispatched after the lock is released,
                // so enqueue is not blocked while the dispatcher runs.
                pushMsgData = mPushMsgDataSet.pollFirst();
            }

            if (pushMsgData != null) {
                // (mHandledMsgSeq != 0) 当第一次遇到消息时，不进行Seq比较处理
                if ((mHandledMsgSeq != 0) && (pushMsgData.msgSeq != mHandledMsgSeq + 1)) {
                    EduLog.w(TAG, "loop##onDispatchPush##abort msgSeq:" + pushMsgData.msgSeq);
                    continue;
                }
                EduLog.i(TAG, "loop##onDispatchPush##msgSeq:" + pushMsgData.msgSeq);
                // 处理消息
                mHandledMsgSeq = Math.max(mHandledMsgSeq, pushMsgData.msgSeq);
                mPushDispatch.onDispatchPush(pushMsgData);
            }
        }
    }


    @Override
    public void onLogin(String userID) {
        resetQueue();
    }

    @Override
    public void onLogout() {
        resetQueue();
    }

    public interface IPushDispatch {
        void onDispatchPush(PushMsgData data);
    }

    /**
     * Synchronized on this queue, so concurrent receipts do not race on mAckTime.
     */
    public synchronized void recvPushData(PushMsgData pushMsgData) {
        EduLog.i(TAG, "recvPushData mHandledMsgSeq:" + mHandledMsgSeq + "  maxSeq:" + mMaxMsgSeq + " data:" + pushMsgData.toString());

        // 缓存接收到的消息
        enqueue(pushMsgData);

        // 重新设置ACK时间。
        Handler workThreadHandler = ThreadPoolManager.getInstance().getSubThreadHandler();

        // If an ack is still pending, it is removed and reposted with the time left, so new
        // messages do not push the deadline back. Example: an ack due in 3000 ms is reposted for
        // 3000 ms. If no ack is pending (time below 0), the ack is scheduled 5000 ms ahead.
        long time = mAckTime - System.currentTimeMillis();
        if (time > 0) {
            EduLog.i(TAG, "recvPushData mAckTime removeCallbacks");
            workThreadHandler.removeCallbacks(mAckRunnable);
        }
        time = time < 0 ? 5 * 1000 : time;

        workThreadHandler.postDelayed(mAckRunnable, time);
        EduLog.i(TAG, "recvPushData mAckTime postDelayed:" + time);
        mAckTime = System.currentTimeMillis() + time;

        // 消息发送到调试端。
        if (EduFramework.isDeveloperDebugging() && T2PServer.getInstance().hasConnectedClient()) {
            String content = ObjectMapper.optJavaObj2JsonStr(pushMsgData);
            MessageObj messageObj = new MessageObj((int) pushMsgData.msgSeq, 2,
                    4, "EDU_PUSH[" + pushMsgData.getPushType() + "]", "", content);
            T2PServer.getInstance().push(messageObj);
        }
    }


    /**
     * The 2000 ms delay holds off loop after start. Touching T2PServer's instance in debug builds
     * creates it ahead of the first push.
     */
    public void start() {
        EduFramework.getAccountManager().addAccountChangeListener(this);
        mMessageThread.postDelayed(this, 2000);

        if (EduFramework.isDeveloperDebugging()) {
            T2PServer.getInstance();
        }
    }

    @Override
    public void run() {
        loop();
    }
}
