/*
 * A ListView that logs and swallows an IndexOutOfBoundsException thrown while drawing its
 * children, so drawing goes on. It also forwards each size change to an optional listener before
 * its own handling.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tencent.edu.common.utils.LogUtils;

public class ChatListView extends ListView {
    private onSizeChangeListener mSizeChangeListener;

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);

        } catch (IndexOutOfBoundsException ex) {
            // 这里忽略这个报错，而不影响用户
            LogUtils.e("ClassroomChatListView", "Ignore list view IndexOutOfBoundsException ->" + ex.toString());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener sees the new and old sizes before ListView's own onSizeChanged runs; with
        // no listener set, only the base handling happens.
        if (mSizeChangeListener != null) {
            mSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
    public void setSizeChangeListener(onSizeChangeListener listener) {
        mSizeChangeListener = listener;
    }

    public interface onSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
