/*
 * Builds or reuses a ChatItemLayout row for a text chat message. A recycled ChatItemLayout gets
 * its TextViewHolder back from the view tag; otherwise a new ChatMsgBubbleTextView is wrapped in a
 * new holder and layout. The sender id is compared with the logged-in account id to choose the
 * side, whether the role icon shows, and the text colour. Avatar, nickname, content and error icon
 * are then applied, with update() called last. A null message or an empty sender id yields null
 * instead of a view.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.misc.MsgText;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.ChatItemLayout;
import com.tencent.edu.module.coursemsg.widget.ChatMsgBubbleTextView;
import com.tencent.edutea.R;

/**
 * 创建ChatItemView的气泡文本对象，继承BubbleBaseItemBuilder
 */
public class BubbleTextItemBuilder extends BubbleBaseItemBuilder {

    private static final String TAG = "BubbleTextItemBuilder";

    public BubbleTextItemBuilder(Context context, BaseAdapter adapter) {
        super();
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder classroomInfoHolder) {

    }

    // 使用ViewHolder
    class TextViewHolder {

        TextView mContentView = null;
    }

    /**
     * 根据消息构建一个ChatItemLayout,并根据发送者设置ChatItemLayout的朝向
     *
     * @param pos  结构中的位置
     * @param type 消息的类型
     * @param msg  数据源
     * @param view 可复用的View
     * @param list ListView列表
     * @param touch 长按及触摸监听
     * @return View
     */
    @Override
    public View getView(int pos, int type, BaseMessage msg, View view, ViewGroup list, OnLongClickAndTouchListener touch) {
        // A null message gives null rather than a view, so the adapter has to cope with a null
        // row.
        if (msg == null) {
            LogUtils.e(TAG, "message is null");
            return null;
        }
        // 通过父控件获取当前上下文
        Context context = list.getContext();
        ChatItemLayout chatLayout = null;
        // Only a ChatItemLayout convertView is reused; any other recycled view is dropped and a
        // fresh layout is built.
        chatLayout = view instanceof ChatItemLayout ? (ChatItemLayout) view : null;

        // The cast assumes every message routed here is a ChatMessage; any other BaseMessage
        // subclass would throw.
        ChatMessage chatMsg = (ChatMessage) msg;
        if (TextUtils.isEmpty(chatMsg.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }
        TextViewHolder holder;
        // 如果没有可复用的View，那么执行以下方法
        if (chatLayout == null) {
            // 创建一个新的ViewHolder
            holder = new TextViewHolder();
            // 创建出一个普通聊天气泡消息对象
            holder.mContentView = new ChatMsgBubbleTextView(context);
            // 创建一个ChatItemLayout，并绑定holder
            chatLayout = new ChatItemLayout(context);
            chatLayout.setId(R.id.base_chat_item_layout);
            chatLayout.setTag(holder);
        } else { // 如果有可复用的View，那么执行以下方法
            // 通过持有当前的View，获取当前View绑定的对象
            holder = (TextViewHolder) chatLayout.getTag();
        }
        // 判断当前消息是不是自己发出的
        boolean isLeft = !chatMsg.fromUin.equals(AccountMgr.getInstance().getCurrentAccountData().getAccountId());
        // 如果是自己发出的，设置靠右，如果不是自己发出的，设置靠左
        chatLayout.setOrientation(isLeft ? ChatItemLayout.Orientation.LEFT : ChatItemLayout.Orientation.RIGHT);
        // 设置发送者的头像
        chatLayout.setHeadIconView(chatMsg.fromUin, chatMsg.uidType);
        // 如果是自己的发出的消息，那么不显示角色，如果是别人的消息，显示角色
        chatLayout.setRoleIcon(isLeft ? chatMsg.role : -1);
        // 设置头像旁边展示的名字
        chatLayout.setNickName(chatMsg.nickName);
        // The cast requires msgItem to be a TextItem; its text is wrapped in MsgText before
        // display.
        MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) chatMsg.msgItem;
        MsgText chatContent = new MsgText(textItem.mText, 3);
        holder.mContentView.setText(chatContent);
        // 如果是自己发出的消息，设置为白色字体，如果是别人发出的消息设置为黑色字体
        holder.mContentView.setTextColor(isLeft ? Color.BLACK : Color.WHITE);
        // 将消息内容放入布局
        chatLayout.setContentView(holder.mContentView);
        // 根据消息是否发送失败设置错误图标
        chatLayout.setErrorIcon(chatMsg.isError);
        // 最后返回刷新之后的chatLayout
        chatLayout.update();

        return chatLayout;
    }

}
