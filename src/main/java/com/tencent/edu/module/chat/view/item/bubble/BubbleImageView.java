package com.tencent.edu.module.chat.view.item.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture of a private chat message cut to the shape of a chat bubble.
 */
public class BubbleImageView extends ImageView {
    private final BubbleDrawable mBubble;
    private final Rect mBounds = new Rect();

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBubble = new BubbleDrawable(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(0, 0, getWidth(), getHeight());
        int save = canvas.save();
        canvas.clipPath(mBubble.getPath(mBounds));
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
