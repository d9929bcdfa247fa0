/*
 * Runs the polling loop. mMainTask, posted on a MessageThread, calls the fetcher and reposts
 * itself after mLoopWaitTimeInterval. The fetcher answers later through the interval listener,
 * which calls changeInterval to reschedule. start waits 5 s for the first poll, and stop cancels
 * the task. Both reset the interval to 30 s and the fetcher default to 30 seconds, and both clear
 * the deduplication cache.
 */
package com.tencent.edu.kernel.push;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.proto.push.trust.MessageThread;

import java.util.List;

public class EduPushService {

    private static final String TAG = "EduPushService";

    /**
     * 首轮轮询等待时间 5s
     */
    private static final long FIRST_INTERVAL = 5 * 1000;

    /**
     * 默认轮询等待时间 30s
     */
    private static final long DEFAULT_INTERVAL = 30 * 1000;

    private BasePushFetcher mPushFetcher;
    private boolean mIsRunning;
    /**
     * Milliseconds, whereas the fetcher reports seconds; 0 until the first changeInterval.
     */
    private long mLoopWaitTimeInterval;

    private final MessageThread mMessageThread = new MessageThread();
    private Runnable mMainTask;

    private PushDeduplicator mPushDeduplicator;

    EduPushService() {
        init();
    }

    void setPushDispatcher(IPushDispatch dispatcher) {
        if (mPushFetcher != null) {
            mPushFetcher.setIPushDispatcher(dispatcher);
        }
    }

    void setFetchInfo(String bizId, String roomId) {
        if (mPushFetcher != null) {
            mPushFetcher.setInfo(bizId, roomId);
        }
    }

    void setPushFetcher(BasePushFetcher fetcher) {
        mPushFetcher = fetcher;
        if (mPushFetcher != null) {
            mPushFetcher.setIntervalChangeListener(new BasePushFetcher.OnIntervalChangeListener() {
                @Override
                public void onChanged(long intervalInSecond) {
                    // Converts fetcher seconds to milliseconds, for example 2 to 2000.
                    changeInterval(intervalInSecond * 1000);
                }
            });
        }
    }

    void start() {
        LogUtils.i(TAG, "start running");
        // Cleared before reset so the changeInterval inside it only stores 30000 and does not
        // repost the task.
        mIsRunning = false;
        reset();
        mIsRunning = true;
        mMessageThread.postDelayed(mMainTask, FIRST_INTERVAL);
    }

    void stop() {
        LogUtils.i(TAG, "stop running");
        mIsRunning = false;
        reset();
    }

    private void init() {
        mMainTask = new Runnable() {
            @Override
            public void run() {
                // Lets a post that was already queued before stop end the loop without fetching.
                if (!mIsRunning) {
                    return;
                }
                fetchPushInfo();
                // Uses the interval current now; since fetch is asynchronous, a changed interval
                // from its response cancels and replaces this post.
                mMessageThread.postDelayed(this, mLoopWaitTimeInterval);
            }
        };

        mPushDeduplicator = new PushDeduplicator();
    }

    private void changeInterval(long loopWaitTimeInterval) {
        // Ignores 0 or negative values and unchanged ones, so a response repeating the same
        // interval does not reset the timer.
        if (loopWaitTimeInterval > 0L && mLoopWaitTimeInterval != loopWaitTimeInterval) {
            mLoopWaitTimeInterval = loopWaitTimeInterval;
            LogUtils.i(TAG, "changeInterval=" + mLoopWaitTimeInterval);
            if (mIsRunning) {
                LogUtils.i(TAG, "postDelayed changeInterval=" + mLoopWaitTimeInterval);
                // 已经在跑，要是时间需要做变更，需要停止任务
                mMessageThread.cancel(mMainTask);
                // The next poll is timed from the response that changed the interval, not from the
                // earlier post.
                mMessageThread.postDelayed(mMainTask, mLoopWaitTimeInterval);
            }
        }
    }

    private void reset() {
        stopTask();
        // Clears the seen ids so messages from before a restart are not filtered.
        mPushDeduplicator.reset();

        // 出错时的时间间隔，还有停止运行时，要重置成默认值
        mPushFetcher.setDefaultInterval(30);
    }

    private void stopTask() {
        mMessageThread.cancel(mMainTask);
        // Since the callers clear mIsRunning first, this only sets 30000 and does not schedule
        // anything.
        changeInterval(DEFAULT_INTERVAL);
    }

    private void fetchPushInfo() {
        if (mPushFetcher != null) {
            mPushFetcher.fetch();
        }
    }

    void updateSeq(long maxSeq) {
        if (mPushFetcher != null) {
            mPushFetcher.updateSeq(maxSeq);
        }
    }

    void deduplicate(List<PushMsgInfo> pushInfoList, PushDeduplicationCallback callback) {
        mPushDeduplicator.deduplicate(pushInfoList, callback);
    }
}
