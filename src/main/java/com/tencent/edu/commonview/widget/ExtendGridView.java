package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that takes the full height of its rows, for use inside a scrolling parent.
 */
public class ExtendGridView extends GridView {

    public ExtendGridView(Context context) {
        super(context);
    }

    public ExtendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Width of one cell: the inner width less the spacing, shared by the columns.
     */
    public int computeItemWidth() {
        int columns = Math.max(1, getNumColumns());
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return (innerWidth - (columns - 1) * getHorizontalSpacing()) / columns;
    }
}
