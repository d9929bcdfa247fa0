package com.tencent.edu.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.runtime.AbstractLAppRuntime;
import com.tencent.edu.lapp.runtime.IExportedView;

import java.io.File;

/**
 * Runs an lapp package of the "rn" protocol: its bundle in a React host (ReactFactory), each page
 * ("lapp://&lt;id&gt;/&lt;component&gt;?props") in a ReactAppView. The components registered on
 * the runtime are what the bundle's Bridge and NativeBridge calls reach.
 */
public class ReactAppRuntime extends AbstractLAppRuntime<ReactAppRuntime.ReactAppView> implements IReactStateHandler {

    /** The bundle file inside the package folder. */
    public static final String BUNDLE_FILE = "index.android.bundle";

    private final IReactDelegate mReactDelegate;
    private boolean mContextReady;

    /**
     * The view a React page is shown in; the host's lifecycle reaches the React host through the
     * runtime.
     */
    public static class ReactAppView extends EduReactView implements IExportedView {
        public ReactAppView(Context context) {
            super(context);
        }

        @Override
        public void onHostDestroy(Activity host) {
        }

        @Override
        public void onHostPause(Activity host) {
        }

        @Override
        public void onHostResume(Activity host) {
        }

        @Override
        public void onHostResult(Activity host, int requestCode, int resultCode, Intent data) {
        }
    }

    public ReactAppRuntime(Application application, LAppPackageInfo info) {
        super(info);
        mReactDelegate = ReactFactory.newDelegate(application, info.appId,
                new File(info.path, BUNDLE_FILE).getPath(), this);
    }

    public IReactDelegate getReactDelegate() {
        return mReactDelegate;
    }

    @Override
    public ReactAppView createExportedView(Context context, Uri uri) {
        return new ReactAppView(context);
    }

    /**
     * The component is the uri's path; its query parameters become the page's initial props.
     */
    @Override
    public void startApplication(Activity activity, ReactAppView view, Uri uri) {
        super.startApplication(activity, view, uri);
        String error = mReactDelegate.getErrorMessage();
        if (error != null) {
            onReceivedError(view, -1, error, String.valueOf(uri));
            return;
        }
        String component = uri.getPath() != null ? uri.getPath().replaceFirst("^/", "") : "";
        Bundle props = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            props.putString(name, uri.getQueryParameter(name));
        }
        onPageStarted(view, uri.toString(), null);
        mReactDelegate.startApplication(activity, view, component, props, null);
        if (mContextReady) {
            onPageFinished(view, uri.toString());
        }
    }

    @Override
    public void dispatchRequest(String module, String method, IExportedArray args) {
        mReactDelegate.dispatchRequest(module, method, args);
    }

    @Override
    public void fireBroadcast(String eventName, Object detail) {
        mReactDelegate.fireBroadcast(eventName, detail);
    }

    @Override
    public void registerComponent(IExportedComponent component) {
        mReactDelegate.registerModule(component);
    }

    @Override
    public void unregisterComponent(IExportedComponent component) {
        mReactDelegate.unregisterModule(component);
    }

    @Override
    public void reload() {
    }

    @Override
    public void showDevOptions() {
        mReactDelegate.showDevOptionsDialog();
    }

    @Override
    public void onHostResume(Activity activity) {
        super.onHostResume(activity);
        mReactDelegate.onActivityResume(activity);
    }

    @Override
    public void onHostPause(Activity activity) {
        super.onHostPause(activity);
        mReactDelegate.onActivityPause(activity);
    }

    @Override
    public void onHostResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onHostResult(activity, requestCode, resultCode, data);
        mReactDelegate.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onHostDestroy(Activity activity) {
        for (ReactAppView view : attachedViews(activity)) {
            mReactDelegate.unmountReactApplication(view);
        }
        super.onHostDestroy(activity);
        mReactDelegate.onActivityDestroy(activity);
    }

    /**
     * The bundle's context being ready is the page being loaded.
     */
    @Override
    public void onState(int state, String information) {
        if (state == REACT_CONTEXT_INITIALIZED) {
            mContextReady = true;
            for (ReactAppView view : attachedViews(getActivity())) {
                onPageFinished(view, String.valueOf(getUri()));
            }
        }
    }

    @Override
    public void handleException(Exception e) {
        for (ReactAppView view : attachedViews(getActivity())) {
            onReceivedError(view, -1, e.getMessage(), String.valueOf(getUri()));
        }
    }
}
