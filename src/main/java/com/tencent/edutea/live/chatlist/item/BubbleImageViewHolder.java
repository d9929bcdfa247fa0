/*
 * Binds an image-type chat bubble: it shows the sender nickname and makes the nickname tappable. A
 * tap converts the message to a Student, refreshes its forbidden status from ForbidListUtil, and
 * opens the user info dialog with the message's course, term and room ids.
 */
package com.tencent.edutea.live.chatlist.item;

import android.view.View;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edutea.R;
import com.tencent.edutea.live.chatlist.IChatViewHolder;
import com.tencent.edutea.live.common.Student;
import com.tencent.edutea.live.kickout.UserInfoDlgHelper;
import com.tencent.edutea.live.permission.forbid.ForbidListUtil;

public class BubbleImageViewHolder implements IChatViewHolder {

    private void setNickname(ChatMessage data, BaseRecyclerHolder holder) {
        holder.setText(R.id.txt_nickname, data.nickName);
    }

    /**
     * The listener is replaced on every bind, so a recycled view opens the dialog for the message
     * it currently shows. The forbid status is looked up at tap time, not at bind time.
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

    @Override
    public void onConvert(BaseMessage item, BaseRecyclerHolder holder) {
        ChatMessage data = (ChatMessage) item;

        setNickname(data, holder);
        setNickNameClickListener(data, holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tea_live_bubble_image;
    }

}
