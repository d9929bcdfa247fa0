package com.tencent.edutea.live.chatlist.item;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;

/**
 * Contract a list adapter relies on: it picks a view type for each message, gets that type's
 * layout, and then binds the message with the same view type.
 */
public abstract class ViewHolderFactory {
    public abstract int getItemLayoutId(int itemViewType);

    public abstract int getItemViewType(BaseMessage message);

    public abstract void onConvert(int viewType, BaseMessage message, BaseRecyclerHolder holder);
}
