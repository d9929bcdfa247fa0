/*
 * Adds the sender avatar shared by the text, picture and course message rows: initView finds the
 * avatar view, and renderView loads the message's header URL into it with 4dp rounded corners,
 * using the default head drawable in the load options.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edutea.R;

/**
 * 聊天消息中包含 头像以及消息体部分的 基类
 */
abstract class BaseChatMsgItemView<T extends ChatPrivateMessage> extends BaseChatItemView<T> {
    private ImageView mHeaderImgv;

    BaseChatMsgItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void initView() {
        // The subclasses shown call super.initView first, so the avatar is bound before their own
        // views.
        mHeaderImgv = mView.findViewById(R.id.item_chat_header_imgv);
    }

    @Override
    public void renderView(ChatPrivateMessage data) {
        ImageLoader.getInstance().displayImage(data.mHeaderUrl,
                mHeaderImgv, BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_head, PixelUtil.dp2px(4.0F)));
    }
}
