// Stand-in for React Native's instance manager. The JS engine's native library can't be had, so no bundle runs:
// creating the context (on the main thread) reads the bundle file, builds the packages' native modules into a
// ReactApplicationContext (so native calls made as JS would make them reach them) and reports it initialized; a
// bundle that can't be read is reported to the exception handler instead, as React Native reports a script it
// can't load.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Application mApplication;
    private final String mJSBundleFile;
    private final List<ReactPackage> mPackages;
    private final NativeModuleCallExceptionHandler mExceptionHandler;
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
    private LifecycleState mLifecycleState;
    private ReactApplicationContext mCurrentReactContext;
    private Activity mCurrentActivity;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        mApplication = builder.mApplication;
        mJSBundleFile = builder.mJSBundleFile;
        mPackages = new ArrayList<>(builder.mPackages);
        mExceptionHandler = builder.mExceptionHandler;
        mLifecycleState = builder.mInitialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The context is made on the main thread after this returns, as React Native delivers it.
     */
    public void createReactContextInBackground() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                createReactContext();
            }
        });
    }

    private void createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        final String source = mJSBundleFile;
        context.initializeWithInstance(new CatalystInstance() {
            @Override
            public String getSourceURL() {
                return source;
            }
        });
        try {
            loadBundle();
            for (ReactPackage reactPackage : mPackages) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    context.addNativeModule(module);
                }
            }
        } catch (RuntimeException e) {
            if (mExceptionHandler == null) {
                throw e;
            }
            mExceptionHandler.handleException(e);
            return;
        }
        mCurrentReactContext = context;
        for (ReactInstanceEventListener listener : new ArrayList<>(mListeners)) {
            listener.onReactContextInitialized(context);
        }
    }

    private void loadBundle() {
        try {
            Files.readAllBytes(new File(mJSBundleFile).toPath());
        } catch (IOException e) {
            throw new RuntimeException("Unable to load script from file: " + mJSBundleFile, e);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
    }

    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mLifecycleState = LifecycleState.BEFORE_CREATE;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void showDevOptionsDialog() {
    }

    public void destroy() {
        mCurrentReactContext = null;
        mCurrentActivity = null;
        mLifecycleState = LifecycleState.BEFORE_CREATE;
    }
}
