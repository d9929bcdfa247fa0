/*
 * Right-side picture row for pictures the user sent, showing upload progress while sending and a
 * retry icon when sending or uploading fails. renderView draws the avatar and picture through the
 * base class, then updateState picks one of three displays from mState.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.view.item.bubble.BubbleLinearLayout;
import com.tencent.edutea.R;

import java.util.Locale;

/**
 * 聊天消息 图片 自己
 */
public class ChatPicMineItemView extends BaseChatPicItemView {
    private BubbleLinearLayout mUploadLayout;
    private TextView mUploadProgressTxt;
    private ImageView mFailureImgv;

    public ChatPicMineItemView(ViewGroup parent) {
        super(parent);
    }

    private void updateState(final ChatPrivateMessage message) {
        // 1: 发送中, 2: 发送失败, 3: 上传失败
        if (message.mState == BaseChatMessage.State.STATE_LOADING) {
            mUploadLayout.setVisibility(View.VISIBLE);
            mFailureImgv.setVisibility(View.GONE);

            int uploadProgress = message.mUploadProgress;
            // Progress above 100 is shown as 100, so 130 displays as 100% and 57 as 57%.
            if (uploadProgress > 100) {
                uploadProgress = 100;
            }
            mUploadProgressTxt.setText(String.format(Locale.getDefault(), "%d%%", uploadProgress));
        } else if (message.mState == BaseChatMessage.State.STATE_FAILUE
                || message.mState == BaseChatMessage.State.STATE_FAILUE_UPLOAD_PIC) {
            mUploadLayout.setVisibility(View.GONE);
            mFailureImgv.setVisibility(View.VISIBLE);
            mFailureImgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventMgr.getInstance().notify("ev_chat_private_send_msg_retry", message);
                }
            });
        } else {
            // Any other state hides both the progress overlay and the failure icon.
            mUploadLayout.setVisibility(View.GONE);
            mFailureImgv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        mUploadLayout = mView.findViewById(R.id.item_chat_pic_loading_layout);
        mUploadProgressTxt = mView.findViewById(R.id.item_chat_pic_loading_progress_txt);
        mFailureImgv = mView.findViewById(R.id.item_chat_fail_imgv);
    }

    @Override
    public void renderView(ChatPrivateMessage data) {
        super.renderView(data);
        updateState(data);
    }

    @Override
    public int getLayoutResourseId() {
        return R.layout.item_chat_pic_right;
    }
}
