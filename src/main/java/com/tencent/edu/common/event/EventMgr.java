/*
 * Publish-subscribe registry that maps each event name to a list of observers held through
 * WeakReference wrappers. notify and notifyAsyn iterate over a clone of the list, so observers
 * added or removed during delivery do not disturb the loop. Each callback is handed to the UI
 * thread, either through ThreadMgr's executeOnUiThread or by posting to its UI handler. An entry
 * whose get() returns null triggers a removal attempt. After onTerminate the map is null, so no
 * method here may be called.
 */
package com.tencent.edu.common.event;

import android.os.Looper;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventMgr extends AppMgrBase {
    private final String TAG = EventMgr.class.getSimpleName();

    private Map<String, ArrayList<WeakReference<EventObserver>>> mObserverHolderMap = null;

    public EventMgr() {
        mObserverHolderMap = new HashMap<String, ArrayList<WeakReference<EventObserver>>>();
    }

    public static EventMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(EventMgr.class);
    }

    public void addEventObserver(String eventName, EventObserver observer) {
        ArrayList<WeakReference<EventObserver>> holder = mObserverHolderMap.get(eventName);
        if (holder == null) {
            holder = new ArrayList<WeakReference<EventObserver>>();
            mObserverHolderMap.put(eventName, holder);
        }

        // The duplicate check runs only in debug builds. In release builds the same observer can
        // be added twice and is then notified twice.
        if (BuildDef.DEBUG) {
            for (WeakReference<EventObserver> wr : holder) {
                if (wr.get() == observer) {
                    LogUtils.e(TAG, "observer has exist!!");
                    return;
                }
            }
        }

        holder.add(new WeakReference<EventObserver>(observer));
    }

    public void delEventObserver(String eventName, EventObserver observer) {
        ArrayList<WeakReference<EventObserver>> holder = mObserverHolderMap.get(eventName);
        if (holder != null) {
            holder.remove(new WeakReference<EventObserver>(observer));
        }
    }

    public void notify(String eventName, Object data) {
        ArrayList<WeakReference<EventObserver>> holder = mObserverHolderMap.get(eventName);
        if (holder != null) {
            @SuppressWarnings("unchecked")
            ArrayList<WeakReference<EventObserver>> obsHolder = (ArrayList<WeakReference<EventObserver>>)holder.clone();
            for (WeakReference<EventObserver> wr : obsHolder) {
                EventObserver observer = wr.get();
                notifyObserver(observer, eventName, data);
            }
        }
    }

    /**
     * used Only at Main Thread
     * **/
    public void notifyAsyn(String eventName, Object data) {
        if (BuildDef.DEBUG) {
            // In debug builds a call from any thread but the main looper's fails fast.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                throw new RuntimeException(eventName +  ":notifyAsyn in sub thread!!!");
            }
        }
        ArrayList<WeakReference<EventObserver>> holder = mObserverHolderMap.get(eventName);
        if (holder != null) {
            @SuppressWarnings("unchecked")
            ArrayList<WeakReference<EventObserver>> obsHolder = (ArrayList<WeakReference<EventObserver>>)holder.clone();
            for (WeakReference<EventObserver> wr : obsHolder) {
                EventObserver observer = wr.get();
                notifyObserverAsyn(observer, eventName, data);
            }
        }
    }

    protected void notifyObserver(final EventObserver observer, final String eventName, final Object data) {
        // A null here means the wrapper's referent is gone, and removal of that entry is attempted
        // instead of a callback.
        if (observer == null) {
            delEventObserver(eventName, observer);
            return;
        }
        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                observer.onEvent(eventName, data);
            }
        });
    }

    protected void notifyObserverAsyn(final EventObserver observer, final String eventName, final Object data) {
        if (observer == null) {
            delEventObserver(eventName, observer);
            return;
        }
        // Handler.post queues the runnable, so onEvent runs on a later main-loop pass and never
        // inside this call.
        ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                observer.onEvent(eventName, data);
            }
        });
    }

    @Override
    protected void onTerminate() {
        mObserverHolderMap = null;
    }

}
