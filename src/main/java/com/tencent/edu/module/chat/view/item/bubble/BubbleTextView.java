package com.tencent.edu.module.chat.view.item.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of a private chat message inside a bubble; the arrow side gets extra padding.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BubbleDrawable bubble = new BubbleDrawable(context, attrs);
        int left = getPaddingLeft();
        int right = getPaddingRight();
        setBackground(bubble);
        if (bubble.mArrowLocation == BubbleDrawable.ARROW_RIGHT) {
            right += (int) bubble.mArrowWidth;
        } else {
            left += (int) bubble.mArrowWidth;
        }
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }
}
