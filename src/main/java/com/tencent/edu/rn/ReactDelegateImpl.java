/*
 * Owns one ReactInstanceManager for a single JS bundle file and adapts it to IReactDelegate. The
 * constructor builds the manager with the core, gradient, SVG and bridge packages, hands the
 * bridge package this delegate, and starts creating the React context in the background. Hosting
 * activities must forward pause, resume, result and destroy so the manager follows the host
 * lifecycle and getActivity stays current. Native-module exceptions go to the IReactStateHandler
 * and to the listener from startApplication; context initialization goes to the handler.
 */
package com.tencent.edu.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.BV.LinearGradient.LinearGradientPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.runtime.MethodInvokeDispatcher;
import com.tencent.edu.rn.bridge.BridgePackage;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 一个react bundle 对应的开发运行时环境。
 */

public class ReactDelegateImpl implements ReactInstanceManager.ReactInstanceEventListener, NativeModuleCallExceptionHandler, IReactDelegate {
    private static final String TAG = "ReactDelegateImpl";
    /**
     * Held weakly, so a listener kept only here can be collected. It is set only when
     * startApplication gets a non-null listener; otherwise any earlier listener is kept.
     */
    WeakReference<IReactStatusListener> mReactStatusListenerRef;
    private final ReactInstanceManager mReactManager;
    private final MethodInvokeDispatcher mMethodInvokeDispatcher;
    private final String mBid;
    /**
     * Held weakly and cleared on pause, so getActivity returns null while the host is paused or
     * after the activity has been collected.
     */
    private WeakReference<Activity> mActivityRef;
    final IReactStateHandler mReactStateHandler;
    private final String mBundleDir;

    ReactDelegateImpl(Application application, String bid, String moduleFile, IReactStateHandler reactStateHandler) {
        mBid = bid;
        // Directory of the bundle file, passed to JS as assetpath; for example a/b/main.bundle
        // gives a/b.
        mBundleDir = new File(moduleFile).getParent();
        // Any Throwable raised while building or starting the manager escapes the constructor;
        // ReactFactory catches it and returns ReactDelegateEmpty instead.
        mReactManager = ReactInstanceManager.builder()
                .setApplication(application)
                .setJSBundleFile(moduleFile)
                .setJSMainModulePath("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new LinearGradientPackage())
                .addPackage(new SvgPackage())
                .addPackage(new BridgePackage(this))
                .setUseDeveloperSupport(EduFramework.isDeveloperDebugging())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setNativeModuleCallExceptionHandler(this)
                .build();
        // The listener is added and the handler assigned before background context creation
        // starts, so onReactContextInitialized can reach the handler.
        mReactManager.addReactInstanceEventListener(this);
        mReactStateHandler = reactStateHandler;
        mReactManager.createReactContextInBackground();
        mMethodInvokeDispatcher = new MethodInvokeDispatcher();
    }


    @Override
    public String getErrorMessage() {
        // 有错误的时候会马上抛栈，这个时候肯定有这个对象
        return null;
    }

    @Override
    public void startApplication(Activity activity, EduReactView view, String appid, Bundle bundle, IReactStatusListener listener) {
        mActivityRef = new WeakReference<>(activity);
        if (listener != null) {
            mReactStatusListenerRef = new WeakReference<>(listener);
        }
        // One timestamp is reused for every time key, so createTime, startCreateRAContextTime and
        // startTime are equal. The extras are put after putAll, so caller-supplied keys with these
        // names are overwritten.
        String time = String.valueOf(System.currentTimeMillis());
        Bundle fullBundle = new Bundle();
        if (bundle != null) {
            fullBundle.putAll(bundle);
        }
        fullBundle.putString("createTime",time);
        fullBundle.putString("startCreateRAContextTime",time);
        fullBundle.putString("actvityid",String.valueOf(view.getContext()));
        fullBundle.putString("assetpath", mBundleDir);
        fullBundle.putString("startTime",time);
        // All launch values are strings, so the debug flag is sent as "1" or "0".
        fullBundle.putString("isDebug",String.valueOf(EduFramework.isDeveloperDebugging()?1:0));
        view.startReactApplication(mReactManager, appid, fullBundle);
    }

    @Override
    public void unmountReactApplication(EduReactView view) {
        view.unmountReactApplication();
    }

    @Nullable
    @Override
    public Activity getActivity() {
        return mActivityRef == null ? null : mActivityRef.get();
    }

    @Override
    public String getAppId() {
        return mBid;
    }

    @Override
    public void registerModule(IExportedComponent component) {
        mMethodInvokeDispatcher.registerComponent(component);
    }

    @Override
    public void unregisterModule(IExportedComponent component) {
        mMethodInvokeDispatcher.unregisterComponent(component);
    }


    @Override
    public void fireBroadcast(String eventType, @Nullable Object data) {
        ReactContext rc = mReactManager.getCurrentReactContext();
        // Events fired before the React context exists are dropped, not queued.
        if (rc != null) {
            rc.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventType, data);
        }
    }

    @Override
    public void dispatchRequest(String callbackId, String method, IExportedArray params) {
        mMethodInvokeDispatcher.dispatchRequest(this, callbackId, method, params);
    }


    @Override
    public void onActivityDestroy(Activity activity) {
        mReactManager.onHostDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mReactManager.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityPause(Activity activity) {
        // Cleared before pausing the manager; startApplication or onActivityResume sets it again.
        mActivityRef = null;
        mReactManager.onHostPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
        // null is passed as the default back-button handler.
        mReactManager.onHostResume(activity, null);
    }

    @Override
    public void showDevOptionsDialog() {
        mReactManager.showDevOptionsDialog();
    }

    @Override
    public void destroy() {
        // The manager is destroyed before the dispatcher is told its host is gone.
        mReactManager.destroy();
        mMethodInvokeDispatcher.onHostDestroy();
    }

    @Override
    public void handleException(final Exception e) {
        // Posting moves both callbacks onto the UI handler's thread, whatever thread reported the
        // exception. The listener is told first, then the state handler.
        EduFramework.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mReactStatusListenerRef != null) {
                    IReactStatusListener listener = mReactStatusListenerRef.get();
                    if (listener != null) {
                        listener.onReactException(e);
                    }
                }
                if (mReactStateHandler != null) {
                    mReactStateHandler.handleException(e);
                }
            }
        });
    }


    @Override
    public void onReactContextInitialized(ReactContext context) {
        // Reports REACT_CONTEXT_INITIALIZED with a fixed message, then logs the source URL of the
        // loaded bundle.
        if (mReactStateHandler != null) {
            mReactStateHandler.onState(IReactStateHandler.REACT_CONTEXT_INITIALIZED, "react context initialized");
        }
        EduLog.i(TAG, "onReactContextInitialized, bundle source url = " + context.getCatalystInstance().getSourceURL());
    }

}
