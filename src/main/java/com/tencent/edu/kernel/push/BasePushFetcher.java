/*
 * Abstract base for a push poller: subclasses implement fetch, setInfo and updateSeq, and report
 * results through two optional hooks. notifyIntervalChanged passes a new poll interval in seconds
 * to the listener, and dispatchPush hands a message list to the dispatcher. Both hooks do nothing
 * while unset. The default interval holds the seconds a subclass falls back to after a failed
 * poll.
 */
package com.tencent.edu.kernel.push;

import java.util.List;

public abstract class BasePushFetcher {

    private OnIntervalChangeListener mIntervalChangeListener;
    private IPushDispatch mIPushDispatcher;
    private long mDefaultIntervalInSecond;

    public interface OnIntervalChangeListener {
        void onChanged(long intervalInSecond);
    }

    public abstract void fetch();

    public abstract void setInfo(String bizId, String roomId);

    public abstract void updateSeq(long seq);

    protected void notifyIntervalChanged(long intervalInSecond) {
        // Reads the field into a local once, so the null check and the call use the same reference
        // even if the setter runs in between.
        OnIntervalChangeListener listener = mIntervalChangeListener;
        if (listener != null) {
            listener.onChanged(intervalInSecond);
        }
    }

    protected void dispatchPush(List<PushMsgInfo> pushInfoList) {
        IPushDispatch dispatcher = mIPushDispatcher;
        if (dispatcher != null) {
            dispatcher.dispatch(pushInfoList);
        }
    }

    public void setIPushDispatcher(IPushDispatch dispatcher) {
        mIPushDispatcher = dispatcher;
    }

    public void setIntervalChangeListener(OnIntervalChangeListener listener) {
        mIntervalChangeListener = listener;
    }

    public void setDefaultInterval(long intervalInSecond) {
        mDefaultIntervalInSecond = intervalInSecond;
    }

    public long getDefaultIntervalInSecond(){
        return mDefaultIntervalInSecond;
    }

}
