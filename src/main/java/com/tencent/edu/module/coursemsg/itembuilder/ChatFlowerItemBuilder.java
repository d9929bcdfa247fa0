/*
 * Returns a FlowerMsgItemView row for a flower message, reusing the given view when it already is
 * one. It shows the giver's nickname, falling back to the sender id as a string when the nickname
 * is empty. Any other message type gets null.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edu.module.coursemsg.widget.FlowerMsgItemView;

/**
 * 创建用于展示鲜花数量的ChatItemView对象，实现ChatItemBuilder接口
 */
public class ChatFlowerItemBuilder implements ChatItemBuilder {

    // 实现创建view接口
    @Override
    public View getView(int pos, int type, BaseMessage msg, View view, ViewGroup list, OnLongClickAndTouchListener touch) {
        // 如果传入的不是鲜花消息对象，那么直接返回空
        if (!(msg instanceof FlowerMessage)) {
            return null;
        }
        // 通过父控件获取当前上下文
        Context context = list.getContext();
        FlowerMsgItemView chatFlower = null;
        // 如果传入的view为FlowerMsgItemView，那么复用它
        if (view instanceof FlowerMsgItemView) {
            // A recycled view of another type is ignored, and a new FlowerMsgItemView is created
            // below.
            chatFlower = (FlowerMsgItemView) view;
        }

        if (chatFlower == null) {
            chatFlower = new FlowerMsgItemView(context);
        }
        FlowerMessage flowerMsg = (FlowerMessage) msg;
        if (TextUtils.isEmpty(flowerMsg.mFromUinNick)) {
            // The fallback is written back into the message, so later binds of the same message
            // find a non-empty nickname.
            flowerMsg.mFromUinNick = String.valueOf(flowerMsg.mFromUin);
        }
        // 根据获取到的消息，设置送花的人的昵称
        chatFlower.setFromNickName(flowerMsg.mFromUinNick);
        return chatFlower;
    }

    /**
     * 空实现
     * @param classroomInfoHolder 传入课堂持有者对象
     */
    @Override
    public void setInfoHolder(ClassroomInfoHolder classroomInfoHolder) {

    }
}
