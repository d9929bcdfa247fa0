/*
 * Tracks the app's activities and fans lifecycle callbacks out to registered listeners. Each
 * activity callback first notifies every live listener through onLifeCycleEvent, then updates
 * shared state: a creation-ordered list of weak activity references and a count of
 * started-but-not-stopped activities. The count's 0-to-1 and 1-to-0 transitions post foreground
 * and background events through EventMgr, and the list becoming empty on destroy stops the
 * application proxy. Listeners are held weakly and pruned once their referent is gone.
 */
package com.tencent.edu.common.applife;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class ApplicationLife implements ILifeCycleListener {
    private final static String TAG = "ApplicationLife";

    /**
     * Ordered by creation, so the last entry is the newest tracked activity; entries leave only in
     * onActivityDestroy or finishAll.
     */
    private LinkedList<WeakReference<Activity>> mActivityList = new LinkedList<>();
    private Set<WeakReference<LifeCycleListener>> mLifeCycleListenerSet  = new HashSet<>();
    /**
     * Started minus stopped activities, which is independent of the size of mActivityList.
     */
    private int mActivityCount = 0;

    /**
     * Held in fields because notifyListener receives only the activity and the event type.
     */
    private Intent mData;
    private int mRequestCode,mResultCode;

    private void notifyListener(Activity act, LifeCycleListener listener, LifeCycleType type) {
        if (type == LifeCycleType.Create) {
            listener.onCreate(act);
        }
        else if (type == LifeCycleType.Destroy) {
            listener.onDestroy(act);
        }
        else if (type == LifeCycleType.Pause) {
            listener.onPause(act);
        }
        else if (type == LifeCycleType.Resume) {
            listener.onResume(act);
        }
        else if (type == LifeCycleType.Start) {
            listener.onStart(act);
        }
        else if (type == LifeCycleType.Stop) {
            listener.onStop(act);
        } else if (type == LifeCycleType.ActivityResult) {
            listener.onActivityResult(act, mRequestCode, mResultCode, mData);
        }
    }

    /**
     * Entries whose get() returns null are removed through the iterator during the loop. If a
     * listener adds or removes a listener during dispatch, the set's iterator can throw
     * ConcurrentModificationException, which is caught and printed, and the remaining listeners
     * miss that event.
     */
    private void onLifeCycleEvent(Activity act, LifeCycleType type) {
        try {
            Iterator<WeakReference<LifeCycleListener>> iterator = mLifeCycleListenerSet.iterator();
            while(iterator.hasNext()) {
                WeakReference<LifeCycleListener> iter = iterator.next();
                if (null != iter && null != iter.get()) {
                    notifyListener(act, iter.get(), type);
                }
                else {
                    iterator.remove();
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();

        }
    }

    /**
     * 新增一个生命周期监听者
     * @param lifeCycleListener 监听者，为 null 时忽略
     */
    @Override
    public void addLifeCycleListener(LifeCycleListener lifeCycleListener) {
        if (null != lifeCycleListener) {
            mLifeCycleListenerSet.add(new WeakReference<>(lifeCycleListener));
        }
    }

    @Override
    public void delLifeCycleListener(LifeCycleListener lifeCycleListener) {
        if (null != lifeCycleListener) {
            mLifeCycleListenerSet.remove(new WeakReference<>(lifeCycleListener));
        }
    }

    /**
     * 关闭所有activity, 并清空activity stack
     */
    public void finishAll() {
        // Finishes each live activity not already finishing, then empties the list at once instead
        // of waiting for each onActivityDestroy.
        for (WeakReference<Activity> weakA : mActivityList) {
            Activity a = weakA.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        mActivityList.clear();
    }

    public int getAppStackActivityCount() {
        return mActivityList.size();
    }

    public Activity getCurActivity() {
        if (this.mActivityList.size() >= 1) {
            // Returns the newest tracked activity, or null when the list is empty or that
            // reference has been cleared; it does not fall back to older entries.
            WeakReference<Activity> weakReference = this.mActivityList.get(this.mActivityList.size() - 1);
            if (weakReference != null && weakReference.get() != null) {
                return weakReference.get();
            }
        }
        return null;
    }

    /**
     * 获取可见的Activity的个数
     */
    public int getVisibleActivityCount() {
        return mActivityCount;
    }

    public boolean isBackground(){
        return mActivityCount == 0;
    }

    public boolean isForeground(){
        return mActivityCount != 0;
    }

    public void onActivityCreate(Activity activity) {
        mActivityList.add(new WeakReference<>(activity));
        onLifeCycleEvent(activity, LifeCycleType.Create);
    }

    public void onActivityDestroy(Activity activity) {
        // Listeners are notified while the activity is still in the list.
        onLifeCycleEvent(activity, LifeCycleType.Destroy);

        // 删除activity stack中的该对象
        for (WeakReference<Activity> weakA : mActivityList) {
            Activity a = weakA.get();
            if (activity == a) {
                // Removing inside the for-each is allowed only because the loop breaks immediately
                // afterwards.
                mActivityList.remove(weakA);
                break;
            }
        }

        // 当最后一个activity销毁时
        if (mActivityList.size() == 0) {
            AppRunTime appRunTime = AppRunTime.getInstance();
            appRunTime.getApplicationProxy().onStop();
        }
    }

    public void onActivityPause(Activity activity) {
        onLifeCycleEvent(activity, LifeCycleType.Pause);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Stored before dispatch because notifyListener reads these fields for the ActivityResult
        // case.
        mRequestCode = requestCode;
        mResultCode = resultCode;
        mData = data;

        onLifeCycleEvent(activity, LifeCycleType.ActivityResult);
    }

    public void onActivityResume(Activity activity) {
        onLifeCycleEvent(activity, LifeCycleType.Resume);
    }

    public void onActivityStart(Activity activity) {
        onLifeCycleEvent(activity, LifeCycleType.Start);

        // Post-increment compares the old value, so only the change from 0 to 1 counts as entering
        // the foreground. Example: A starts (0 to 1, event fires), then B starts (1 to 2, no
        // event).
        if (mActivityCount++ == 0) {
            // app begin to run foreground
            LogUtils.i(TAG, " is running on foreground. count = " + mActivityCount);
            EventMgr.getInstance().notify("ev_InForeground", null);
        }
    }

    public void onActivityStop(Activity activity) {
        onLifeCycleEvent(activity, LifeCycleType.Stop);

        // Pre-decrement compares the new value; continuing the example, A stops (2 to 1), then B
        // stops (1 to 0) and the background event fires.
        if (--mActivityCount == 0) {
            // app begin to run background
            LogUtils.i(TAG, " is running on background. count = " + mActivityCount);
            EventMgr.getInstance().notify("ev_InBackground", null);
        }
    }

    public void ActivityChange() {
    }

}
