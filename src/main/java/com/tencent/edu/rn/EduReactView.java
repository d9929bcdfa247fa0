/*
 * ReactRootView that catches any Throwable thrown while the root handles touch interception or a
 * child's native gesture start. Instead of letting it propagate, it shows a toast and logs an
 * error.
 */
package com.tencent.edu.rn;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.react.ReactRootView;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;

public class EduReactView extends ReactRootView {
    private final static String TAG = "EduReactView";

    public EduReactView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the superclass throws, false is returned, so the view does not intercept that event
        // and it stays with the children.
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtil.showToast("页面异常:" + e.getMessage());
            EduLog.e(TAG, "onInterceptTouchEvent ERROR:" + e.getMessage());
        }
        return ret;
    }

    @Override
    public void onChildStartedNativeGesture(MotionEvent androidEvent) {
        try {
            super.onChildStartedNativeGesture(androidEvent);
        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtil.showToast("页面异常:" + e.getMessage());
            EduLog.e(TAG, "onInterceptTouchEvent ERROR:" + e.getMessage());
        }
    }
}
