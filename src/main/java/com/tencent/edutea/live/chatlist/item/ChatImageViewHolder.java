/*
 * Binds an image chat message into a list row by setting the sender's nickname label, a nickname
 * click handler that opens a user info dialog, and the picture. The picture is fetched in two
 * stages: a request keyed by the image's MD5 asks the server for a download URL and a thumbnail
 * URL, then Universal Image Loader loads the thumbnail and falls back to the full image if that
 * fails. The view's tag under R.id.img_content records which message the view currently shows, and
 * every asynchronous callback checks it through isStale before touching the view. This keeps a
 * recycled row from showing another message's picture.
 */
package com.tencent.edutea.live.chatlist.item;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.ChatMsgBubbleImageView;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.live.chatlist.IChatViewHolder;
import com.tencent.edutea.live.common.Student;
import com.tencent.edutea.live.kickout.UserInfoDlgHelper;
import com.tencent.edutea.live.permission.forbid.ForbidListUtil;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import tencent.im.cs.Cmd0x3b0.Cmd0x3b0;

public class ChatImageViewHolder implements IChatViewHolder {

    private static final String TAG = "ChatImageViewHolder";

    /**
     * Builds a new options object on every call. The same placeholder drawable is used while
     * loading, for an empty URI and on failure, and results are cached both in memory and on disk.
     */
    private DisplayImageOptions getPicOpt() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_msg_pic)
                .showImageForEmptyUri(R.drawable.default_msg_pic)
                .showImageOnFail(R.drawable.default_msg_pic).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(false).resetViewBeforeLoading(false).build();
    }

    /**
     * Compares by reference, not equals, against the message that refreshPic stored. It returns
     * true once the view has been rebound to a different message object since the request began.
     */
    private static boolean isStale(View view, ChatMessage message) {
        return view.getTag(R.id.img_content) != message;
    }

    /**
     * Non-image items return before the tag or placeholder are touched, so the view keeps whatever
     * it showed before.
     */
    private void refreshPic(final ChatMessage message, final ChatMsgBubbleImageView imageView) {
        if (!(message.msgItem instanceof MsgItemDef.ImageItem)) {
            return;
        }
        // The placeholder and tag are reset before the request is sent. Callbacks still pending
        // from an earlier bind of this recycled view will then see themselves as stale and do
        // nothing.
        imageView.setImageResource(R.drawable.default_msg_pic);
        imageView.setTag(R.id.img_content, message);
        final MsgItemDef.ImageItem imgItem = (MsgItemDef.ImageItem) message.msgItem;
        Cmd0x3b0.ReqBody reqBody = new Cmd0x3b0.ReqBody();
        reqBody.uint32_sub_cmd.set(944);
        Cmd0x3b0.ReqFileParam reqFileParam = new Cmd0x3b0.ReqFileParam();
        // The server identifies the file by the image item's MD5 bytes. Only one file parameter is
        // added, so at most one result is expected.
        reqFileParam.bytes_file_id.set(ByteStringMicro.copyFrom(imgItem.mMd5));
        reqFileParam.str_req_size.set("0");
        reqBody.rpt_msg_req_file_param.add(reqFileParam);
        reqBody.setHasFlag(true);

        // All of the results below feed back into the image view only through the tag check,
        // because the row may be rebound before the server answers.
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.msgFetchPicture, reqBody, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] data) {
                LogUtils.d(TAG, "send success");
                Cmd0x3b0.RspBody responseBody = new Cmd0x3b0.RspBody();
                try {
                    // An unparsable response is logged and dropped, leaving the placeholder in
                    // place.
                    responseBody.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "msgFetchPicture", e);
                    return;
                }
                // With no file entries there are no URLs to load, so the placeholder stays. When
                // entries exist, only the first one is used.
                if (responseBody.rpt_msg_rsp_file_param.get().size() == 0) {
                    LogUtils.e(TAG, "server return rsp_file size is 0");
                    return;
                }
                Cmd0x3b0.RspFileParam rspFileParam = responseBody.rpt_msg_rsp_file_param.get().get(0);
                final String url = rspFileParam.str_download_url.get();
                final String thumbnail_url = rspFileParam.str_thumbnail_url.get();
                LogUtils.e(TAG, String.format("view=%s,seq=%d, image url=%s, thumbnail=%s", imageView.getId(), message.msgSeq, url, thumbnail_url));
                // 下载缩略图
                ImageLoader.getInstance().loadImage(thumbnail_url, getPicOpt(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // 下载原图
                        ImageLoader.getInstance().loadImage(url, getPicOpt(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                LogUtils.d(TAG, "loading image fail：" + failReason.getCause());
                                // Both loads failed. The placeholder is shown again, but only if
                                // the view still belongs to this message.
                                ThreadMgr.postToUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isStale(imageView, message)) {
                                            return;
                                        }
                                        imageView.setImageResource(R.drawable.default_msg_pic);
                                    }
                                });
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                                // The thumbnail could not be loaded, so the full URL is recorded
                                // on the message as both the picture URL and the thumbnail URL.
                                // This write happens even if the view has since been rebound.
                                message.picUrl = message.thumbPicUrl = url;
                                ThreadMgr.postToUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isStale(imageView, message)) {
                                            return;
                                        }
                                        // Marks the thumbnail as downloaded on the view after the
                                        // bitmap is set.
                                        imageView.setImageBitmap(bitmap);
                                        imageView.setThumbPicDownLoadStatus(true);
                                        LogUtils.d(TAG, "loading image success");
                                    }
                                });
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                            }
                        });
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                        // Both URLs are stored on the message whether or not the view is still
                        // showing it.
                        message.picUrl = url;
                        message.thumbPicUrl = thumbnail_url;
                        ThreadMgr.postToUIThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isStale(imageView, message)) {
                                    return;
                                }
                                imageView.setImageBitmap(bitmap);
                                imageView.setThumbPicDownLoadStatus(true);
                                // Uses the view's untagged slot, which is separate from the
                                // R.id.img_content key, so it does not affect the stale check.
                                imageView.setTag(thumbnail_url);
                            }
                        });
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
                // Runs right after the thumbnail load starts, without waiting for it to finish,
                // and directly on the thread that delivered the server response. It gives the view
                // both URLs only if it still shows this message.
                if (!isStale(imageView, message)) {
                    imageView.setPicUrl(url);
                    imageView.setThumbPicUrl(thumbnail_url);
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {
                LogUtils.d(TAG, "send failed");
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isStale(imageView, message)) {
                            return;
                        }
                        imageView.setImageResource(R.drawable.default_msg_pic);
                    }
                });
            }
        });
    }

    /**
     * The Student and its forbid status are worked out at click time, not bind time, so the dialog
     * reflects the forbid list as it is when tapped.
     */
    private void setNickNameClickListener(final ChatMessage data, final BaseRecyclerHolder holder) {
        holder.getView(R.id.txt_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Student student = data.parseMsgToStu();
                student.setIsForbid(ForbidListUtil.confirmForbidStatus(student));
                UserInfoDlgHelper.showUserInfoDlg(holder.itemView.getContext(), student, data.courseId, data.termId, data.roomId);
            }
        });
    }

    private void setNickname(ChatMessage message, BaseRecyclerHolder holder) {
        // Inserts the message's nickname into a localized format string taken from resources.
        String personLabel = String.format(holder.itemView.getResources().getString(R.string.tea_live_chat_item_nickname), message.nickName);
        holder.setText(R.id.txt_nickname, personLabel);
    }

    @Override
    public void onConvert(BaseMessage baseMessage, BaseRecyclerHolder holder) {
        // The cast throws ClassCastException if the factory routes anything other than a
        // ChatMessage here.
        ChatMessage message = (ChatMessage) baseMessage;
        setNickname(message, holder);

        ChatMsgBubbleImageView imageView = (ChatMsgBubbleImageView) holder.getView(R.id.img_content);

        // The listener is set on every bind, replacing the one from the message this row showed
        // before.
        refreshPic(message, imageView);
        setNickNameClickListener(message, holder);
    }

    @Override
    public int getLayoutId() {
        // Layout for image rows. Its R.id.img_content view must be a ChatMsgBubbleImageView for
        // the cast in onConvert.
        return R.layout.item_tea_live_chat_image;
    }
}
