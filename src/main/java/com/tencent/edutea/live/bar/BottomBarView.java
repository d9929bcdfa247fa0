/*
 * Horizontal row that holds the tool-bar items. It has 8dp of bottom padding. attachToolViews()
 * rebuilds all children from an IToolBarView list and uses each item's own layout params, or a
 * 10dp-left-margin wrap_content default when an item supplies none.
 */
package com.tencent.edutea.live.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.PixelUtil;

import java.util.List;

public class BottomBarView extends LinearLayout {

    public BottomBarView(@NonNull Context context) {
        this(context, null);
    }

    public BottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setPadding(0, 0, 0, PixelUtil.dp2px(8));
    }

    /**
     * A null or empty list returns before removeAllViews(), so the current children stay on
     * screen. Any other list replaces every child in list order. For example, a ToolBarItemView
     * brings its own 6dp-margin params, while an item returning null params gets the 10dp default.
     */
    public void attachToolViews(List<IToolBarView> toolViews) {
        if (toolViews == null || toolViews.isEmpty()) {
            return;
        }
        removeAllViews();
        for (IToolBarView toolBarView : toolViews) {
            if (toolBarView.getParams() == null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = PixelUtil.dp2px(10);
                addView(toolBarView.getToolBarView(), params);
            } else {
                addView(toolBarView.getToolBarView(), toolBarView.getParams());
            }
        }
    }
}
