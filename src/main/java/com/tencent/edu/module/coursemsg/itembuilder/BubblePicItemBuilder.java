/*
 * Builds chat list rows for picture messages. getView reuses or creates a ChatItemLayout whose
 * PicViewHolder holds one ChatMsgBubbleImageView. It sets the side, avatar, role icon, nickname
 * and error icon, and gets the content from getBubbleView. getBubbleView clears the image view and
 * tags it with the message. On a message's first display it calls refreshPic, which requests the
 * download and thumbnail URLs by the image's MD5, loads the thumbnail (falling back to the full
 * image) and stores the URLs on the message. Later displays load the stored thumbnail URL
 * directly. Each async callback checks the view's tag so that a recycled view never receives
 * another message's bitmap.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.ChatItemLayout;
import com.tencent.edu.module.coursemsg.widget.ChatListView;
import com.tencent.edu.module.coursemsg.widget.ChatMsgBubbleImageView;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursemsgpicfetch.PbCourseMsgPicFetch;

// 聊天界面 “图片消息”气泡试图构造器
public class BubblePicItemBuilder extends BubbleBaseItemBuilder {
    /**
     * Value placed in uint32_sub_cmd of each picture fetch request body.
     */
    private static final int CMD_FETCH_PIC = 944;
    private static final String TAG = "BubblePicItemBuilder";

    /**
     * Set through setInfoHolder and given to each newly created image view. Views created before
     * it is set get null.
     */
    private ClassroomInfoHolder mInfoHolder;

    /**
     * The context must be an Activity whose layout contains R.id.chatmsg_listview; otherwise the
     * cast or findViewById result makes the constructor throw.
     */
    public BubblePicItemBuilder(Context context, @SuppressWarnings({"unused", "RedundantSuppression"}) BaseAdapter adapter) {

        // 为 ListView 设置 OnScrollListener，滑动时暂停图片加载
        ChatListView listView = ((Activity) context).findViewById(R.id.chatmsg_listview);
        // Pauses image loading while the list scrolls and while it flings, and resumes when
        // scrolling stops. It replaces any scroll listener already set on the list.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    /**
     * 返回图片消息气泡试图  <p>
     * 1. 如果是第一次显示，就去服务器获取图片url  <p>
     * 2. 如果有图片url地址，获取（并缓存）图片内容  <p>
     */
    private View getBubbleView(final ChatMessage message, ChatItemLayout wrapper, final ChatMsgBubbleImageView imageView) {

        // A recycled view is cleared and marked with the message it now shows.
        imageView.setTag(message);
        imageView.setImageBitmap(null);
        // False marks that no thumbnail bitmap is shown yet for this message.
        imageView.setThumbPicDownLoadStatus(false);
        imageView.setPicUrl(null);
        imageView.setThumbPicUrl(null);

        // On first display the URLs are fetched from the server, and isShow is set first so that
        // later getView calls don't fetch again. Until the URLs arrive, thumbPicUrl is empty, and
        // later calls return the cleared view.
        if (message.isShow == false) {
            message.isShow = true;
            // refreshPic returns at once for a non-image item, so such a message keeps empty URLs
            // and shows the cleared view.
            refreshPic(message, imageView);

        } else if (!TextUtils.isEmpty(message.thumbPicUrl)) {
            // loadImage doesn't bind a view, so the bitmap is set by hand. On failure the view
            // stays cleared.
            ImageLoader.getInstance().loadImage(message.thumbPicUrl, getPicOpt(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    LogUtils.d(TAG, "loading image fail");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The view may have been recycled for another message during the async load;
                    // its tag identifies the current message.
                    if (imageView.getTag() != message) {
                        return;
                    }
                    imageView.setImageBitmap(bitmap);
                    imageView.setThumbPicDownLoadStatus(true);
                    LogUtils.d(TAG, "loading image success");
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
            // URLs are set right away, before the bitmap arrives.
            imageView.setPicUrl(message.picUrl);
            imageView.setThumbPicUrl(message.thumbPicUrl);
        }

        return imageView;
    }

    /**
     * 图片加载配置
     */
    final DisplayImageOptions getPicOpt() {
        // A new options object is built on each call. It shows default_msg_pic for an empty URI or
        // a failed load, and caches bitmaps in memory and on disk so that later displays of the
        // same URL reuse them.
        return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_msg_pic) // 没找到时显示的默认图
                .showImageOnFail(R.drawable.default_msg_pic) //  加载失败时显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转,翻转）
                .resetViewBeforeLoading(false) // 是否在下载前重置图像视图
                .build(); // 创建配置
    }

    /**
     * 刷新图片 <p>
     */
    private void refreshPic(final ChatMessage message, final ChatMsgBubbleImageView imageView) {
        MsgItemDef.MsgItem item = message.msgItem;
        // Only ImageItem carries the mMd5 used as the file id.
        if (!(item instanceof MsgItemDef.ImageItem)) {
            return;
        }
        MsgItemDef.ImageItem imageItem = (MsgItemDef.ImageItem) item;

        PbCourseMsgPicFetch.ReqBody reqBody = new PbCourseMsgPicFetch.ReqBody();
        reqBody.uint32_sub_cmd.set(CMD_FETCH_PIC);
        PbCourseMsgPicFetch.ReqFileParam reqFileParam = new PbCourseMsgPicFetch.ReqFileParam();
        reqFileParam.bytes_file_id.set(ByteStringMicro.copyFrom(imageItem.mMd5)); // 图片 MD5
        reqFileParam.str_req_size.set("0");
        reqBody.rpt_msg_req_file_param.add(reqFileParam);

        // The request body is serialized and wrapped as bytes inside PictureReq. The response is
        // unwrapped in two matching steps below.
        byte[] reqBodyBuffer = reqBody.toByteArray();

        PbCourseMsgPicFetch.PictureReq pictureReq = new PbCourseMsgPicFetch.PictureReq();
        pictureReq.req_body.set(ByteStringMicro.copyFrom(reqBodyBuffer));

        PBMsgHelper<PbCourseMsgPicFetch.PictureReq> pbMsgInteract = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "Picture", pictureReq);
        // The callback receives the raw PictureRsp bytes in param.mRspBody.
        pbMsgInteract.getPBData(PBMsgHelper.MsgType.MsgType_WithAuth, "Picture", pictureReq, 86400L,
                new ListDataCacheCallBack.IDataCacheResultCallBack() {
                    @Override
                    public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode,
                                            ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam param) {
                        // The null check runs before the error code, so a failed call without a
                        // body only logs "param is null".
                        if (param == null || param.mRspBody == null) {
                            LogUtils.e(TAG, "param is null");
                            return;
                        }

                        if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                            LogUtils.e(TAG, "error code:" + errorCode);
                            return;
                        }

                        PbCourseMsgPicFetch.PictureRsp pictureRsp = new PbCourseMsgPicFetch.PictureRsp();
                        try {
                            pictureRsp.mergeFrom(param.mRspBody);
                            ByteStringMicro rspBodyByte = pictureRsp.rsp_body.get();

                            PbCourseMsgPicFetch.RspBody rspBody = new PbCourseMsgPicFetch.RspBody();
                            rspBody.mergeFrom(rspBodyByte.toByteArray());

                            // Only the first returned file param is used; an empty list leaves the
                            // message without URLs.
                            if (rspBody.rpt_msg_rsp_file_param.get().size() == 0) {
                                LogUtils.e(TAG, "server return rsp_file size is 0");

                            } else {
                                PbCourseMsgPicFetch.RspFileParam rspFileParam = rspBody.rpt_msg_rsp_file_param.get().get(0);
                                final String downloadUrl = rspFileParam.str_download_url.get();
                                final String thumbnailUrl = rspFileParam.str_thumbnail_url.get();

                                // Loads the thumbnail first; onLoadingFailed retries with the full
                                // image URL.
                                ImageLoader.getInstance().loadImage(thumbnailUrl, getPicOpt(), new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                                        /***** 如果没有下载到 缩略图 ，下载原图******/
                                        ImageLoader.getInstance().loadImage(downloadUrl, getPicOpt(), new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String s, View view) {
                                            }

                                            @Override
                                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                LogUtils.d(TAG, "loading image fail");
                                            }

                                            @Override
                                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                // After the fallback, both URLs on the message point
                                                // to the full image, so later displays load the full
                                                // image as the thumbnail.
                                                message.thumbPicUrl = message.picUrl = downloadUrl;
                                                if (imageView.getTag() != message) {
                                                    return;
                                                }
                                                imageView.setImageBitmap(bitmap);
                                                imageView.setThumbPicDownLoadStatus(true);
                                                LogUtils.d(TAG, "loading image success");
                                            }

                                            @Override
                                            public void onLoadingCancelled(String s, View view) {
                                            }

                                        });
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view,
                                                                  Bitmap bitmap) {
                                        // The URLs are stored before the tag check, so this
                                        // message takes the direct-load branch on its next display
                                        // even if the view was recycled meanwhile.
                                        message.picUrl = downloadUrl;
                                        message.thumbPicUrl = thumbnailUrl;
                                        if (imageView.getTag() != message) {
                                            return;
                                        }
                                        imageView.setImageBitmap(bitmap);
                                        imageView.setThumbPicDownLoadStatus(true);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });

                                // 同时设置Url
                                if (imageView.getTag() == message) {
                                    // Runs right after loading starts, so the view already holds
                                    // both URLs before the bitmap arrives. It only applies while
                                    // the view still shows this message.
                                    imageView.setPicUrl(downloadUrl);
                                    imageView.setThumbPicUrl(thumbnailUrl);
                                }
                            }

                        } catch (InvalidProtocolBufferMicroException e) {
                            // On a parse failure, the message keeps isShow set and has no URLs, so
                            // this message object is not fetched again.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 图片消息基气泡试图  布局类
     */
    class PicViewHolder {
        /**
         * Created once per new ChatItemLayout and kept as the layout's tag.
         */
        ChatMsgBubbleImageView mImageView;
    }

    /**
     * 返回图片消息基气泡试图
     */
    @Override
    public View getView(int position, int viewType, BaseMessage message, View convertView, ViewGroup parent, ChatItemBuilder.OnLongClickAndTouchListener longClickListener) {
        // A null message yields a null row view.
        if (message == null) {
            LogUtils.e(TAG, "message is null");
            return null;
        }

        Context context = parent.getContext();

        ChatItemLayout wrapper = null;
        try {
            // A null convertView leaves wrapper null. A convertView of another class throws
            // ClassCastException, which is caught, so a new layout is built either way.
            wrapper = (ChatItemLayout) convertView;
        } catch (ClassCastException e) {
            LogUtils.w(TAG, "view can not be cast to ChatMsgItemView");
        }

        ChatMessage msgInfo = (ChatMessage) message;

        // fromUin feeds the isMe comparison and the head icon; an empty value yields a null row
        // view.
        if (TextUtils.isEmpty(msgInfo.fromUin)) {
            LogUtils.e(TAG, "fromUin is null");
            return null;
        }
        PicViewHolder holder;

        // 布局实例化
        // 若之前(滑出屏幕前)已经有了一个实例,则重用原来的ChatItemLayout, 否则重新创建一个
        if (wrapper == null) {
            holder = new PicViewHolder();
            // 创建图片视图, 并保存其引用
            holder.mImageView = new ChatMsgBubbleImageView(context);
            holder.mImageView.setInfoHolder(mInfoHolder);
            holder.mImageView.setThumbPicResId(R.drawable.default_msg_pic); // 设置 图片加载失败时的占位图
            // 构造布局实例
            wrapper = new ChatItemLayout(context);
            wrapper.setId(R.id.base_chat_item_layout);
            wrapper.setTag(holder);
        } else {
            // A reused layout is assumed to carry a PicViewHolder tag, so convertView must have
            // been built by this method.
            holder = (PicViewHolder) wrapper.getTag();
        }

        // 是否为登录者发送的消息
        boolean isMe = msgInfo.fromUin.equals(AccountMgr.getInstance().getCurrentAccountData().getAccountId());

        wrapper.setOrientation(isMe ? ChatItemLayout.Orientation.RIGHT : ChatItemLayout.Orientation.LEFT);
        wrapper.setHeadIconView(msgInfo.fromUin, msgInfo.uidType);
        // Own messages pass -1; other messages pass the sender's role.
        wrapper.setRoleIcon(isMe ? -1 : msgInfo.role);
        wrapper.setNickName(msgInfo.nickName);
        // getBubbleView resets the holder's image view before it is placed as content.
        wrapper.setContentView(getBubbleView(msgInfo, wrapper, holder.mImageView));
        wrapper.setErrorIcon(msgInfo.isError);
        wrapper.update();
        return wrapper;
    }

    @Override
    public void setInfoHolder(ClassroomInfoHolder holder) {
        // Affects only image views created after this call.
        mInfoHolder = holder;
    }
}
