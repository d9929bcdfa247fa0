/*
 * Backs a chat ListView with the caller's own message list, which is held by reference rather than
 * copied. Each row's view comes from the builder that ChatItemBuilderFactory picks for that
 * message, and the row's view type is the message's msgType. addMsgAndRefreshView and
 * updateAdapter change the list and notify the view.
 */
package com.tencent.edu.module.chat.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.view.item.builder.ChatItemBuilderFactory;

import java.util.List;

/*
 * 聊天界面元素的ListView的适配器
 * @see {@link BaseChatMessage}
 * @see {@link ChatItemBuilderFactory}
 */

public class ChatPrivateAdapter extends BaseAdapter {
    private static final String TAG                             = "ChatPrivateAdapter";
    /**
     * Shared with the caller. Any change made directly to this list must be followed by
     * notifyDataSetChanged.
     */
    private List<BaseChatMessage>   mList;
    private ChatItemBuilderFactory mFactory;

    public ChatPrivateAdapter(List<BaseChatMessage> mList) {
        this.mList = mList;
        mFactory = new ChatItemBuilderFactory();
    }

    // 添加一条聊天消息
    public void addMsgAndRefreshView(BaseChatMessage msg) {
        mList.add(msg);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BaseChatMessage getItem(int index) {
        return mList.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView needs this value to lie between 0 and getViewTypeCount() - 1, which is 0 to 7 here.
     * Out-of-range positions fall back to type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= mList.size()) {
            return 0;
        }
        BaseChatMessage baseChatEntity = getItem(position);
        return baseChatEntity.msgType;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than every msgType in use, or ListView's view recycling will index
        // past its type table.
        return 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An out-of-range position returns the recycled view or a blank view instead of throwing.
        if (position < 0 || position >= mList.size()) {
            LogUtils.e(TAG, "list position is illegel");
            return convertView == null ? new View(parent.getContext())
                    : convertView;
        }
        BaseChatMessage baseChatEntity = getItem(position);
        // The builder may return null, in which case an empty placeholder View is returned.
        View view = mFactory.findItemBuidler(baseChatEntity).getView(position, baseChatEntity, convertView, parent);
        if (view != null) {
            return view;
        }
        return new View(parent.getContext());
    }

    // 更新某一条消息
    public void updateAdapter(long id, BaseChatMessage msg) {
        int count = mList.size();
        for (int index = 0; index < count; index++) {
            BaseChatMessage element = mList.get(index);
            if (element.mMsgSeq == id) {
                mList.set(index, msg);
                notifyDataSetChanged();
                return;
            }
        }
    }
}
