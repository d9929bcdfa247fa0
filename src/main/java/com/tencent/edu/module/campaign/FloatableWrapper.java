package com.tencent.edu.module.campaign;

import android.view.View;

/**
 * A page that shows marketing float views (campaign icon, event, welfare pendant): one at a time, the one of the
 * highest priority.
 */
public interface FloatableWrapper {
    void addFloatView(int priority, View floatView);

    void attachToWindow();
}
