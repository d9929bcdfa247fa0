/*
 * Wraps the process's activity lifecycle dispatch so that registered callbacks hear about ten
 * lifecycle events, each both before and after it runs. It does this by swapping the
 * Instrumentation held by the ActivityThread for an inner subclass that notifies the callbacks and
 * delegates to the saved original. initMonitor must run first: it reads the ActivityThread and its
 * Instrumentation through reflection, and it allows monitoring only when that instance is exactly
 * the base Instrumentation class. startMonitor then creates a fresh callback set and installs the
 * wrapper, and register/unregister only act while that set exists. stopMonitor drops the set and
 * puts the original back, and the set is shared by the notify and registration methods under the
 * controller's lock.
 */
package com.tencent.edu.kernel.performancemonitor.activitymonitor;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.edu.common.reflect.ReflectHelper;
import com.tencent.edu.common.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Activity 的监控类。 包括这几个方面的监控（onCreate, onDestroy, onNewIntent, onPause, onRestart, onRestoreInstanceState,
 * onResume, onSaveInstanceState, onStart, onStop)
 *
 */
public class ActivityMonitorController
{
    /**
     * Log tag for the warnings and errors written by register, unregister and startMonitor.
     */
    private static final String TAG = "ActivityMonitorController";

    // 是否可以被监控
    private boolean mIsCanMonitor = false;

    // 系统的ActivityThread实例
    private Object mActivityThreadObj = null;

    // 系统的原始Instrumentation实例
    private Instrumentation mOrigInstrumentation = null;

    // 监控事件的回调集合
    private Set<ActivityLifeCycleCallback> mCallbacks = null;

    // 清除监控事件回调集合
    private synchronized void clearCallBacks()
    {
        // The null check makes clearing before any startMonitor, or clearing twice, a no-op.
        if (mCallbacks != null)
        {
            // 清除所有的回调通知
            mCallbacks.clear();
            // Setting the field to null, not just emptying it, is what makes register and
            // unregister report "monitor is not started". It also makes every notify method return
            // early until startMonitor builds a new set.
            mCallbacks = null;
        }
    }

    // 通知onCreate事件
    private synchronized void notifyActivityOnCreate(Activity activity, Bundle savedInstanceState, boolean isBefore)
    {
        // With no set, before startMonitor or after stopMonitor, the event passes through the
        // wrapper with no callbacks called.
        if(mCallbacks == null)
        {
            return ;
        }

        // The loop runs while holding the controller's lock, so a register or unregister from
        // another thread waits until dispatch ends. A callback must not register or unregister
        // from inside a notification, since this set is being iterated.
        for (ActivityLifeCycleCallback callback : mCallbacks)
        {
            // The wrapper calls this with true just before delegating to the original
            // Instrumentation and with false just after, which picks the onBefore or onAfter hook.
            if (isBefore)
            {
                callback.onBeforeActivityCreate(activity, savedInstanceState );
            }
            else
            {
                callback.onAfterActivityCreate(activity, savedInstanceState);
            }
        }
    }

    // 通知onDestroy事件
    private synchronized void notifyActivityOnDestroy(Activity activity, boolean isBefore)
    {
        if(mCallbacks == null)
        {
            return ;
        }

        for (ActivityLifeCycleCallback callback : mCallbacks)
        {
            if (isBefore)
            {
                callback.onBeforeActivityDestroy(activity);
            }
            else
            {
                callback.onAfterActivityDestroy(activity);
            }
        }
    }

    // onNewIntent事件
    private synchronized void notifyActivityOnNewIntent(Activity activity, Intent intent, boolean isBefore)
    {
        if(mCallbacks == null)
        {
            return ;
        }

        for (ActivityLifeCycleCallback callback : mCallbacks)
        {
            if (isBefore)
            {
                callback.onBeforeActivityNewIntent(activity, intent);
            }
            else
            {
                callback.onAfterActivityNewIntent(activity, intent);
            }
        }
    }

    // 通知onPause事件
    private synchronized void notifyActivityOnPause(Activity activity, boolean isBefore)
    {
        if(mCallbacks == null)
        {
            return ;
        }

        for (ActivityLifeCycleCallback callback : mCallbacks)
        {
            if (isBefore)
            {
                callback.onBeforeActivityPause(activity);
            }
            else
            {
                callback.onAfterActivityPause(activity);
            }
        }
    }

    // 通知onRestart事件
    private synchronized void notifyActivityOnRestart(Activity activity, boolean isBefore)
    {
        if(mCallbacks == null)
        {
            return ;
        }

        for (ActivityLifeCycleCallback callback : mCallbacks)
        {
            if (isBefore)
            {
                callback.onBeforeActivityRestart(activity);
            }
            else
            {
                callback.onAfterActivityRestart(activity);
            }
        }
    }

    // 通知onRestoreInstanceState事件
    private synchronized void notifyActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, boolean isBefore)
    {
        if(mCallbacks == null)
        {
            return ;
        }

        for (ActivityLifeCycleCallback callback : mCallbacks)
        {
            if (isBefore)
            {
                callback.onBeforeActivityRestoreInstanceState(activity, savedInstanceState);
            }
            else
            {
                callback.onAfterActivityRestoreInstanceState(activity, savedInstanceState);
            }
        }
    }

    // 通知onResume事件
    private synchronized void notifyActivityOnResume(Activity activity, boolean isBefore)
    {
        // Same pattern as the other notify methods: return early when no set exists, then dispatch
        // to the before or after hook for each callback.
        if(mCallbacks == null)
        {
            return ;
        }

        for (ActivityLifeCycleCallback callback : mCallbacks)
        {
            if (isBefore)
            {
                callback.onBeforeActivityResume(activity);
            }
            else
            {
                callback.onAfterActivityResume(activity);
            }
        }

    }

    // 通知onSaveInstanceState事件
    private synchronized void notifyActivityOnSaveInstanceState(Activity activity, Bundle outState, boolean isBefore)
    {
        // outState is the same Bundle passed to the original save call, so after-callbacks see
        // what the activity wrote into it.
        if(mCallbacks == null)
        {
            return ;
        }

        for (ActivityLifeCycleCallback callback : mCallbacks)
        {
            if (isBefore)
            {
                callback.onBeforeActivitySaveInstanceState(activity, outState);
            }
            else
            {
                callback.onAfterActivitySaveInstanceState(activity, outState);
            }
        }
    }

    // 通知onStart事件
    private synchronized void notifyActivityOnStart(Activity activity, boolean isBefore)
    {
        if(mCallbacks == null)
        {
            return ;
        }

        for (ActivityLifeCycleCallback callback : mCallbacks)
        {
            if (isBefore)
            {
                callback.onBeforeActivityStart(activity);
            }
            else
            {
                callback.onAfterActivityStart(activity);
            }
        }
    }

    // 通知onStop事件
    private synchronized void notifyActivityOnStop(Activity activity, boolean isBefore)
    {
        if(mCallbacks == null)
        {
            return ;
        }

        for (ActivityLifeCycleCallback callback : mCallbacks)
        {
            if (isBefore)
            {
                callback.onBeforeActivityStop(activity);
            }
            else
            {
                callback.onAfterActivityStop(activity);
            }
        }
    }

    // 初始化监控模块
    // 将获取ActivityThread实例, 以及ActivityThread内的Instrumentation实例
    public void initMonitor()
    {
        // Every failure, whether from reflection or from the explicit throws below, lands in the
        // catch. The catch leaves mIsCanMonitor false, so a failed init disables monitoring
        // instead of crashing the caller.
        try
        {
            //-----------------------------------------------
            // 使用Hook方式前获取ActivityThread实例、和对应的Instrumentation实例
            // 目前时候反射的方法获取的
            // 为了避免隐性Bug，进行严格的判定，只有获取的的Instrumentation类型是Instrumentation类型才允许监控
            mActivityThreadObj = ReflectHelper.invokeMethod("android.app.ActivityThread", "currentActivityThread",null, null, null);
            // A null ActivityThread is turned into an exception so it takes the same failure path
            // as a reflection error.
            if(mActivityThreadObj == null)
            {
                throw new IllegalStateException("Failed to get CurrentActivityThread.");
            }

            // 获取Instrumentation实例
            mOrigInstrumentation = (Instrumentation)ReflectHelper.getField(mActivityThreadObj.getClass(), "mInstrumentation", mActivityThreadObj);
            // A null Instrumentation is turned into an exception for the same reason.
            if(mOrigInstrumentation == null)
            {
                throw new IllegalStateException("Failed to get Instrumentation instance.");
            }

            // 如果当前已经是监控新的Instrumentation实例，则不能参与新的监控
            if(mOrigInstrumentation.getClass() == MyInstrumentation.class)
            {
                // The ActivityThread already holds a wrapper, for example one installed by another
                // controller instance. The method returns without setting the flag, so on a fresh
                // controller monitoring stays disabled and the wrapper is never wrapped again.
                return ;
            }

            // 不是原始的Instrumention实例
            if(!mOrigInstrumentation.getClass().equals(Instrumentation.class))
            {
                // The check is exact class equality, not instanceof, so a subclass installed by
                // other code rejects monitoring. This keeps that hook from being hidden, and it
                // means stopMonitor only ever restores a plain Instrumentation.
                throw new IllegalStateException("Not original Instrumentation instance, give up monitoring.");
            }

            // Reached only when the ActivityThread and a plain Instrumentation were both obtained.
            mIsCanMonitor = true;
        }
        catch(Exception ex)
        {
            // 任何一步失败都不允许监控
            mIsCanMonitor = false;
        }
    }

    // 是否可以被监控
    public boolean isCanMonitor()
    {
        // Reports the outcome of the last initMonitor call, and is false if initMonitor was never
        // called.
        return mIsCanMonitor;
    }

    // 注册响应的监控回调通知响应,同一个对象，不能注册2此
    public synchronized void registerActivityMonitorCallback(ActivityLifeCycleCallback callback)
    {
        if(callback == null)
        {
            // A null callback is rejected with an exception before the support flag is checked, so
            // it fails even on unsupported systems.
            throw new IllegalArgumentException("callback is null");
        }

        if(!mIsCanMonitor)
        {
            // When init failed, registration is dropped with a warning instead of failing.
            LogUtils.w(TAG, "register fail, sdk is not support monitor");
            return ;
        }

        if(mCallbacks == null)
        {
            // Registration before startMonitor is dropped, not queued, so callers must start
            // monitoring first and register afterwards.
            LogUtils.w(TAG, "register fail, monitor is not started");
            return ;
        }

        // Because this is a HashSet, registering the same object twice (by equals/hashCode) keeps
        // a single entry, and that callback is notified once per event.
        mCallbacks.add(callback);
    }

    // 开始监控
    public void startMonitor()
    {
        // 不支持监控
        if(!mIsCanMonitor)
        {
            // Returns without touching callbacks or the ActivityThread when initMonitor did not
            // succeed.
            LogUtils.e(TAG, "sdk is not support monitor!");
            return ;
        }

        // 将之前的回调先取消
        clearCallBacks();

        // 创建新的回调管理
        mCallbacks = new HashSet<ActivityLifeCycleCallback>();

        // 将新创建的Instrumentation实例，替换到ActivityThread里面
        Instrumentation newInstrumentation = new MyInstrumentation();
        // The swap happens after the new set exists, so the wrapper's first notifications find a
        // set. Calling startMonitor again drops earlier registrations and installs another
        // wrapper. That wrapper still delegates to the Instrumentation saved by initMonitor, not
        // to the previous wrapper, so nesting does not build up.
        ReflectHelper.setField(mActivityThreadObj.getClass(), "mInstrumentation", newInstrumentation, mActivityThreadObj);
    }

    // 停止监控
    public void stopMonitor()
    {
        // 清理回调响应
        clearCallBacks();

        // 重新恢复正常的ActivityThread与系统正常的Instrumentation进行关联
        if(mIsCanMonitor)
        {
            // Restores only when init succeeded, because otherwise the saved ActivityThread or
            // Instrumentation may be null or unsuitable. Callbacks are cleared first, so events
            // that arrive before the swap pass through with no notifications.
            ReflectHelper.setField(mActivityThreadObj.getClass(), "mInstrumentation", mOrigInstrumentation, mActivityThreadObj);
        }
    }

    // 反注册响应的监控回调通知响应
    public synchronized void unregisterActivityMonitorCallback(ActivityLifeCycleCallback callback)
    {
        if(callback == null)
        {
            // Mirrors registration: a null callback throws even when monitoring is unsupported.
            throw new IllegalArgumentException("callback is null");
        }

        if(!mIsCanMonitor)
        {
            LogUtils.w(TAG, "unregister fail, sdk is not support monitor");
            return ;
        }

        if(mCallbacks == null)
        {
            // After stopMonitor the set is null, so unregistering is only logged.
            LogUtils.w(TAG, "unregister fail, monitor is not started");
            return ;
        }

        // Removing a callback that was never registered leaves the set unchanged.
        mCallbacks.remove(callback);
    }

    //-----------------------------------Hook后的Instrumentation实例对象---------------------------------//
    // 在调用原始Instrumentation前后通知各个回调
    private class MyInstrumentation extends Instrumentation
    {

        /**
         * Each override notifies the before-callbacks, delegates to the saved original, then
         * notifies the after-callbacks. If the original call throws, the after-callbacks are
         * skipped. Callbacks run on whichever thread dispatches the lifecycle call, while holding
         * the controller's lock.
         */
        @Override
        public void callActivityOnCreate(Activity activity, Bundle savedInstanceState)
        {
            notifyActivityOnCreate(activity, savedInstanceState, true);
            // Delegates to the instance captured by initMonitor rather than to super, so the
            // system's own handling still runs.
            mOrigInstrumentation.callActivityOnCreate(activity, savedInstanceState);
            notifyActivityOnCreate(activity, savedInstanceState, false);
        }

        @Override
        public void callActivityOnDestroy(Activity activity)
        {
            notifyActivityOnDestroy(activity, true);
            mOrigInstrumentation.callActivityOnDestroy(activity);
            notifyActivityOnDestroy(activity, false);
        }

        @Override
        public void callActivityOnNewIntent(Activity activity, Intent intent)
        {
            notifyActivityOnNewIntent(activity, intent, true);
            mOrigInstrumentation.callActivityOnNewIntent(activity, intent);
            notifyActivityOnNewIntent(activity, intent, false);
        }

        @Override
        public void callActivityOnPause(Activity activity)
        {
            notifyActivityOnPause(activity, true);
            mOrigInstrumentation.callActivityOnPause(activity);
            notifyActivityOnPause(activity, false);
        }

        @Override
        public void callActivityOnRestart(Activity activity)
        {
            notifyActivityOnRestart(activity, true);
            mOrigInstrumentation.callActivityOnRestart(activity);
            notifyActivityOnRestart(activity, false);
        }

        @Override
        public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState)
        {
            notifyActivityOnRestoreInstanceState(activity, savedInstanceState, true);
            mOrigInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState);
            notifyActivityOnRestoreInstanceState(activity, savedInstanceState, false);
        }

        @Override
        public void callActivityOnResume(Activity activity)
        {
            notifyActivityOnResume(activity, true);
            mOrigInstrumentation.callActivityOnResume(activity);
            notifyActivityOnResume(activity, false);
        }

        @Override
        public void callActivityOnSaveInstanceState(Activity activity, Bundle outState)
        {
            notifyActivityOnSaveInstanceState(activity, outState, true);
            mOrigInstrumentation.callActivityOnSaveInstanceState(activity, outState);
            notifyActivityOnSaveInstanceState(activity, outState, false);
        }

        @Override
        public void callActivityOnStart(Activity activity)
        {
            notifyActivityOnStart(activity, true);
            mOrigInstrumentation.callActivityOnStart(activity);
            notifyActivityOnStart(activity, false);
        }

        /**
         * Instrumentation methods not overridden here run the base class code on this wrapper
         * instance, not on the saved original.
         */
        @Override
        public void callActivityOnStop(Activity activity)
        {
            notifyActivityOnStop(activity, true);
            mOrigInstrumentation.callActivityOnStop(activity);
            notifyActivityOnStop(activity, false);
        }
    }
}
