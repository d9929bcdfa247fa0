/*
 * Tracks lightweight-app managers and forwards host activity lifecycle events to them.
 * getLAppManager resolves a manager from a URI and caches one per authority for the lapp scheme.
 * startLApp records the manager as focused on its host activity and then starts it. Focused
 * managers are grouped in sets keyed by the activity's hashCode. While any set exists the service
 * stays registered as an activity life listener, and the registration is dropped once the last
 * focused host is destroyed.
 */
package com.tencent.edu.lapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import com.tencent.edu.framework.AppLifeMonitor;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LAppManagerService extends PersistentAppComponent implements AppLifeMonitor.IActivityLifeListener {
    /**
     * Cache of managers for lapp URIs, keyed by URI authority; http URIs never enter it.
     */
    private final Map<String, LAppManager> mLAppManagerMap = new HashMap<>();
    /**
     * Managers per host activity, keyed by Activity.hashCode(); an entry exists from the first
     * focus on that activity until its destroy callback.
     */
    private SparseArray<Set<LAppManager>> mFocusAppManagerMap = new SparseArray<>();

    private void focusLAppManager(Activity hostActivity, LAppManager lAppManager) {
        // The listener is registered only when going from zero focused hosts to one, so it is
        // added once rather than once per start.
        if (mFocusAppManagerMap.size() == 0) {
            EduFramework.getAppLifeMonitor().addActivityLifeListener(LAppManagerService.this);
        }
        Set<LAppManager> lAppManagers = mFocusAppManagerMap.get(hostActivity.hashCode());
        if (lAppManagers == null) {
            lAppManagers = new HashSet<>();
            mFocusAppManagerMap.put(hostActivity.hashCode(), lAppManagers);
        }
        // Because this is a set, starting the same manager twice on one activity leaves a single
        // entry.
        lAppManagers.add(lAppManager);
    }

    public static LAppManagerService getInstance() {
        return EduFramework.getAppComponent(LAppManagerService.class);
    }

    private void removeFocus(final Activity hostActivity) {
        mFocusAppManagerMap.remove(hostActivity.hashCode());
        if (mFocusAppManagerMap.size() == 0) {
            // Removal is posted to the UI handler, so it runs after the current
            // onActivityDestroyed dispatch returns rather than inside it.
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    EduFramework.getAppLifeMonitor().removeActivityLifeListener(LAppManagerService.this);
                }
            });
        }
    }

    public LAppManager getLAppManager(Uri uri) {
        String scheme = uri.getScheme();
        if ("lapp".equals(uri.getScheme())) {
            String lAppName = uri.getAuthority();
            LAppManager lAppManager = mLAppManagerMap.get(lAppName);
            if (lAppManager == null) {
                lAppManager = new LAppManagerImpl(lAppName);
                mLAppManagerMap.put(lAppName, lAppManager);
            }
            return lAppManager;
        } else if (scheme != null && scheme.startsWith("http")) {
            return new LAppManagerImpl(null);
        } else {
            throw new IllegalArgumentException("scheme error:" + uri);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Managers receive onHostDestroy before the focus entry is removed, so they still see this
        // final event for the activity.
        Set<LAppManager> lAppManagers = mFocusAppManagerMap.get(activity.hashCode());
        if (lAppManagers == null) {
            return;
        }
        for (LAppManager manager : lAppManagers) {
            manager.onHostDestroy(activity);
        }
        removeFocus(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Set<LAppManager> lAppManagers = mFocusAppManagerMap.get(activity.hashCode());
        if (lAppManagers == null) {
            return;
        }
        for (LAppManager manager : lAppManagers) {
            manager.onHostPause(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Set<LAppManager> lAppManagers = mFocusAppManagerMap.get(activity.hashCode());
        if (lAppManagers == null) {
            return;
        }
        for (LAppManager manager : lAppManagers) {
            manager.onHostResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Set<LAppManager> lAppManagers = mFocusAppManagerMap.get(activity.hashCode());
        if (lAppManagers == null) {
            return;
        }
        for (LAppManager manager : lAppManagers) {
            manager.onHostResume(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    LAppManager startLApp(LAppManager lAppManager, Activity activity, LAppView uriViewHolder, Uri uri) {
        // Focus is recorded before starting, so lifecycle events that arrive during or after
        // startApplication reach this manager.
        focusLAppManager(activity, lAppManager);
        lAppManager.startApplication(activity, uriViewHolder, uri);
        return lAppManager;
    }
}
