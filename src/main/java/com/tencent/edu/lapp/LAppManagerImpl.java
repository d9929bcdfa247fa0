/*
 * Implements LAppManager for one lapp id. It loads package info asynchronously, keeps one runtime
 * per engine protocol, and starts pages in LAppViews on that runtime. A start request that arrives
 * before the package info is ready is parked in one StartLAppRunnable and run when loading
 * finishes, so only the latest pending request survives. The runtime started last becomes the
 * focused one and takes back, reload and dev-option commands, while events and host lifecycle
 * calls go to every cached runtime. The manager is also the runtimes' status listener and forwards
 * page callbacks to listeners kept per activity and exported view.
 */
package com.tencent.edu.lapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.pm.LAppPackageManager;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.UriUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * LAppManager 实现
 * 调用场景：
 * 1. initInBackground
 * 获取包信息并初始化运行时
 * 2. startApplication
 * 从页面加载
 */
class LAppManagerImpl implements LAppManager, LAppStatusListener {
    private static final String TAG = "edu_LAppManagerImpl";
    /**
     * The lapp id passed to the package manager when the package info is requested.
     */
    private final String mLAppId;
    /**
     * Stays null until a package-info request succeeds. While it is null, startApplication defers
     * instead of starting.
     */
    private LAppPackageInfo mLAppPackageInfo;
    // 按引擎协议缓存的运行时
    private Map<String, LAppRuntime> mLAppManagers = new HashMap<>();
    private IWindowController mWindowController;
    /**
     * true only while a package-info request is in flight, which stops a second request from being
     * sent.
     */
    private boolean mHasStartedInitial;
    /**
     * Set together with mStartLAppRunnable when a start must wait for the package info, and
     * cleared when the wait ends.
     */
    private boolean mNeedStartApplication;
    private StartLAppRunnable mStartLAppRunnable;
    /**
     * Holds listeners for views that have no exported view yet, keyed by the LAppView hash code.
     */
    private SparseArray<IPageStatusListener> mTempPageListeners = new SparseArray<>();

    /**
     * The outer key is the activity hash code and the inner key is the exported view hash code.
     * Whole entries are dropped when the activity is destroyed.
     */
    private SparseArray<SparseArray<IPageStatusListener>> mLAppViewPageListeners = new SparseArray<>();
    @Nullable
    private LAppRuntime mFocusLAppManager;

    LAppManagerImpl(String lAppId) {
        this.mLAppId = lAppId;
    }

    /**
     * The lookup goes through the focused runtime's activity, so a callback from a view under any
     * other activity finds no listener and is dropped.
     */
    private IPageStatusListener attachedPageListeners(IExportedView exportedView) {
        if (mFocusLAppManager != null) {
            Activity activity = mFocusLAppManager.getActivity();
            if (activity != null) {
                SparseArray<IPageStatusListener> listeners = mLAppViewPageListeners.get(activity.hashCode());
                if (listeners != null) {
                    return listeners.get(exportedView.hashCode());
                }
            }
        }
        return null;
    }

    /**
     * Captures the arguments of a start that must wait until the package info has loaded.
     */
    private class StartLAppRunnable implements Runnable {
        private final Activity activity;
        private final LAppView lappView;
        private final Uri uri;

        StartLAppRunnable(Activity activity, LAppView lappView, Uri uri) {
            this.activity = activity;
            this.lappView = lappView;
            this.uri = uri;
        }

        @Override
        public void run() {
            startApplicationInternal(this.activity, this.lappView, this.uri);
        }
    }

    private void configWindow(Uri uri) {
        if (null != mWindowController) {
            mWindowController.setWindowStyle(getWindowConfig(uri));       //在onReceivedTitle中会重新设置普通TextView的titleText，之后会覆盖掉配置的image title
        }
    }

    private WindowStyle getWindowConfig(Uri uri) {
        WindowStyle windowStyle = new WindowStyle();
        // Each style field is read from the URI fragment through UriUtil and is null when the
        // parameter is absent.
        windowStyle.navigationBarStyle = UriUtil.getFragmentParam(uri.getFragment(), "navigationBarStyle", null);
        windowStyle.navigationBarBackgroundColor =
                UriUtil.getFragmentParam(uri.getFragment(), "navigationBarBackgroundColor", null);
        windowStyle.navigationBarTitleText =
                UriUtil.getFragmentParam(uri.getFragment(), "navigationBarTitleText", null);
        windowStyle.navigationBarTitleColor =
                UriUtil.getFragmentParam(uri.getFragment(), "navigationBarTitleColor", null);
        windowStyle.navigationBarShadowStyle =
                UriUtil.getFragmentParam(uri.getFragment(), "navigationBarShadowStyle", null);
        return windowStyle;
    }

    private void startApplicationInternal(final Activity activity, final LAppView lappView, final Uri uri) {
        EduLog.i(TAG,"startApplicationInternal--" +uri);
        // The caller must have loaded mLAppPackageInfo first. Pages with the same engine protocol
        // share one cached runtime.
        LAppRuntime lAppRuntime = mLAppManagers.get(mLAppPackageInfo.getEngineProtocol());
        if (lAppRuntime == null) {
            lAppRuntime = LAppRuntimeFactory.getInstance().get(activity.getApplication(), mLAppPackageInfo);
            if (lAppRuntime != null) {
                lAppRuntime.setPageStatusListener(LAppManagerImpl.this);
                mLAppManagers.put(mLAppPackageInfo.getEngineProtocol(), lAppRuntime);
            }
        }
        if (lAppRuntime != null) {
            // Focus moves to this runtime before its page starts, so back, reload and listener
            // lookups now target this activity.
            mFocusLAppManager = lAppRuntime;
            IExportedView exportedView = lAppRuntime.createExportedView(activity, uri);
            lappView.attachLAppManager(LAppManagerImpl.this);
            lappView.setExportedView(exportedView);
            SparseArray<IPageStatusListener> listeners = mLAppViewPageListeners.get(activity.hashCode());
            if (listeners == null) {
                listeners = new SparseArray<>();
                mLAppViewPageListeners.put(activity.hashCode(), listeners);
            }
            // The parked listener, possibly null, moves to the activity and exported view map, and
            // its temporary entry is removed.
            listeners.put(exportedView.hashCode(), mTempPageListeners.get(lappView.hashCode()));
            mTempPageListeners.remove(lappView.hashCode());
            lAppRuntime.startApplication(activity, exportedView, uri);
            // Posted to the UI handler, so resuming every runtime for this activity and applying
            // the window style happen after this call returns.
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    onHostResume(activity);
                    configWindow(uri);
                }
            });
        } else {
            EduLog.e(TAG,"startApplicationInternal error, lAppRuntime is null [" + uri);
        }
    }

    @Override
    public void initInBackground(final Application application) {
        EduLog.i(TAG,"initInBackground--");
        // The state fields here are only guarded by running on the UI thread, and a deferred start
        // also runs from onFinish.
        AssertUtils.assertOnUiThread();
        // Returns early if the info is already loaded or a request is already pending.
        if (mLAppPackageInfo != null || mHasStartedInitial) {
            return;
        }
        mHasStartedInitial = true;
        LAppPackageManager.getInstance().getLappPackageInfo(mLAppId, new LAppPackageManager.ILoadPacketInfoListener() {
            @Override
            public void onFinish(LAppPackageInfo packageInfo) {
                // Cleared before the null check, so a later call can retry after a failed load.
                mHasStartedInitial = false;
                if (packageInfo == null) {
                    EduLog.e(TAG,"packageInfo is null, bid:" + mLAppId);
                    return;
                }
                EduLog.i(TAG,"getLappPackageInfo onFinish：" + packageInfo);
                mLAppPackageInfo = packageInfo;
                LAppRuntime lAppRuntime = LAppRuntimeFactory.getInstance().get(application, packageInfo);
                if (lAppRuntime != null) {
                    lAppRuntime.setPageStatusListener(LAppManagerImpl.this);
                    // Caching the runtime here means the later startApplicationInternal reuses it
                    // instead of creating another.
                    mLAppManagers.put(mLAppPackageInfo.getEngineProtocol(), lAppRuntime);
                    lAppRuntime.initInBackground();
                }
                EduLog.i(TAG,"getLappPackageInfo mNeedStartApplication：" + mNeedStartApplication);
                if (mNeedStartApplication) {
                    mNeedStartApplication = false;
                    if (mStartLAppRunnable != null) {
                        // The deferred start runs inside this callback and is then discarded, so
                        // it runs at most once.
                        mStartLAppRunnable.run();
                        mStartLAppRunnable = null;
                    }
                }
            }

            @Override
            public void onProgress(long offset, long size) {

            }
        });
    }

    /**
     * 向所有运行时广播事件
     */
    @Override
    public void sendEvent(String event, Object data) {
        // Reaches every cached runtime, not only the focused one.
        for (LAppRuntime lAppRuntime : mLAppManagers.values()) {
            lAppRuntime.fireBroadcast(event, data);
        }
    }

    @Override
    public void setPageStatusListener(LAppView lAppView, IPageStatusListener iPageStatusListener) {
        IExportedView exportedView = lAppView.getExportedView();
        // When the view has not been started yet, the listener waits under the LAppView hash until
        // startApplicationInternal moves it.
        if (exportedView == null) {
            mTempPageListeners.put(lAppView.hashCode(), iPageStatusListener);
        } else {
            // Otherwise the listener is filed under the focused runtime's activity. With no focus
            // or no activity, it is not stored.
            if (mFocusLAppManager != null) {
                Activity activity = mFocusLAppManager.getActivity();
                if (activity != null) {
                    SparseArray<IPageStatusListener> listeners = mLAppViewPageListeners.get(activity.hashCode());
                    if (listeners == null) {
                        listeners = new SparseArray<>();
                        mLAppViewPageListeners.put(activity.hashCode(), listeners);
                    }
                    listeners.put(exportedView.hashCode(), iPageStatusListener);
                }
            }
        }
    }


    @Override
    public void setWindowController(IWindowController iWindowController) {
        this.mWindowController = iWindowController;
    }

    @Override
    public boolean onBackPressed() {
        if (mFocusLAppManager != null) {
            return mFocusLAppManager.onBackPressed();
        }
        return false;
    }

    @Override
    public void onHostDestroy(Activity activity) {
        // The focused activity is read before the runtimes handle the destroy, and it decides
        // below whether focus is cleared.
        Activity focusActivity = mFocusLAppManager != null ? mFocusLAppManager.getActivity() : null;
        for (LAppRuntime lAppRuntime : mLAppManagers.values()) {
            lAppRuntime.onHostDestroy(activity);
        }
        // This drops the listeners of the destroyed activity and clears focus when the focused
        // runtime belongs to that activity or has none.
        mLAppViewPageListeners.remove(activity.hashCode());
        if (focusActivity == null || focusActivity == activity) {
            mFocusLAppManager = null;
        }
    }

    @Override
    public void onHostPause(Activity activity) {
        for (LAppRuntime lAppRuntime : mLAppManagers.values()) {
            lAppRuntime.onHostPause(activity);
        }
    }

    @Override
    public void onHostResume(Activity activity) {
        for (LAppRuntime lAppRuntime : mLAppManagers.values()) {
            lAppRuntime.onHostResume(activity);
        }
    }

    @Override
    public void onHostResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (LAppRuntime lAppRuntime : mLAppManagers.values()) {
            lAppRuntime.onHostResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void showDevOptions() {
        if (mFocusLAppManager != null) {
            mFocusLAppManager.showDevOptions();
        }
    }

    @Override
    public void reload() {
        if (mFocusLAppManager != null) {
            mFocusLAppManager.reload();
        }
    }

    /**
     * 从页面加载
     */
    @Override
    public void startApplication(final Activity activity, final LAppView lappView, final Uri uri) {
        AssertUtils.assertOnUiThread();
        // A listener registered before start hears onPageStarted right away, with a null favicon,
        // even if loading is deferred.
        IPageStatusListener tempListener = mTempPageListeners.get(lappView.hashCode());
        if (tempListener != null) {
            tempListener.onPageStarted(uri.toString(), null);
        }
        EduLog.i(TAG,"startApplication--1 mLAppPackageInfo：" + mLAppPackageInfo);
        if (mLAppPackageInfo != null) {
            startApplicationInternal(activity, lappView, uri);
        } else {
            if (!mHasStartedInitial) {
                EduLog.e(TAG,"startApplication initInBackground--");
                // If the package manager calls onFinish synchronously, the info is ready at once,
                // and the second check below starts immediately.
                initInBackground(activity.getApplication());
            }
            EduLog.i(TAG,"startApplication after call initInBackground--:" + mLAppPackageInfo);
            if (mLAppPackageInfo != null) {
                startApplicationInternal(activity, lappView, uri);
            } else { // 延迟处理
                // Any earlier pending request is replaced, so only the latest URI is started once
                // loading finishes.
                mNeedStartApplication = true;
                mStartLAppRunnable = new StartLAppRunnable(activity, lappView, uri);
            }
        }
    }

    /**
     * 页面状态回调，转发给对应页面注册的监听器
     */
    @Override
    public void onPageStarted(IExportedView exportedView, String url, Bitmap favicon) {

            EduLog.d(TAG,"onPageStarted url:" + url);
            // Reaches only listeners under the focused activity, as attachedPageListeners resolves
            // them.
            IPageStatusListener iPageStatusListener = attachedPageListeners(exportedView);
            if (iPageStatusListener != null) {
                iPageStatusListener.onPageStarted(url, favicon);
            }

    }

    @Override
    public void onPageFinished(IExportedView exportedView, String url) {
            EduLog.d(TAG,"onPageFinished url:" + url);
            IPageStatusListener iPageStatusListener = attachedPageListeners(exportedView);
            if (iPageStatusListener != null) {
                iPageStatusListener.onPageFinished(url);
            }
    }

    @Override
    public void onReceivedError(IExportedView exportedView, int errorCode, String description, String failingUrl) {
            EduLog.d(TAG,"onReceivedError errorCode:" + errorCode + " description:" + description + " url:" + failingUrl);
            IPageStatusListener iPageStatusListener = attachedPageListeners(exportedView);
            if (iPageStatusListener != null) {
                iPageStatusListener.onReceivedError(errorCode, description, failingUrl);
            }
    }

    @Override
    public void onProgressChanged(IExportedView exportedView, long offset, long size) {
            EduLog.d(TAG,"onProgressChanged offset:" + offset + " total:" + size);
            IPageStatusListener iPageStatusListener = attachedPageListeners(exportedView);
            if (iPageStatusListener != null) {
                iPageStatusListener.onProgressChanged(offset, size);
            }
    }

    /**
     *  以下为网页中的title回调
     */
    @Override
    public void onReceivedTitle(IExportedView exportedView, String title) {
        EduLog.d(TAG,"onReceivedTitle title:" + title);
        IPageStatusListener iPageStatusListener = attachedPageListeners(exportedView);
        if (iPageStatusListener != null) {
            iPageStatusListener.onReceivedTitle(title);
        }
        // The window controller always receives the title, whether or not a page listener exists.
        if (mWindowController != null) {
            mWindowController.setTitleText(title);
        }
    }
}
