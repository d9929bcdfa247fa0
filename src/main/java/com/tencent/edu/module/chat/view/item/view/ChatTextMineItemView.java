/*
 * Right-side text row for messages the user sent, adding a sending spinner and a failure icon to
 * the text bubble rendering. renderView draws the avatar and text first, then updateState shows
 * the spinner while loading, the failure icon on failure, and neither in any other state.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edutea.R;

/**
 * 聊天消息 文字 自己
 */
public class ChatTextMineItemView extends BaseChatTextItemView {
    private ProgressBar mLoadingProgressBar;
    private ImageView mFailureImgv;

    public ChatTextMineItemView(ViewGroup parent) {
        super(parent);
    }

    private void updateState(final ChatPrivateMessage message) {
        // 1: 发送中, 2: 发送失败
        if (message.mState == BaseChatMessage.State.STATE_LOADING) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            mFailureImgv.setVisibility(View.GONE);
        } else if (message.mState == BaseChatMessage.State.STATE_FAILUE) {
            mLoadingProgressBar.setVisibility(View.GONE);
            mFailureImgv.setVisibility(View.VISIBLE);
            // Tapping the failure icon posts the retry event with this message; this listener is
            // set only in the failure state.
            mFailureImgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventMgr.getInstance().notify("ev_chat_private_send_msg_retry", message);
                }
            });
        } else {
            mLoadingProgressBar.setVisibility(View.GONE);
            mFailureImgv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Looked up after super.initView, which has already bound the avatar and text bubble.
        mLoadingProgressBar = mView.findViewById(R.id.item_chat_loading_progressbar);
        mFailureImgv = mView.findViewById(R.id.item_chat_fail_imgv);
    }

    @Override
    public void renderView(ChatPrivateMessage data) {
        super.renderView(data);
        updateState(data);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_txt_right;
    }
}
