package com.tencent.edu.common.applife;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives activity lifecycle steps; override the ones wanted. The host is what the listener was
 * made for (may be null).
 */
public abstract class LifeCycleListener {

    /**
     * The owner a listener is made for.
     */
    public interface Host {
    }

    protected final Host mHost;

    public LifeCycleListener(Host host) {
        mHost = host;
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
