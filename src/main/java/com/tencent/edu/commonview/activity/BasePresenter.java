package com.tencent.edu.commonview.activity;

/**
 * Presenter side of a screen contract: created by its view and released with it.
 */
public interface BasePresenter {
}
