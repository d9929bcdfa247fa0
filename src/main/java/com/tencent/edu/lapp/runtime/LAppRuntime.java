package com.tencent.edu.lapp.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.pm.LAppPackageInfo;

/**
 * The engine that runs an lapp's pages in its views and serves their calls to the registered
 * components.
 */
public interface LAppRuntime<T extends IExportedView> extends ILappContext {

    LAppPackageInfo getPackageInfo();

    Uri getUri();

    boolean isVisible();

    T createExportedView(Context context, Uri uri);

    void startApplication(Activity activity, T view, Uri uri);

    void initInBackground();

    void plantCookie();

    void reload();

    void showDevOptions();

    boolean onBackPressed();

    void dispatchRequest(String module, String method, IExportedArray args);

    void fireBroadcast(String eventName, Object detail);

    void registerComponent(IExportedComponent component);

    void unregisterComponent(IExportedComponent component);

    void setPageStatusListener(LAppStatusListener listener);

    void onHostDestroy(Activity activity);

    void onHostPause(Activity activity);

    void onHostResume(Activity activity);

    void onHostResult(Activity activity, int requestCode, int resultCode, Intent data);
}
