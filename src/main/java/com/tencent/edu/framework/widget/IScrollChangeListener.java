package com.tencent.edu.framework.widget;

/**
 * Scroll position changes of a view: new left/top, then old left/top.
 */
public interface IScrollChangeListener {
    void onScrollChange(int l, int t, int oldl, int oldt);
}
