/*
 * Main-thread event bus: observers register in a single list, and notify delivers each group, name
 * and data triple to every non-null observer on the UI thread. Calls from other threads, and
 * observer changes made while a notification loop is running, are posted to the UI thread instead
 * of run directly. As a result, the list is only touched on the main thread and never changes
 * under the for-each loop.
 */
package com.tencent.edutea.live.event;

import android.os.Looper;

import com.tencent.edu.common.core.ThreadMgr;

import java.util.ArrayList;
import java.util.List;

public final class LiveEventMgr {
    private        List<LiveEventObserver> sObservers      = new ArrayList<>();
    /**
     * True while onNotify is iterating; add and remove check it to defer list changes.
     */
    private        boolean                 mIsNotifying    = false;
    private static LiveEventMgr            sLiveEventMgr   = null;

    /**
     * Lazily creates the single instance on the first call.
     */
    public static LiveEventMgr getInstance() {
        if (null == sLiveEventMgr) {
            sLiveEventMgr = new LiveEventMgr();
        }

        return sLiveEventMgr;
    }

    private LiveEventMgr() {
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private boolean isNotifying() {
        return mIsNotifying;
    }

    public LiveEventMgr addObserver(final LiveEventObserver observer) {
        // Takes the direct path only on the main thread outside a notification; otherwise the
        // change lands later, yet this is returned at once, so the observer may not be registered
        // yet when the call returns.
        if (isMainThread() && !isNotifying()) {
            return onAddObserver(observer);
        } else {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    onAddObserver(observer);
                }
            });

            return this;
        }
    }

    private LiveEventMgr onAddObserver(LiveEventObserver observer) {
        // Duplicates are ignored, so an observer added twice still gets one callback per event.
        if (sObservers.contains(observer)) {
            return this;
        }

        sObservers.add(observer);

        return this;
    }

    public LiveEventMgr removeObserver(final LiveEventObserver observer) {
        if (isMainThread() && !isNotifying()) {
            return onRemoveObserver(observer);
        } else {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    onRemoveObserver(observer);
                }
            });

            return this;
        }
    }

    private LiveEventMgr onRemoveObserver(LiveEventObserver observer) {
        sObservers.remove(observer);

        return this;
    }

    public void notify(final String eventGroup, final String eventName, final Object data) {
        if (isMainThread()) {
            onNotify(eventGroup, eventName, data);
        } else {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    onNotify(eventGroup, eventName, data);
                }
            });
        }
    }

    public void notify(final String eventName, final Object data) {
        if (isMainThread()) {
            onNotify(eventName, data);
        } else {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    onNotify(eventName, data);
                }
            });
        }
    }

    private void onNotify(String eventGroup, String eventName, Object data) {
        // Saving and restoring the old flag supports nested notify calls from inside an observer:
        // the inner call restores true, so the outer loop stays marked as notifying until it
        // finishes.
        final boolean wasNotifying = mIsNotifying;
        mIsNotifying = true;

        for (LiveEventObserver observer : sObservers) {
            if (observer == null) {
                continue;
            }

            observer.onLiveEvent(eventGroup, eventName, data);
        }

        mIsNotifying = wasNotifying;
    }

    private void onNotify(String eventName, Object data) {
        onNotify(LiveEvent.EVENT_DEFAULT_GROUP, eventName, data);
    }
}
