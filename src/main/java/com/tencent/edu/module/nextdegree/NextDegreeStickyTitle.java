/*
 * White frame that inflates a part-item layout, shows a title in it and swallows taps. It can be
 * shifted vertically by up to its own height. The height is read in a runnable posted after
 * layout, so mScrollRange is 0 until then and scrollTo ignores every non-zero offset in that
 * window.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * 吸附在顶部的课程目录标题，随着上推时，如果碰到新的part，则向上滑动隐藏，直到新的part.bottom==父view.top时停止
 */
public class NextDegreeStickyTitle extends FrameLayout {

    private TextView mTitleView;
    private View mContentView;
    private int mScrollRange;

    public NextDegreeStickyTitle(Context context) {
        this(context, null);
    }

    public NextDegreeStickyTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextDegreeStickyTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // 背景色透明，滑动时会出现两个part
        setBackgroundColor(getResources().getColor(R.color.white));
        mContentView = FrameLayout.inflate(getContext(), R.layout.coding_part_item, this);
        mTitleView = (TextView) mContentView.findViewById(androidx.media.R.id.title);

        //处理子view点击穿透问题
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 计算滑动的距离
        post(new Runnable() {
            @Override
            public void run() {
                mScrollRange = getHeight();
            }
        });
    }

    public int getScrollRange() {
        return mScrollRange;
    }

    public void scrollTo(int offset) {
        // Offsets beyond the range are ignored rather than clamped, so the title keeps its last
        // translation; callers reset it to 0 themselves.
        if (Math.abs(offset) <= mScrollRange) {
            setTranslationY(offset);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
