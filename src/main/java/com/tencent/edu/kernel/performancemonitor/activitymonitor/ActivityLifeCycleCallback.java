package com.tencent.edu.kernel.performancemonitor.activitymonitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Told of each activity lifecycle step just before and just after the activity runs it (see
 * ActivityMonitorController). Override the steps wanted.
 */
public abstract class ActivityLifeCycleCallback {
    public void onBeforeActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onAfterActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onBeforeActivityStart(Activity activity) {
    }

    public void onAfterActivityStart(Activity activity) {
    }

    public void onBeforeActivityRestart(Activity activity) {
    }

    public void onAfterActivityRestart(Activity activity) {
    }

    public void onBeforeActivityResume(Activity activity) {
    }

    public void onAfterActivityResume(Activity activity) {
    }

    public void onBeforeActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onAfterActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onBeforeActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void onAfterActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void onBeforeActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onAfterActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onBeforeActivityPause(Activity activity) {
    }

    public void onAfterActivityPause(Activity activity) {
    }

    public void onBeforeActivityStop(Activity activity) {
    }

    public void onAfterActivityStop(Activity activity) {
    }

    public void onBeforeActivityDestroy(Activity activity) {
    }

    public void onAfterActivityDestroy(Activity activity) {
    }
}
