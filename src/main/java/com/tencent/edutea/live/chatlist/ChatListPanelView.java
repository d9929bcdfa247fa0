/*
 * Chat panel with a scrolling message list and a button that toggles mute-all chat for the room.
 * Clicks go to the presenter, which later pushes the confirmed state back through setForbidStatus;
 * the room info set here only feeds the click report.
 */
package com.tencent.edutea.live.chatlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edutea.R;
import com.tencent.edutea.live.LiveReport;
import com.tencent.edutea.live.RoomInfo;

public class ChatListPanelView extends LinearLayout implements View.OnClickListener {

    RoomInfo mRoomInfo;
    private ChatPresenter mPresenter;
    private RecyclerView mChatListView;
    private View mForbidButton;
    private TextView mForbidTextView;

    public ChatListPanelView(Context context) {
        this(context, null);
    }

    public ChatListPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatListPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_tea_live_chat_panel, this);
        mForbidButton = root.findViewById(R.id.btn_chat_forbid);
        mForbidTextView = root.findViewById(R.id.txt_chat_forbid);
        mChatListView = root.findViewById(R.id.list_chat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mChatListView.setLayoutManager(layoutManager);
        mForbidButton.setOnClickListener(this);
        // Starts in the unmuted state until the presenter reports the real one.
        setForbidStatus(false);
    }

    public RecyclerView getChatListView() {
        return mChatListView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_chat_forbid) {
            // The request is the opposite of the button's selected state, which mirrors the muted
            // state; setPresenter must have been called first, since the presenter is used without
            // a null check.
            mPresenter.requestForbid(!mForbidButton.isSelected());
            //上报开启或禁用了全员聊天
            LiveReport.forbidSpeak(getContext(), LiveReport.getLiveMode(mRoomInfo));
        }
    }

    /**
     * Updates go through ThreadMgr.postToUIThread so requester callbacks can call this; a selected
     * button means muted, and the label changes to match.
     */
    public void setForbidStatus(final boolean isForbid) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                mForbidButton.setSelected(isForbid);
                mForbidTextView.setText(getResources().getString(isForbid ? R.string.tea_live_chat_forbidden : R.string.tea_live_chat_forbid));
            }
        });
    }

    public void setPresenter(ChatPresenter presenter) {
        mPresenter = presenter;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    /**
     * Scrolls to the last adapter position, the newest end of this non-reversed list; the adapter
     * must already be attached.
     */
    public void smoothToBottom() {
        mChatListView.scrollToPosition(mChatListView.getAdapter().getItemCount() - 1);
    }
}
