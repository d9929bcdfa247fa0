/*
 * Renders a flower message in the bubble list by formatting the sender nickname into a localized
 * template shown in the nickname view.
 */
package com.tencent.edutea.live.chatlist.item;

import android.text.TextUtils;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edutea.R;
import com.tencent.edutea.live.chatlist.IChatViewHolder;

public class BubbleFlowerViewHolder implements IChatViewHolder {

    /**
     * An empty nickname falls back to the numeric sender id and is written back into the message,
     * so later binds reuse it. onConvert's cast requires the data to be a FlowerMessage.
     */
    private void setFromNickName(FlowerMessage data, BaseRecyclerHolder holder) {
        if (TextUtils.isEmpty(data.mFromUinNick)) {
            data.mFromUinNick = String.valueOf(data.mFromUin);
        }
        holder.setText(R.id.txt_nickname, String.format(holder.itemView.getResources().getString(R.string.tea_live_chat_item_nickname), data.mFromUinNick));
    }


    @Override
    public void onConvert(BaseMessage data, BaseRecyclerHolder holder) {
        setFromNickName((FlowerMessage) data, holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tea_live_bubble_flower;
    }
}
