/*
 * Builds and owns a two-level float view hierarchy: a full-size GestureAnimationPanel added to a
 * parent view, holding one FloatViewWrapper as its draggable child. Attachment happens once and is
 * tracked by whether the wrapper exists. Adding views and setting the panel's params or visibility
 * all depend on attachWrapperToWindow having run with a non-null parent; until then each of these
 * calls is ignored.
 */
package com.tencent.edu.module.campaign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.common.utils.LogUtils;

/**
 * 用于管理一个悬浮控件Wrapper，提供基础的控件挂载和删除方法，同时实现控件动画的逻辑
 */

public class FloatViewManager  {
    private static final String TAG = "FloatViewManager";
    // 前悬浮控件的容器，{@link GestureAnimationPanel#getChildAt(int)}就是需要的Wrapper
    private GestureAnimationPanel mGesturePanel;
    // 容纳悬浮子控件，提供一些基础的显示和删除方法
    private FloatViewWrapper mFloatViewWrapper;

    /**
     * Views offered before attach are logged and discarded, not queued for later.
     */
    public void addView(int priority, View floatView) {
        if (!isAttachedToWindow()) {
            LogUtils.d(TAG, "addview forbidden, wrapper not attach to window");
            return;
        }

        mFloatViewWrapper.addView(priority, floatView);
    }

    /**
     * 将悬浮控件Wrapper挂载到布局里
     * @param parent 挂载的父布局
     * @param layoutParams 控件布局属性
     */
    public void attachWrapperToWindow(ViewGroup parent, FrameLayout.LayoutParams layoutParams) {
        // A second attach is refused, so one manager never places two panels.
        if (isAttachedToWindow()) {
            LogUtils.d(TAG, "wrapper already attach to window");
            return;
        }

        if (parent == null) {
            LogUtils.d(TAG, "parent is null");
            return;
        }

        // 将GesturePanel添加到Parent
        mGesturePanel = new GestureAnimationPanel(parent.getContext());
        // Both views use the parent's context; the caller's params position the wrapper inside the
        // panel, while the panel itself fills the parent.
        mFloatViewWrapper = new FloatViewWrapper(parent.getContext());
        mGesturePanel.setChildView(mFloatViewWrapper, layoutParams);
        parent.addView(mGesturePanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Checking only the wrapper is enough, because it and the panel are assigned together in
     * attachWrapperToWindow.
     */
    public boolean isAttachedToWindow() {
        return mFloatViewWrapper != null;
    }


    /**
     * 重新设置悬浮控件动画面板的布局参数
     * @param gestureLayoutParams 重新设置的布局参数
     */
    public void setGestureLayoutParams(FrameLayout.LayoutParams gestureLayoutParams) {
        // Changes the panel's own bounds, which are the area the float view can be dragged within.
        if (mGesturePanel != null && gestureLayoutParams != null) {
            mGesturePanel.setLayoutParams(gestureLayoutParams);
        }
    }

    public void setVisibility(int visible) {
        if (mGesturePanel != null) {
            mGesturePanel.setVisibility(visible);
        }
    }

    /**
     * 仅更新Wrapper的内容大小，不需要更新悬浮范围大小
     * @param wrapperLayoutParams
     */
    public void setWrapperLayoutParams(FrameLayout.LayoutParams wrapperLayoutParams) {
        // Goes through the panel so that a running snap animation is ended before the wrapper's
        // position is replaced.
        if (mGesturePanel != null && wrapperLayoutParams != null) {
            mGesturePanel.setChildLayoutParams(wrapperLayoutParams);
        }
    }
}
