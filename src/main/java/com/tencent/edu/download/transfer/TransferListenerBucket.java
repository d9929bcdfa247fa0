/*
 * Passes transfer progress and status events to the registered listeners by posting them to the
 * sub-thread handler of ThreadPoolManager, instead of calling them on the caller's thread. The
 * listener set is fetched when the event arrives, and nothing is posted if the set is empty.
 */
package com.tencent.edu.download.transfer;

import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.ListenerBucket;

import java.util.Set;

/**
 * @brief Transfer监听者管理类
 */
class TransferListenerBucket extends ListenerBucket<ITransferTaskListener> {

    public void onProgress(final long progress, final long total, final int normalSpeed, final int accelerateSpeed,
                           final TransferTask transferTask) {
        final Set<ITransferTaskListener> listeners = get();
        if (listeners.isEmpty()) {
            return;
        }
        ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    for (ITransferTaskListener il : listeners) {
                        il.onProgress(progress, total, normalSpeed, accelerateSpeed, transferTask);
                    }
                }
            }
        });
    }

    /**
     * Same dispatch as onProgress. errCode and errMsg go through unchanged; the manager's own
     * state changes arrive here with 0 and an empty message.
     */
    public void onStatus(final int state, final int errCode, final String errMsg, final TransferTask transferTask) {
        final Set<ITransferTaskListener> listeners = get();
        if (listeners.isEmpty()) {
            return;
        }
        ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    for (ITransferTaskListener listener : listeners) {
                        listener.onStatus(state, errCode, errMsg, transferTask);
                    }
                }
            }
        });
    }
}
