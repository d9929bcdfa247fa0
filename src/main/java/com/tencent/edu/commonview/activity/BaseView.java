package com.tencent.edu.commonview.activity;

/**
 * View side of a screen contract, bound to its presenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
