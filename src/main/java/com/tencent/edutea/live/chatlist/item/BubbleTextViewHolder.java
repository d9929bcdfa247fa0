/*
 * Binds a plain text chat bubble: role badge, nickname, message body, and a nickname tap that
 * opens the user info dialog. onConvert runs these four steps on the recycled holder. Each step
 * sets its view's content or visibility every time, so nothing left from a previously bound
 * message stays visible.
 */
package com.tencent.edutea.live.chatlist.item;

import android.content.res.Resources;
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

public class BubbleTextViewHolder implements IChatViewHolder {

    private void setContent(ChatMessage data, BaseRecyclerHolder holder) {
        MsgItemDef.TextItem item = (MsgItemDef.TextItem) data.msgItem;
        // Wraps the raw text in MsgText with argument 2. When the result is empty, the content
        // view is hidden instead of showing a blank line.
        MsgText text = new MsgText(item.mText, 2);
        if (TextUtils.isEmpty(text)) {
            holder.setVisibility(R.id.txt_content, false);
        } else {
            holder.setVisibility(R.id.txt_content, true);
            ((TextView)holder.getView(R.id.txt_content)).setText(text);
        }
    }

    private void setNickname(ChatMessage data, BaseRecyclerHolder holder) {
        holder.setText(R.id.txt_nickname, data.nickName);
    }


    /**
     * Reattached on each bind so a recycled view targets its current message. At tap time the
     * message becomes a Student whose forbid flag is refreshed before the dialog opens.
     */
    private void setNickNameClickListener(ChatMessage data, BaseRecyclerHolder holder) {
        holder.getView(R.id.txt_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Student stu = data.parseMsgToStu();
                stu.setIsForbid(ForbidListUtil.confirmForbidStatus(stu));
                UserInfoDlgHelper.showUserInfoDlg(holder.itemView.getContext(), stu, data.courseId, data.termId, data.roomId);
            }
        });
    }

    private void setRole(ChatMessage data, BaseRecyclerHolder holder) {
        Resources resources = holder.itemView.getResources();
        // Starts empty, so any role outside the switch cases leaves the badge hidden.
        String roleStr = "";
        // 1: assistant, 2: teacher, 9: monitor
        switch (data.role) {
            case 1:
                roleStr = resources.getString(R.string.tea_live_chat_item_assistant);
                break;
            case 2:
                roleStr = resources.getString(R.string.tea_live_chat_item_teacher);
                break;
            case 9:
                roleStr = resources.getString(R.string.tea_live_chat_item_monitor);
                break;
            default:
                break;
        }
        // Text is set even when empty so a recycled view drops the previous badge, and visibility
        // follows it. For example, role 2 shows the teacher label, while role 5 hides the badge.
        holder.setText(R.id.txt_role, roleStr);
        holder.setVisibility(R.id.txt_role, !TextUtils.isEmpty(roleStr));
    }

    @Override
    public void onConvert(BaseMessage data, BaseRecyclerHolder holder) {
        ChatMessage baseMessage = (ChatMessage) data;

        setRole(baseMessage, holder);
        setNickname(baseMessage, holder);
        setContent(baseMessage, holder);
        setNickNameClickListener(baseMessage, holder);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_tea_live_bubble_text;
    }
}
