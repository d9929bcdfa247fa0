/*
 * Renders a private chat picture message in a bubble image view, sized so that its longer side is
 * a fixed maximum. setPicture uses the local file if there is one, else the original URL. When the
 * message already knows the picture's size, the view is sized before loading; otherwise it is
 * sized once the image loader reports the bitmap, and those dimensions are written back into the
 * message item. Tapping the picture opens the same address in a browser dialog.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.view.item.bubble.BubbleImageView;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.BrowserPicDialog;
import com.tencent.edutea.R;

/**
 * 聊天消息 图片 基类
 */
abstract class BaseChatPicItemView extends BaseChatMsgItemView<ChatPrivateMessage> {
    /**
     * Longest side of the shown picture: 120dp converted to pixels once, when the class loads.
     */
    private static final int MAX_SIZE = PixelUtil.dp2px(120.0F);
    private BubbleImageView mPictureImgv;

    BaseChatPicItemView(ViewGroup parent) {
        super(parent);
    }

    private void setPicture(ChatPrivateMessage data) {
        final MsgItemDef.ImageItem imageItem = (MsgItemDef.ImageItem) data.mMsgItem;
        if (imageItem == null) {
            return;
        }

        // 预先设置图片宽高
        if (imageItem.mWidth > 0 && imageItem.mHeight > 0) {
            setPictureImgvParmas(imageItem.mWidth, imageItem.mHeight);
            mPictureImgv.setImageResource(R.drawable.default_msg_pic);
        }

        // 获取文件地址：先判断本地是否有 再判断网络是否有
        final String pictureUrl;
        if (TextUtils.isEmpty(imageItem.mLocalUrl)) {
            pictureUrl = imageItem.mOriginalUrl;
        } else {
            pictureUrl = "file://" + imageItem.mLocalUrl;
        }

        // 加载图片
        if (!TextUtils.isEmpty(pictureUrl)) {
            ImageLoader.getInstance().displayImage(
                    pictureUrl,
                    mPictureImgv,
                    BitmapDisplayOptionMgr.getDefaultImageOptions(R.drawable.default_msg_pic),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // 如果没有设置过宽高 则加载后进行设置
                            if (imageItem.mWidth <= 0 || imageItem.mHeight <= 0) {
                                imageItem.mWidth = loadedImage.getWidth();
                                imageItem.mHeight = loadedImage.getHeight();
                                setPictureImgvParmas(imageItem.mWidth, imageItem.mHeight);
                            }
                        }
                    });
        }

        // Opens the address chosen above, local file or original URL, with the same placeholder.
        mPictureImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserPicDialog.showPic(v.getContext(), R.drawable.default_msg_pic, pictureUrl);
            }
        });
    }

    private void setPictureImgvParmas(int pictureWidth, int pictureHeight) {
        // 设置为目标宽高
        int width;
        int height;
        // Keeps the aspect ratio with integer math: with a MAX_SIZE of 360, 800x400 gives 360x180
        // and 300x600 gives 180x360, and a square picture takes the else branch and is MAX_SIZE on
        // both sides. Callers pass only positive sizes, so neither division is by zero.
        if (pictureWidth > pictureHeight) {
            width = MAX_SIZE;
            height = pictureHeight * width / pictureWidth;
        } else {
            height = MAX_SIZE;
            width = pictureWidth * height / pictureHeight;
        }

        // The cast requires the image view's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPictureImgv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mPictureImgv.setLayoutParams(layoutParams);
    }

    @Override
    public void initView() {
        super.initView();
        mPictureImgv = mView.findViewById(R.id.item_chat_pic_imgv);
    }

    @Override
    public void renderView(ChatPrivateMessage data) {
        // The null check comes before super.renderView because the avatar code reads fields of
        // data.
        if (data == null) {
            return;
        }
        super.renderView(data);
        setPicture(data);
    }
}
