/*
 * Routes each chat message to a binder chosen by its message type, which it uses unchanged as the
 * list view type. Type 1 goes to the image binder, 2 to flower, 3 to frequency, 4 to guide, and
 * every other value to text. One binder of each kind is created per factory and shared by every
 * row of that kind, so per-row state has to live in the holder's views rather than in the binders.
 */
package com.tencent.edutea.live.chatlist.item;

import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edutea.live.chatlist.IChatViewHolder;

public class PanelViewHolderFactory extends ViewHolderFactory {

    private ChatTextViewHolder mChatTextViewHolder = new ChatTextViewHolder();
    private ChatImageViewHolder mChatImageViewHolder = new ChatImageViewHolder();
    private ChatFlowerViewHolder mChatFlowerViewHolder = new ChatFlowerViewHolder();
    private ChatFrequencyViewHolder mChatFrequencyViewHolder = new ChatFrequencyViewHolder();
    private ChatGuideViewHolder mChatGuideViewHolder = new ChatGuideViewHolder();

    /**
     * The layout lookup and the binding call both go through this switch, so a row is always bound
     * by the binder whose layout it was inflated from.
     */
    private IChatViewHolder getViewHolder(int viewType) {
        switch (viewType) {
            case 2:
                return mChatFlowerViewHolder;
            case 3:
                return mChatFrequencyViewHolder;
            case 4:
                return mChatGuideViewHolder;
            case 1:
                return mChatImageViewHolder;
            default:
                return mChatTextViewHolder;
        }
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        IChatViewHolder holder = getViewHolder(itemViewType);
        return holder.getLayoutId();
    }

    @Override
    public int getItemViewType(BaseMessage baseMessage) {
        // No mapping happens here. The value this returns is passed back as viewType to the other
        // two methods.
        return baseMessage.msgType;
    }

    @Override
    public void onConvert(int viewType, BaseMessage baseMessage, BaseRecyclerHolder holder) {
        // For example, a message with msgType 1 was inflated from the image layout and is now
        // bound by the image binder.
        IChatViewHolder viewHolder = getViewHolder(viewType);
        viewHolder.onConvert(baseMessage, holder);
    }
}
