/*
 * Supplies the bubble layout for frequency-control notices. Binding writes nothing, so the item
 * shows only what its layout defines.
 */
package com.tencent.edutea.live.chatlist.item;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edutea.R;
import com.tencent.edutea.live.chatlist.IChatViewHolder;

public class BubbleFrequencyViewHolder implements IChatViewHolder {

    @Override
    public int getLayoutId() {
        return R.layout.item_tea_live_bubble_frequency;
    }

    @Override
    public void onConvert(BaseMessage data, BaseRecyclerHolder holder) {

    }
}
