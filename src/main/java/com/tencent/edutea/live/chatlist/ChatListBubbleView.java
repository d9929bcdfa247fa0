/*
 * Shows the newest chat messages as an overlay list that grows upward from the bottom edge. A
 * reversed vertical layout puts adapter position 0 at the bottom, so smoothToBottom scrolls to 0,
 * and smoothToTop reserves the space above the list through its top margin after each layout. The
 * presenter calls both after every message change.
 */
package com.tencent.edutea.live.chatlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;
import com.tencent.edutea.live.chatlist.item.BubbleRecyclerListView;

public class ChatListBubbleView extends FrameLayout {

    /**
     * The view height is split into this many equal slots.
     */
    private static final int MAX_MSG_COUNT = 3;

    private BubbleRecyclerListView mChatListView;
    private ChatPresenter mPresenter;
    private LinearLayoutManager mLayoutManager;

    private int mSmoothToTopLimit;


    public ChatListBubbleView(@NonNull Context context) {
        this(context, null);
    }

    public ChatListBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatListBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_tea_live_chat_bubble, this);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        mChatListView = root.findViewById(R.id.list_chat);
        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        mChatListView.setLayoutManager(mLayoutManager);
        // With zero messages the posted pass sets the top margin to the full height, leaving the
        // list no visible room.
        smoothToTop(0);
    }

    public void enableTouch(boolean enable) {
        if (mChatListView != null) {
            mChatListView.enableTouch(enable);
        }
    }

    public RecyclerView getChatListView() {
        return mChatListView;
    }

    public void setPresenter(ChatPresenter presenter) {
        mPresenter = presenter;
    }

    public void smoothToBottom() {
        mChatListView.scrollToPosition(0);
    }

    /**
     * Posted so that getHeight() and the item views are read after layout.
     */
    public void smoothToTop(final int msgCount) {
        mSmoothToTopLimit = Math.min(msgCount, MAX_MSG_COUNT);
        post(new Runnable() {
            @Override
            public void run() {
                if (msgCount <= MAX_MSG_COUNT) {
                    LayoutParams params = (LayoutParams) mChatListView.getLayoutParams();
                    // Integer slots: a height of 300 with 2 messages gives (3 - 2) * 100 = 100,
                    // leaving the lower two slots to the list.
                    params.topMargin = (MAX_MSG_COUNT - mSmoothToTopLimit) * (getHeight() / MAX_MSG_COUNT);
                    mChatListView.setLayoutParams(params);
                    smoothToBottom();
                    return;
                } else {
                    int bottomHeight = 0;
                    // Adds the heights of the bottom three items, positions 0 to 2, plus 4dp each;
                    // positions without a laid-out view are skipped.
                    for (int i = 0; i < MAX_MSG_COUNT; i++) {
                        View view = mLayoutManager.findViewByPosition(i);
                        if (view == null) {
                            continue;
                        }
                        bottomHeight += view.getHeight() + PixelUtil.dp2px(4.0f);
                    }
                    LayoutParams params = (LayoutParams) mChatListView.getLayoutParams();
                    int topMargin = getHeight() - bottomHeight;
                    // Clamped at 0 when those items are taller than the view.
                    params.topMargin = topMargin >= 0 ? topMargin : 0;
                    smoothToBottom();
                }
            }
        });
    }
}
