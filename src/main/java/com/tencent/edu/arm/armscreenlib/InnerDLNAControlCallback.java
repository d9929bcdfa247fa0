/*
 * Wraps a caller's callback so native code can call success(bundle) on any thread while the user
 * callback runs on the given handler's thread; a null callback or handler makes success a no-op.
 */
package com.tencent.edu.arm.armscreenlib;

import android.os.Bundle;
import android.os.Handler;

@CalledByNative
class InnerDLNAControlCallback {

    private Handler mMainHandler;
    private DLNAControlCallback mDLNAControlCallback;
    public InnerDLNAControlCallback(Handler handler, DLNAControlCallback dlnaControlCallback){
        mDLNAControlCallback = dlnaControlCallback;
        mMainHandler = handler;
    }

    public void success(final Bundle bundle) {
        if (mDLNAControlCallback != null && mMainHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mDLNAControlCallback.success(bundle);
                }
            });
        }
    }
}
