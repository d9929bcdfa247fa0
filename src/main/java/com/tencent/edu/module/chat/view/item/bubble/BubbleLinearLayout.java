package com.tencent.edu.module.chat.view.item.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn as a chat bubble, e.g. the upload progress over a picture being sent.
 */
public class BubbleLinearLayout extends LinearLayout {

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(new BubbleDrawable(context, attrs));
    }
}
