/*
 * Maps a message's msgType to one of five shared IChatViewHolder instances and routes both layout
 * lookup and binding through that same choice, so a type's layout and binder always match. One
 * instance of each kind is created with the factory and reused for every item. None of them has
 * fields, so sharing them across items carries no per-item state.
 */
package com.tencent.edutea.live.chatlist.item;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edutea.live.chatlist.IChatViewHolder;

public class BubbleViewHolderFactory extends ViewHolderFactory {
    private BubbleTextViewHolder mChatTextViewHolder = new BubbleTextViewHolder();
    private BubbleImageViewHolder mChatImageViewHolder = new BubbleImageViewHolder();
    private BubbleFlowerViewHolder mChatFlowerViewHolder = new BubbleFlowerViewHolder();
    private BubbleFrequencyViewHolder mChatFrequencyViewHolder = new BubbleFrequencyViewHolder();
    private BubbleGuideViewHolder mChatGuideViewHolder = new BubbleGuideViewHolder();

    /**
     * Any type outside 1–4, including 0 or negative values, falls back to the text binder. For
     * example, msgType 7 gets the text layout, and its onConvert then casts the data to
     * ChatMessage.
     */
    private IChatViewHolder getViewHolder(int viewType) {
        // 1: image, 2: flower, 3: frequency, 4: guide, others: text
        switch (viewType) {
            case 2:
                return mChatFlowerViewHolder;
            case 1:
                return mChatImageViewHolder;
            case 3:
                return mChatFrequencyViewHolder;
            case 4:
                return mChatGuideViewHolder;
        }
        return mChatTextViewHolder;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return getViewHolder(viewType).getLayoutId();
    }

    @Override
    public int getItemViewType(BaseMessage message) {
        // The raw msgType becomes the RecyclerView view type, so the same integer later selects
        // the binder in getItemLayoutId and onConvert.
        return message.msgType;
    }

    @Override
    public void onConvert(int viewType, BaseMessage data, BaseRecyclerHolder holder) {
        getViewHolder(viewType).onConvert(data, holder);
    }
}
