/*
 * No-op IReactDelegate that ReactFactory returns when the real runtime cannot be constructed.
 * Every lifecycle, module and messaging method does nothing, and getActivity always returns null.
 * Only the bundle id and the error message given at construction are kept, so callers can still
 * read getAppId and getErrorMessage to report the failure.
 */
package com.tencent.edu.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;

public class ReactDelegateEmpty implements IReactDelegate {
    private final String mErrorMessage;
    private final String mBid;

    /**
     * Package-private, so only code in this package, such as ReactFactory, can create one;
     * errorMessage is the same text ReactFactory toasts to the user.
     */
    ReactDelegateEmpty(String bid, String errorMessage) {
        mBid = bid;
        mErrorMessage = errorMessage;
    }

    @Override
    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public void startApplication(Activity activity, EduReactView view, String appid, Bundle bundle, IReactStatusListener listener) {

    }

    @Override
    public void unmountReactApplication(EduReactView view) {

    }

    @Override
    public void registerModule(IExportedComponent component) {

    }

    @Override
    public void unregisterModule(IExportedComponent component) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void showDevOptionsDialog() {

    }

    @Override
    public void destroy() {

    }

    @Override
    @Nullable
    public Activity getActivity() {
        return null;
    }

    @Override
    public String getAppId() {
        return mBid;
    }

    @Override
    public void fireBroadcast(String eventType, Object data) {

    }

    @Override
    public void dispatchRequest(String callbackId, String method, IExportedArray params) {

    }
}
