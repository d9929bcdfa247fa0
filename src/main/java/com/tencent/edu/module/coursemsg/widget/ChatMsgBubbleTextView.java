/*
 * A text bubble with 14sp text and 5px padding, its width capped at two thirds of the screen; it
 * is centred when the text fits on one line and left-aligned once it wraps.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.edu.common.utils.DeviceInfo;

public class ChatMsgBubbleTextView extends TextView {

    public ChatMsgBubbleTextView(Context context) {
        super(context);
        initUI(context);
    }

    private void calcViewMaxWidth() {
        // The multiply runs before the divide, so a 1080px-wide screen gives a 720px cap; the
        // screen width is read only once, at construction.
        setMaxWidth(DeviceInfo.getScreenWidth(getContext()) * 2 / 3);
    }

    /**
     * 初始化UI
     */
    private void initUI(Context context) {
        setTextSize(14);
        setGravity(Gravity.CENTER);
        setPadding(5, 5, 5, 5);
        calcViewMaxWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 多行时左对齐，单行时居中
        if (getLineCount() > 1) {
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            setGravity(Gravity.CENTER);
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
