/*
 * Creates the React runtime for a bundle. It catches Throwable, not only Exception, so Errors from
 * construction are handled too: the error is toasted and a ReactDelegateEmpty carrying it is
 * returned, so callers always get a non-null delegate.
 */
package com.tencent.edu.rn;

import android.app.Application;

import com.tencent.edu.framework.utils.ToastUtil;

public class ReactFactory {

    public static IReactDelegate newDelegate(Application application, String bid, String moduleFile, IReactStateHandler reactStateHandler) {
        IReactDelegate delegate = null;
        try {
            delegate = new ReactDelegateImpl(application, bid, moduleFile, reactStateHandler);
        } catch (Throwable e) {
            e.printStackTrace();
            String error = "暂不支持此机型:" + e.getMessage();
            ToastUtil.showToast(error);
            delegate = new ReactDelegateEmpty(bid, error);
        }
        return delegate;
    }
}
