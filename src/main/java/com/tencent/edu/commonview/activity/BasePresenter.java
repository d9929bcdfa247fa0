package com.tencent.edu.commonview.activity;

/**
 * Presenter side of a screen contract: created by its view and released with it. The view
 * forwards its lifecycle: init once set up, then onResume, onPause, onStop and onDestroy.
 */
public interface BasePresenter<T> {
    void init();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
