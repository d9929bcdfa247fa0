/*
 * Holds float views tagged with priorities and hides each child whose priority is below the
 * highest priority added so far, leaving children that share the top priority visible. Priorities
 * are stored per view identity. The check runs after each add and again on every draw, so a
 * lower-priority child that other code makes visible is hidden again at the next redraw.
 */
package com.tencent.edu.module.campaign;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.edu.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有绑定到这个Wrapper的子控件，只有优先级最高的才会显示
 * 同为优先级最高的，则它们都会显示
 *          NOTICE:
 * 在任意子View的visibility属性被外界修改之后，你需要对这个父容器调用invalidate，以便重新调整所有子控件的显示等级
 */
public class FloatViewWrapper extends FrameLayout {
    private static final String TAG = "FloatViewWrapper";
    // 最高优先级
    private int mMaxPriority;
    // 各个子控件的优先级对应表
    // id  priority
    private Map<String, Integer> mPriorityMap;

    public FloatViewWrapper(Context context) {
        this(context, null);
    }

    public FloatViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mPriorityMap = new HashMap<>();
        // A FrameLayout skips onDraw by default; the priority check below runs there.
        setWillNotDraw(false);
    }

    /**
     * 进行子控件的优先级判断，仅当优先级低于最大优先级时，把控件设置为GONE
     */
    private void setVisibilityByPriority() {
        // Only ever hides views; none are made visible here. Example: children added with
        // priorities 1, 3 and 3 give mMaxPriority 3, so the first is set GONE and the other two
        // keep their visibility.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The key is the hex string of the identity hash, built the same way as in addView.
            String id = Integer.toHexString(System.identityHashCode(child));
            int priority = mPriorityMap.get(id);
            if (priority < mMaxPriority) {
                if (child.getVisibility() != GONE) {
                    LogUtils.d(TAG, "setVisibilityByPriority id=" + id + " priority=" + priority + " mMaxPriority=" + mMaxPriority);
                    child.setVisibility(GONE);
                }
            }
        }
    }

    public void addView(int priority, View view) {
        if (view == null) {
            LogUtils.d(TAG, "add view is null");
            return;
        }

        // Views that already have a parent are refused, since FrameLayout.addView throws for such
        // a child.
        if (view.getParent() != null) {
            LogUtils.d(TAG, "view already has parent");
            return;
        }

        String id = Integer.toHexString(System.identityHashCode(view));
        LogUtils.d(TAG, "add view priority=" + priority + " id=" + id);
        mPriorityMap.put(id, priority);

        // The maximum starts at 0 and only rises, so a first view added with priority -1 is hidden
        // at once.
        if (priority > mMaxPriority) {
            mMaxPriority = priority;
        }
        // 添加后按优先级重新调整所有子控件的显示
        addView(view);
        setVisibilityByPriority();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtils.d(TAG, "onDraw");
        setVisibilityByPriority();
        super.onDraw(canvas);
    }
}
