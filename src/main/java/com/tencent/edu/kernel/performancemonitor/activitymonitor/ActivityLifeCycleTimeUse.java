package com.tencent.edu.kernel.performancemonitor.activitymonitor;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.edu.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs how long each activity spends in onCreate, onStart, onResume, onPause, onStop and
 * onDestroy (from the before-step to the after-step callback).
 */
class ActivityLifeCycleTimeUse extends ActivityLifeCycleCallback {
    private static final String TAG = "ActivityLifeCycleTimeUse";

    private final Map<String, Long> mStartTimes = new HashMap<>();

    private static String key(Activity activity, String step) {
        return System.identityHashCode(activity) + ":" + step;
    }

    private void begin(Activity activity, String step) {
        mStartTimes.put(key(activity, step), SystemClock.uptimeMillis());
    }

    private void end(Activity activity, String step) {
        Long start = mStartTimes.remove(key(activity, step));
        if (start != null) {
            LogUtils.i(TAG, activity.getClass().getSimpleName() + "." + step + " use:"
                    + (SystemClock.uptimeMillis() - start) + "ms");
        }
    }

    @Override
    public void onBeforeActivityCreate(Activity activity, Bundle savedInstanceState) {
        begin(activity, "onCreate");
    }

    @Override
    public void onAfterActivityCreate(Activity activity, Bundle savedInstanceState) {
        end(activity, "onCreate");
    }

    @Override
    public void onBeforeActivityStart(Activity activity) {
        begin(activity, "onStart");
    }

    @Override
    public void onAfterActivityStart(Activity activity) {
        end(activity, "onStart");
    }

    @Override
    public void onBeforeActivityResume(Activity activity) {
        begin(activity, "onResume");
    }

    @Override
    public void onAfterActivityResume(Activity activity) {
        end(activity, "onResume");
    }

    @Override
    public void onBeforeActivityPause(Activity activity) {
        begin(activity, "onPause");
    }

    @Override
    public void onAfterActivityPause(Activity activity) {
        end(activity, "onPause");
    }

    @Override
    public void onBeforeActivityStop(Activity activity) {
        begin(activity, "onStop");
    }

    @Override
    public void onAfterActivityStop(Activity activity) {
        end(activity, "onStop");
    }

    @Override
    public void onBeforeActivityDestroy(Activity activity) {
        begin(activity, "onDestroy");
    }

    @Override
    public void onAfterActivityDestroy(Activity activity) {
        end(activity, "onDestroy");
    }
}
