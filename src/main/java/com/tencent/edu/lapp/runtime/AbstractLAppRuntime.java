/*
 * Holds the state a lightweight-app runtime shares across its callbacks: the package info, the
 * activity now in front, the launch Uri, the views attached to each activity and a dispatcher of
 * exported components. startApplication records a view under its activity and makes that activity
 * current. Host lifecycle callbacks then go out to the views attached to the given activity, and
 * onHostDestroy also closes every registered component and drops that activity's views. Script
 * calls enter through dispatchRequest and reach the dispatcher with this runtime as their context.
 * Page callbacks go to a single listener on the main thread, posted through the UI handler when
 * they arrive on another thread.
 */
package com.tencent.edu.lapp.runtime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.SparseArray;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.pm.LAppPackageInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractLAppRuntime<T extends IExportedView> implements LAppRuntime<T>, LAppStatusListener {
    private final LAppPackageInfo mLAppPackageInfo;
    private final MethodInvokeDispatcher mMethodInvokeDispatcher;
    /**
     * Set by startApplication and onHostResume, cleared by onHostPause and by onHostDestroy of the
     * same activity; isVisible only checks it for null.
     */
    private Activity mCurrentActivity;
    private Uri mUri;
    private LAppStatusListener mPageStatusListener;
    /**
     * Keyed by activity.hashCode(); an entry is created by startApplication and lives until
     * onHostDestroy for that activity removes it.
     */
    private SparseArray<Set<T>> mAttachedViews = new SparseArray<>();

    protected AbstractLAppRuntime(LAppPackageInfo pi) {
        mLAppPackageInfo = pi;
        mMethodInvokeDispatcher = new MethodInvokeDispatcher();
    }

    // 返回挂载在指定Activity上的视图，没有时返回空集合
    protected Set<T> attachedViews(Activity activity) {
        if (activity == null) {
            return Collections.emptySet();
        }
        // The stored set itself is returned, not a copy; only the null cases get the immutable
        // empty set.
        Set<T> views = mAttachedViews.get(activity.hashCode());
        if (views == null) {
            return Collections.emptySet();
        }
        return views;
    }

    // JS端调用过来的请求，最终汇总到MethodInvokeDispatcher来进行分发
    @Override
    public void dispatchRequest(String module, String method, IExportedArray args) {
        mMethodInvokeDispatcher.dispatchRequest(this, module, method, args);
    }

    @Override
    public Activity getActivity() {
        return mCurrentActivity;
    }

    @Override
    public String getAppId() {
        LAppPackageInfo pi = getPackageInfo();
        // Falls back to an empty string when no package info was given.
        return pi != null ? pi.appId : "";
    }

    @Override
    public LAppPackageInfo getPackageInfo() {
        return mLAppPackageInfo;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public boolean isVisible() {
        return mCurrentActivity != null;
    }

    // 启动LApp
    @Override
    public void startApplication(Activity activity, T v, Uri uri) {
        // Runs before the view is recorded; the default plantCookie does nothing and is there for
        // subclasses to override.
        plantCookie();
        // Unlike attachedViews there is no null check, so activity must not be null here.
        Set<T> views = mAttachedViews.get(activity.hashCode());
        if (views == null) {
            views = new HashSet<>();
            mAttachedViews.put(activity.hashCode(), views);
        }
        // A HashSet, so starting the same view twice for one activity keeps a single entry.
        views.add(v);
        mCurrentActivity = activity;
        // Each start overwrites the current activity and Uri, so the most recent start wins.
        mUri = uri;
    }

    @Override
    public void plantCookie() {

    }

    @Override
    public void initInBackground() {

    }

    @Override
    public void showDevOptions() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onHostDestroy(Activity activity) {
        // Views are told before the current activity, if it is this one, is cleared and the
        // components are closed.
        for (T view : attachedViews(activity)) {
            view.onHostDestroy(activity);
        }
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
        // Closes all components the dispatcher holds, whichever activity is going away; they stay
        // registered in its map.
        mMethodInvokeDispatcher.onHostDestroy();
        // Removed only after the loop above, because attachedViews reads this same entry.
        mAttachedViews.remove(activity.hashCode());
    }

    @Override
    public void onHostPause(Activity activity) {
        for (T view : attachedViews(activity)) {
            view.onHostPause(activity);
        }
        // Cleared whichever activity paused, so isVisible is false until the next onHostResume.
        mCurrentActivity = null;
    }

    @Override
    public void onHostResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (T view : attachedViews(activity)) {
            view.onHostResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onHostResume(Activity activity) {
        // Set before the views are told, so getActivity already returns it while they handle
        // onHostResume.
        mCurrentActivity = activity;
        for (T view : attachedViews(activity)) {
            view.onHostResume(activity);
        }
    }

    // 接收Webview相关的回调
    @Override
    public void onPageFinished(final IExportedView webview, final String url) {
        // With no listener the event is dropped, not kept for a listener set later.
        if (mPageStatusListener == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mPageStatusListener.onPageFinished(webview, url);
        } else {
            // Off the main thread the call is posted; the field is read again when the task runs,
            // so it reaches whatever listener is set at that moment.
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mPageStatusListener.onPageFinished(webview, url);
                }
            });
        }
    }

    @Override
    public void onPageStarted(final IExportedView webview, final String url, final Bitmap favicon) {
        // Same main-thread handoff as onPageFinished.
        if (mPageStatusListener == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mPageStatusListener.onPageStarted(webview, url, favicon);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mPageStatusListener.onPageStarted(webview, url, favicon);
                }
            });
        }
    }

    @Override
    public void onProgressChanged(final IExportedView webview, final long progress, final long all) {
        // Same main-thread handoff as onPageFinished.
        if (mPageStatusListener == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mPageStatusListener.onProgressChanged(webview, progress, all);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mPageStatusListener.onProgressChanged(webview, progress, all);
                }
            });
        }
    }

    @Override
    public void onReceivedError(final IExportedView webview, final int errorCode, final String description, final String failingUrl) {
        // Same main-thread handoff as onPageFinished.
        if (mPageStatusListener == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mPageStatusListener.onReceivedError(webview, errorCode, description, failingUrl);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mPageStatusListener.onReceivedError(webview, errorCode, description, failingUrl);
                }
            });
        }
    }

    @Override
    public void onReceivedTitle(final IExportedView webview, final String title) {
        // Same main-thread handoff as onPageFinished.
        if (mPageStatusListener == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mPageStatusListener.onReceivedTitle(webview, title);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    mPageStatusListener.onReceivedTitle(webview, title);
                }
            });
        }
    }

    @Override
    public void registerComponent(IExportedComponent component) {
        mMethodInvokeDispatcher.registerComponent(component);
    }

    // 事件接收者
    @Override
    public void setPageStatusListener(LAppStatusListener listener) {
        // Only one listener is kept; setting a new one replaces the old.
        mPageStatusListener = listener;
    }

    @Override
    public void unregisterComponent(IExportedComponent component) {
        mMethodInvokeDispatcher.unregisterComponent(component);
    }
}
