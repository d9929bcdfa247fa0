/*
 * Binds a text chat message into a list row. It shows a role badge for known roles, the sender's
 * nickname, and the message text, hiding the text view when the text is empty. It also sets a
 * nickname click handler that opens a user info dialog for that sender.
 */
package com.tencent.edutea.live.chatlist.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.coursemsg.misc.MsgText;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edutea.R;
import com.tencent.edutea.live.chatlist.IChatViewHolder;
import com.tencent.edutea.live.common.Student;
import com.tencent.edutea.live.kickout.UserInfoDlgHelper;
import com.tencent.edutea.live.permission.forbid.ForbidListUtil;

public class ChatTextViewHolder implements IChatViewHolder {

    private void setContent(ChatMessage chatMessage, BaseRecyclerHolder holder) {
        // Assumes the item is a TextItem; any other item type throws ClassCastException here.
        // Visibility is set in both branches so a recycled row never keeps the previous message's
        // state.
        MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) chatMessage.msgItem;
        MsgText message = new MsgText(textItem.mText, 2);
        if (TextUtils.isEmpty(message)) {
            holder.setVisibility(R.id.txt_content, false);
        } else {
            holder.setVisibility(R.id.txt_content, true);
            ((TextView)holder.getView(R.id.txt_content)).setText(message);
        }
    }

    private void setNickNameClickListener(final ChatMessage data, final BaseRecyclerHolder holder) {
        // Replaced on every bind. The forbid status is looked up when the name is tapped, not when
        // the row is bound.
        holder.getView(R.id.txt_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Student student = data.parseMsgToStu();
                student.setIsForbid(ForbidListUtil.confirmForbidStatus(student));
                UserInfoDlgHelper.showUserInfoDlg(holder.itemView.getContext(), student, data.courseId, data.termId, data.roomId);
            }
        });
    }

    private void setNickname(ChatMessage message, BaseRecyclerHolder holder) {
        String personLabel = String.format(holder.itemView.getResources().getString(R.string.tea_live_chat_item_nickname), message.nickName);
        holder.setText(R.id.txt_nickname, personLabel);
    }

    private void setRole(ChatMessage message, BaseRecyclerHolder holder) {
        // Role codes map to labels as follows: 1 is assistant, 9 is monitor and 2 is teacher. Any
        // other role keeps the empty string, which hides the badge. For example, role 9 shows the
        // monitor label, while role 0 sets empty text and hides the view.
        String roleString = "";
        switch (message.role) {
            case 1:
                roleString =  holder.itemView.getResources().getString(R.string.tea_live_chat_item_assistant);
                break;
            case 9:
                roleString =  holder.itemView.getResources().getString(R.string.tea_live_chat_item_monitor);
                break;
            case 2:
                roleString =  holder.itemView.getResources().getString(R.string.tea_live_chat_item_teacher);
                break;
        }

        // Text is set even when empty, so a recycled row does not keep the previous sender's
        // label.
        holder.setText(R.id.txt_role, roleString);
        holder.setVisibility(R.id.txt_role, !TextUtils.isEmpty(roleString));
    }

    @Override
    public void onConvert(BaseMessage baseMessage, BaseRecyclerHolder holder) {
        // Each step writes its own views, so the order does not matter for correctness.
        final ChatMessage message = (ChatMessage) baseMessage;
        setRole(message, holder);
        setNickname(message, holder);
        setContent(message, holder);
        setNickNameClickListener(message, holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tea_live_chat_text;
    }
}
