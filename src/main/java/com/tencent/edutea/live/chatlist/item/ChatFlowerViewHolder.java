/*
 * Renders a flower message in the chat list, showing the sender nickname and a fixed localized
 * content string.
 */
package com.tencent.edutea.live.chatlist.item;

import android.text.TextUtils;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edutea.R;
import com.tencent.edutea.live.chatlist.IChatViewHolder;

public class ChatFlowerViewHolder implements IChatViewHolder {
    /**
     * An empty nickname is replaced by the numeric sender id and stored back into the message. The
     * nickname is shown as is, with no template, and the content view always gets the same flower
     * string.
     */
    private void setFromNickName(FlowerMessage data, BaseRecyclerHolder holder) {
        if (TextUtils.isEmpty(data.mFromUinNick)) {
            data.mFromUinNick = String.valueOf(data.mFromUin);
        }
        holder.setText(R.id.txt_nickname, data.mFromUinNick);
        holder.setText(R.id.txt_content, MiscUtils.getString(R.string.tea_live_chat_item_flower_content));
    }


    @Override
    public void onConvert(BaseMessage data, BaseRecyclerHolder holder) {
        setFromNickName((FlowerMessage) data, holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tea_live_chat_flower;
    }
}
