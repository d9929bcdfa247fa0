/*
 * Contract for one React bundle's runtime as hosting activities see it: start and unmount an app
 * in an EduReactView, forward activity lifecycle and results, register exported components and
 * dispatch requests to them, fire events to JavaScript, and destroy the runtime. ReactFactory
 * returns either a working implementation or an empty one whose getErrorMessage explains the
 * failure.
 */
package com.tencent.edu.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.runtime.ILappContext;

public interface IReactDelegate extends ILappContext {
    void startApplication(Activity activity, EduReactView view, String appid, Bundle bundle, IReactStatusListener listener);

    void unmountReactApplication(EduReactView view);

    void onActivityDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void registerModule(IExportedComponent component);

    void unregisterModule(IExportedComponent component);

    void dispatchRequest(String callbackId, String method, IExportedArray params);

    void fireBroadcast(String eventType, @Nullable Object data);

    void showDevOptionsDialog();

    void destroy();

    String getErrorMessage();
}
