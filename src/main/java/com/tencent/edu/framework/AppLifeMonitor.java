/*
 * Turns Android Activity lifecycle callbacks into two kinds of events: every callback is forwarded
 * to Activity listeners, while a count of started Activities drives app-level foreground and
 * background notices. The count rises in onActivityStarted and falls in onActivityStopped, and
 * crossing zero schedules a notice on the framework's UI handler 1000 ms later. A quick return to
 * the app cancels a pending background notice, so a brief gap between Activities sends nothing.
 * The resumed Activity is tracked for getCurrentActivity. Listener sets are changed only on the
 * main thread, and calls from other threads are posted to the UI handler.
 */
package com.tencent.edu.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.edu.utils.EduLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用生命周期监控.
 */
public final class AppLifeMonitor {

    private static final String TAG = "edu_AppLifeMonitor";

    /**
     * Listeners are kept in HashSets, so adding the same listener twice registers it once, and
     * dispatch order is not defined.
     */
    private final Set<IAppLifeListener> mAppLifeListeners = new HashSet<>();
    private final Set<IActivityLifeListener> mActivityLifeListeners = new HashSet<>();
    /**
     * Started but not yet stopped Activities, counting only callbacks received after the
     * constructor registered; isAppForeGround reads it directly, so it changes at once while the
     * notices lag by 1000 ms.
     */
    private int mActivityCount;

    /**
     * True while a background notice is posted and has not yet run.
     */
    private boolean mBackgroundPending;

    /**
     * Set on resume and cleared on pause, so it is null while no Activity is resumed, for example
     * between one Activity pausing and the next resuming.
     */
    private Activity mCurrentActivity;

    // 第一个 Activity 启动 1 秒后再通知切到前台
    private Runnable mNotifyAppForegroundRun = new Runnable() {
        @Override
        public void run() {
            EduLog.d(TAG, "app is running on foreground. count = " + mActivityCount);
            // Iterates over a copy so a listener may add or remove app listeners from inside
            // onForeground without disturbing this loop.
            for (IAppLifeListener listener : new HashSet<IAppLifeListener>(mAppLifeListeners)) {
                listener.onForeground();
            }
        }
    };

    // 最后一个 Activity 停止 1 秒后再通知切到后台
    private Runnable mNotifyAppBackgroundRun = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that a start arriving after this notice has run counts as a fresh 0
            // to 1 transition and posts a foreground notice.
            mBackgroundPending = false;
            EduLog.d(TAG, "app is running on background.");
            // Copy taken for the same reason as in the foreground notice.
            for (IAppLifeListener listener : new HashSet<IAppLifeListener>(mAppLifeListeners)) {
                listener.onBackground();
            }
        }
    };

    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Activity callbacks are forwarded synchronously on the main thread where Android
            // delivers them.
            for (IActivityLifeListener listener : mActivityLifeListeners) {
                listener.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (IActivityLifeListener listener : mActivityLifeListeners) {
                listener.onActivityDestroyed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            mCurrentActivity = null;

            for (IActivityLifeListener listener : mActivityLifeListeners) {
                listener.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrentActivity = activity;

            for (IActivityLifeListener listener : mActivityLifeListeners) {
                listener.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (IActivityLifeListener listener : mActivityLifeListeners) {
                listener.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment, so this branch runs only on the 0 to 1 transition. Removing before
            // posting keeps at most one foreground notice pending, and it fires 1000 ms later.
            // A background notice still pending is cancelled instead, and no foreground notice is sent.
            if (mActivityCount++ == 0) { // 第一个启动的页面
                // Example: Activity A stops at t=0, the count goes from 1 to 0 and a background
                // notice is due at t=1000; Activity B starts at t=300, the count goes from 0 to 1
                // and the flag is still true, so the notice is removed and listeners see neither
                // background nor foreground.
                if (mBackgroundPending) {
                    mBackgroundPending = false;
                    EduFramework.getUiHandler().removeCallbacks(mNotifyAppBackgroundRun);
                } else {
                    EduFramework.getUiHandler().removeCallbacks(mNotifyAppForegroundRun);
                    EduFramework.getUiHandler().postDelayed(mNotifyAppForegroundRun, 1000);
                }
            }


            for (IActivityLifeListener listener : mActivityLifeListeners) {
                listener.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement, so this runs on the 1 to 0 transition, and removing first keeps one
            // background notice pending. A foreground notice still waiting from the last start is
            // not removed here, so if the only Activity stops within 1000 ms of starting,
            // listeners get foreground and then background.
            if (--mActivityCount == 0) {
                EduFramework.getUiHandler().removeCallbacks(mNotifyAppBackgroundRun);
                EduFramework.getUiHandler().postDelayed(mNotifyAppBackgroundRun, 1000);
                // Set after posting; both run on the main thread, so the runnable cannot clear the
                // flag before this line.
                mBackgroundPending = true;
            }

            for (IActivityLifeListener listener : mActivityLifeListeners) {
                listener.onActivityStopped(activity);
            }
        }
    };

    AppLifeMonitor(Application application) {
        // Only Activities started after this registration are counted, so the count matches the
        // screen only if the monitor is built before the first Activity starts.
        application.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    /**
     * 增加对 Activity 生命周期的监听器.
     */
    public void addActivityLifeListener(final IActivityLifeListener listener) {
        if (listener == null) {
            return;
        }

        // A call on the main thread changes the set at once; any other thread posts the change, so
        // it takes effect after queued UI messages, and the listener may miss callbacks delivered
        // in between.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mActivityLifeListeners.add(listener);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mActivityLifeListeners.add(listener);
                }
            });
        }
    }

    /**
     * 增加对 App 生命周期监听器.
     */
    public void addAppLifeListener(final IAppLifeListener listener) {
        if (listener == null) {
            return;
        }

        // Same main-thread rule as addActivityLifeListener; posts run in FIFO order, so an add
        // followed by a remove from one worker thread still ends with the listener removed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mAppLifeListeners.add(listener);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mAppLifeListeners.add(listener);
                }
            });
        }
    }

    /**
     * 获得最上层的 Activity.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * app是否在前台.
     */
    public boolean isAppForeGround() {
        // True as soon as the first Activity starts, up to 1000 ms before onForeground is
        // delivered, and false as soon as the last one stops.
        return mActivityCount > 0;
    }

    /**
     * 移除对 Activity 生命周期的监听器.
     */
    public void removeActivityLifeListener(final IActivityLifeListener listener) {
        if (listener == null) {
            return;
        }

        // Removal follows the same main-thread rule; from another thread the listener can still
        // receive callbacks until the posted removal runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mActivityLifeListeners.remove(listener);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mActivityLifeListeners.remove(listener);
                }
            });
        }
    }

    /**
     * 移除对 App 生命周期监听器.
     */
    public void removeAppLifeListener(final IAppLifeListener listener) {
        if (listener == null) {
            return;
        }

        // Same posting rule as removeActivityLifeListener.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mAppLifeListeners.remove(listener);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mAppLifeListeners.remove(listener);
                }
            });
        }
    }

    /**
     * App 生命周期监听器.
     */
    public interface IAppLifeListener {

        /**
         * App 切到前台.
         */
        void onForeground();

        /**
         * App 切到后台.
         */
        void onBackground();
    }

    /**
     * Activity 生命周期监听器.
     */
    public interface IActivityLifeListener {

        /**
         * @see Activity#onCreate(Bundle)
         */
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        /**
         * @see Activity#onDestroy()
         */
        void onActivityDestroyed(Activity activity);

        /**
         * @see Activity#onPause()
         */
        void onActivityPaused(Activity activity);

        /**
         * @see Activity#onResume()
         */
        void onActivityResumed(Activity activity);

        /**
         * @see Activity#onSaveInstanceState(Bundle)
         */
        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        /**
         * @see Activity#onStart()
         */
        void onActivityStarted(Activity activity);

        /**
         * @see Activity#onStop()
         */
        void onActivityStopped(Activity activity);

    }
}
