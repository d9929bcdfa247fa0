package com.tencent.edu.module.coursemsg.itembuilder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;

/**
 * Builds one chat list row for one kind of message. Implementations return null when a message
 * does not fit, so callers must handle a null view.
 */
public interface ChatItemBuilder {

    String TAG = createTag();

    static String createTag() {
        return "ChatItemBuilder";
    }

    /**
     *
     * @param position 消息的位置
     * @param viewType chatListAdapter中的item类型
     * @param message 当前展示信息的msg
     * @param convertView 当前使用的view
     * @param parent 当前ListView的父控件
     * @param listener 长按及触摸监听
     * @return 返回一个View
     */
    View getView(int position, int viewType, BaseMessage message,
                 View convertView, ViewGroup parent, OnLongClickAndTouchListener listener);

    /**
     * 设置Builder中的infoHolder
     * @param classroomInfoHolder  设置ClassroomInfoHolder持有者对象
     */
    void setInfoHolder(ClassroomInfoHolder classroomInfoHolder);

    /**
     * Combines the long-click and touch callbacks so one object can be passed to getView for both.
     */
    interface OnLongClickAndTouchListener extends View.OnLongClickListener, View.OnTouchListener {

    }
}
