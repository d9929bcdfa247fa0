package com.tencent.edu.mvp;

import java.lang.ref.WeakReference;

/**
 * Presenter holding its view weakly between attachView and detachView.
 */
public abstract class BasePresenter<V> {
    protected WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
