/*
 * Builds image-message rows. getView inflates or reuses a row whose PicViewHolder caches its child
 * views, then fills in nickname, alignment, role tag, consult link and error or hidden state from
 * the ChatMessage. refreshPic asks the server through PBMsgHelper for the picture's download and
 * thumbnail URLs, using the image md5 as file id. It then loads the thumbnail with Universal Image
 * Loader and falls back to the full image if that load fails. Because rows are recycled, the
 * message is stored on the image view under the chat_image_content tag key, and every asynchronous
 * callback compares that tag with its own message before touching the view.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.ChatMsgBubbleImageView;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursemsgpicfetch.PbCourseMsgPicFetch;

/**
 * 创建图片ChatItemView的对象，实现ChatItemBuilder接口
 */
public class ChatImageItemBuilder implements ChatItemBuilder {

    private static final String TAG = "ChatImageItemBuilder";

    private ClassroomInfoHolder mHolder;    // 持有课堂信息的持有者对象
    /**
     * Overwritten from the parent on every getView; the consult click handlers read it later, when
     * the user taps.
     */
    private Context mContext;               // 使用的上下文

    // 实现创建view对象
    @Override
    public View getView(int pos, int type, BaseMessage msg, View view, ViewGroup list, OnLongClickAndTouchListener touch) {
        // 如果传入的消息不是ChatMessage，返回空对象
        if (!(msg instanceof ChatMessage)) {
            // Non-chat messages produce null, which the adapter has to handle.
            return null;
        }
        // 通过父控件获取当前上下文
        mContext = list.getContext();
        // 将当前消息转为ChatMessage消息
        ChatMessage chatMsg = (ChatMessage) msg;
        // An empty sender id would break the own-message check below, so the row is not built.
        if (TextUtils.isEmpty(chatMsg.fromUin)) {
            LogUtils.e(TAG,"fromUin is null");
            return null;
        }
        // 创建相应的holder
        PicViewHolder holder;
        // 如果传入的view为空，那么创建一个view，否则，使用传入的view
        if (view == null) {
            // 解析布局创建出图片消息的view对象
            view = View.inflate(mContext, R.layout.layout_chat_image_message, null);
            // Child views are looked up once here and kept on the row through its tag.
            holder = new PicViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view with no tag gives a null holder, which falls through to the failure
            // path at the end.
            holder = (PicViewHolder) view.getTag();
        }

        // The holder is null when a recycled view carries no tag, and mImageView is null when the
        // layout lacks chat_image_content; either case ends in a null return.
        if (holder != null && holder.mImageView != null) {
            // 获取显示图片的控件对象
            ChatMsgBubbleImageView imageView = holder.mImageView;
            // 请求图片链接并刷新图片
            refreshPic(chatMsg, imageView);
            // 设置持有的ChatMsgBubbleImageView的持有者对象
            holder.setInfoHolder(mHolder);
            // 设置昵称
            holder.setNickname(chatMsg.nickName);
            // 判断消息是自己的还是对方的
            boolean isSelfMsg = chatMsg.fromUin.equals(AccountMgr.getInstance().getCurrentAccountData().getAccountId());
            // 根据消息是自己的还是对方的，设置layout
            holder.setLayout(!isSelfMsg);
            // 根据消息是自己的还是对方的，设置角色状态，如果是自己的，显示无状态，如果是对方的，显示角色状态
            holder.setRole(isSelfMsg ? -1 : chatMsg.role);
            // 如果消息不是自己的，显示咨询老师，再根据消息的角色的不同做不同的显示
            holder.setConsult(isSelfMsg ? -1 : chatMsg.role, chatMsg.fromUin);
            // 设置发送失败及隐藏状态
            holder.setError(chatMsg, isSelfMsg);

            return view;
        }
        // Reached only when the holder or its image view is missing.
        LogUtils.e(TAG, "getView fail" + holder);
        return null;
    }

    // 图片显示配置对象
    final DisplayImageOptions getPicOpt() {
        // One drawable serves as the loading, empty-URI and failure image, and refreshPic also
        // sets it directly before each request.
        int resId = R.drawable.default_msg_pic;
        // Builds new options on every call; memory and disk caching let the library serve a URL it
        // already fetched without downloading it again.
        return new DisplayImageOptions.Builder().showImageOnLoading(resId) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(resId) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(resId) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(false) // 不考虑图片的EXIF信息
                .resetViewBeforeLoading(false) // 加载前不重置View
                .build();// 构建完成
    }

    // 图片的holder对象
    private class PicViewHolder {

        TextView nicknameView;
        TextView roleView;
        LinearLayout layout;
        ChatMsgBubbleImageView mImageView;
        TextView consultTxt;
        ImageView imageLeft;
        ImageView imageRight;
        TextView hideTips;

        View chatRoleContainer;
        View chatContentContainer;

        /**
         * All lookups happen once per inflated row, so rebinding a recycled row needs no further
         * findViewById calls.
         */
        PicViewHolder(View itemContainer) {
            layout = (LinearLayout) itemContainer.findViewById(R.id.chat_image_layout);
            imageLeft = (ImageView) itemContainer.findViewById(R.id.chat_error_left);
            imageRight = (ImageView) itemContainer.findViewById(R.id.chat_error_right);
            nicknameView = (TextView) itemContainer.findViewById(R.id.chat_image_nickname);
            roleView = (TextView) itemContainer.findViewById(R.id.chat_image_role);
            mImageView = (ChatMsgBubbleImageView) itemContainer.findViewById(R.id.chat_image_content);
            consultTxt = (TextView) itemContainer.findViewById(R.id.chat_text_qq);
            hideTips = (TextView) itemContainer.findViewById(R.id.chat_error_tips);
            chatRoleContainer = itemContainer.findViewById(R.id.chat_role_container);
            chatContentContainer = itemContainer.findViewById(R.id.chat_content_container);
        }

        /**
         * Roles 2 and 1 show the consult text; any other value, such as 9 or the -1 used for own
         * messages, hides it. A new listener is set on every bind, capturing this bind's fromUin,
         * so a recycled row opens a chat with its current sender.
         */
        public void setConsult(int role, final String fromUin) {
            // 2 为老师，1 为助教
            if (role == 2 || role == 1) {
                consultTxt.setVisibility(View.VISIBLE);
                // QQ咨询老师的点击
                consultTxt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicking does nothing when the sender id is empty.
                        if (TextUtils.isEmpty(fromUin)) {
                            return;
                        }
                        // If the package is installed, a chat with the sender opens; otherwise a
                        // toast appears. Both branches report the click, tagged "qq" or "notice".
                        if (AndroidUtil.isPackageInstalled("com.tencent.mobileqq")) {
                            // 点击就直接跳转到QQchat界面
                            IntentUtil.openQQChat(fromUin, mContext);
                            EduAVActionReport.report(mContext, "message", true, "qq");
                        } else {
                            ToastUtil.showToast(R.string.action_sheet_fail);
                            EduAVActionReport.report(mContext, "message", true, "notice");
                        }
                    }
                });
            } else {
                consultTxt.setVisibility(View.GONE);
            }
        }

        /**
         * Every visibility is reset first, because a recycled row may still show the previous
         * message's error or hidden state.
         */
        void setError(ChatMessage msg, boolean isSelfMsg) {
            if (imageLeft == null || imageRight == null) {
                LogUtils.e(TAG,"imageLeft is null");
                return;
            }

            chatRoleContainer.setVisibility(View.VISIBLE);
            chatContentContainer.setVisibility(View.VISIBLE);

            imageLeft.setVisibility(View.GONE);
            imageRight.setVisibility(View.GONE);
            hideTips.setVisibility(View.GONE);

            // A send error, or an own message that is hidden, shows the right-hand error icon,
            // plus the error text when there is any.
            if (msg.isError || (msg.msgHide && isSelfMsg)) {    // 发送消息错误
                imageRight.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(msg.errorMessage)) {
                    hideTips.setVisibility(View.VISIBLE);
                    hideTips.setText(msg.errorMessage);
                }
            }
            // The hidden text set here overrides any error text set above. For example, an own
            // hidden message with errorMessage set ends up showing the own-hidden notice.
            if (msg.msgHide) {    // 课堂消息不可见
                hideTips.setVisibility(View.VISIBLE);
                if (isSelfMsg) {    // 自己发言遭到屏蔽
                    hideTips.setText("你的该条发言被老师设置为不可见");
                } else {    // 他人发言遭到屏蔽
                    // Only the first character of the nickname is kept, so a nickname "Abc" gives
                    // "A****…". An empty or null nickname gives a notice starting with "****".
                    String head = TextUtils.isEmpty(msg.nickName) ? "" : msg.nickName.substring(0, 1);
                    hideTips.setText(head + "****的一条发言被老师设置为不可见");
                    // For another user's hidden message, only the notice stays visible; the role
                    // and content containers are hidden.
                    chatRoleContainer.setVisibility(View.GONE);
                    chatContentContainer.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 设置图片控件的课堂信息持有者对象
         * @param holder 课堂信息持有者
         */
        void setInfoHolder(ClassroomInfoHolder holder) {
            // Passes the holder down so the image view can use the classroom info; it may be null
            // before setInfoHolder has been called.
            if (mImageView != null) {
                mImageView.setInfoHolder(holder);
            }
        }

        /**
         * 设置图片消息的朝向
         * @param leftLayout true|左对齐, false|右对齐
         */
        public void setLayout(boolean leftLayout) {
            // With no layout, the alignment is left as the recycled row had it.
            if (layout == null) {
                LogUtils.e(TAG,"layout is null");
                return;
            }

            if (leftLayout) {
                layout.setGravity(Gravity.LEFT);
            } else {
                layout.setGravity(Gravity.RIGHT);
            }
        }

        /**
         * 设置图片顶部的昵称
         * @param nickname 昵称
         */
        public void setNickname(String nickname) {
            // A null nickname leaves the previous text of a recycled row in place.
            if (nickname != null) {
                nicknameView.setText(nickname);
            }
        }

        /**
         * 设置用户的角色标签
         * @param roleType 角色类型
         */
        public void setRole(int roleType) {
            String roleStr;
            int roleColor;
            // Roles 2, 1 and 9 map to labels with the same blue background; any other value yields
            // an empty label.
            switch (roleType) {
                case 2:
                    // 老师
                    roleColor = Color.argb(255, 24, 142, 238);
                    roleStr = "老师";
                    break;
                case 1:
                    // 助教
                    roleColor = Color.argb(255, 24, 142, 238);
                    roleStr = "助教";
                    break;
                case 9:
                    // 班长
                    roleColor = Color.argb(255, 24, 142, 238);
                    roleStr = "班长";
                    break;
                default:
                    roleColor = Color.argb(255, 147, 147, 147);
                    roleStr = "";
                    break;
            }
            // The role view is checked only after the switch, because the label chosen there is
            // what decides the branch below.
            if (roleView == null) {
                LogUtils.e(TAG,"roleView is null");
                return;
            }
            if (!"".equalsIgnoreCase(roleStr)) {
                roleView.setText(roleStr);
                // mutate() gives this view its own drawable state, so recolouring it does not
                // affect other views sharing the same background. The background has to be a
                // GradientDrawable for the cast to work.
                GradientDrawable drawable = (GradientDrawable) roleView.getBackground().mutate();
                drawable.setColor(roleColor);
                roleView.setVisibility(View.VISIBLE);
                // Both branches set the nickname colour, so a recycled row never keeps the colour
                // from its previous role.
                int color = roleView.getResources().getColor(R.color.classroom_portrait_content);
                nicknameView.setTextColor(color);
            } else {
                int color = roleView.getResources().getColor(R.color.classroom_chat_nickname);
                nicknameView.setTextColor(color);
                roleView.setText("");
                roleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新图片信息。图片和图片缩略图 Url
     * @param msg 需要刷新的消息
     * @param imgView 存放图片的view
     */
    private void refreshPic(ChatMessage msg, final ChatMsgBubbleImageView imgView) {
        // 记录当前绑定的消息，回调时据此判断view是否已被复用
        imgView.setTag(R.id.chat_image_content, msg);
        // 如果当前消息不是图片消息，直接返回
        if ((!(msg.msgItem instanceof MsgItemDef.ImageItem))) {
            // The tag is set before this check, so pending callbacks for a previous message on
            // this view still see a mismatch and stop.
            return;
        }
        // 先放入默认的加载图片
        imgView.setImageResource(R.drawable.default_msg_pic);
        // 获取图片消息项
        MsgItemDef.ImageItem imageItem = (MsgItemDef.ImageItem) msg.msgItem;
        // create req body
        PbCourseMsgPicFetch.ReqBody bodyReq = new PbCourseMsgPicFetch.ReqBody();
        // The request is nested: a ReqBody holding one file param is serialised to bytes and then
        // wrapped in PictureReq.req_body.
        bodyReq.uint32_sub_cmd.set(944);
        // create file param
        PbCourseMsgPicFetch.ReqFileParam fileParam = new PbCourseMsgPicFetch.ReqFileParam();
        // The image md5 bytes serve as the file id the server looks up.
        fileParam.bytes_file_id.set(ByteStringMicro.copyFrom(imageItem.mMd5));
        fileParam.str_req_size.set("0");
        bodyReq.rpt_msg_req_file_param.add(fileParam);

        byte[] body = bodyReq.toByteArray();

        PbCourseMsgPicFetch.PictureReq req = new PbCourseMsgPicFetch.PictureReq();
        req.req_body.set(ByteStringMicro.copyFrom(body));

        // The helper is built with the same message type, command name and request that are passed
        // again to getPBData.
        PBMsgHelper<PbCourseMsgPicFetch.PictureReq> helper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth,
                "Picture", req);

        // The cache duration argument is 24*60*60 = 86400, the number of seconds in a day.
        helper.getPBData(PBMsgHelper.MsgType.MsgType_WithAuth, "Picture", req, 24 * 60 * 60L,
                new ListDataCacheCallBack.IDataCacheResultCallBack() {

                    @Override
                    public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode,
                                            ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam response) {
                        // With a missing response body or a failed call, the view keeps the
                        // placeholder.
                        if (response == null || response.mRspBody == null) {
                            LogUtils.e(TAG, "param is null");
                            return;
                        }
                        if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                            LogUtils.e(TAG, "error code:" + errorCode);
                            return;
                        }
                        // The view has been rebound to another message since the request, so this
                        // result is dropped.
                        if (imgView.getTag(R.id.chat_image_content) != msg) {
                            return;
                        }
                        PbCourseMsgPicFetch.PictureRsp pic = new PbCourseMsgPicFetch.PictureRsp();
                        try {
                            // The response is nested too: PictureRsp.rsp_body holds bytes that are
                            // parsed again as a RspBody.
                            pic.mergeFrom(response.mRspBody);
                            ByteStringMicro mByteStringMicro = pic.rsp_body.get();
                            PbCourseMsgPicFetch.RspBody body = new PbCourseMsgPicFetch.RspBody();
                            body.mergeFrom(mByteStringMicro.toByteArray());
                            // 返回的rsp_file为空，直接返回不做处理
                            if (body.rpt_msg_rsp_file_param.get().size() == 0) {
                                LogUtils.e(TAG, "server return rsp_file size is 0");
                                return;
                            }
                            // 读取图片下载链接
                            PbCourseMsgPicFetch.RspFileParam fileParam = body.rpt_msg_rsp_file_param.get().get(0);
                            final String downloadUrl = fileParam.str_download_url.get();
                            final String thumbnailUrl = fileParam.str_thumbnail_url.get();
                            LogUtils.e(TAG, String.format("view=%s,seq=%d, image url=%s, thumbnail=%s",
                                    imgView.getId(), msg.msgSeq, downloadUrl, thumbnailUrl));

                            // 加载图片
                            ImageLoader.getInstance().loadImage(thumbnailUrl, getPicOpt(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // 下载缩略图失败，下载更高分辨率的图片
                                    ImageLoader.getInstance().loadImage(downloadUrl, getPicOpt(), new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            LogUtils.d(TAG,"loading image fail：" + failReason.getCause());
                                            // Shows the placeholder again only if the view still
                                            // belongs to this message.
                                            if (imgView.getTag(R.id.chat_image_content) != msg) {
                                                return;
                                            }
                                            imgView.setImageResource(R.drawable.default_msg_pic);
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            // 下载成功之后，更新消息的下载链接
                                            msg.picUrl = msg.thumbPicUrl = downloadUrl;
                                            if (imgView.getTag(R.id.chat_image_content) != msg) {
                                                return;
                                            }
                                            imgView.setImageBitmap(loadedImage);
                                            // 标记图片下载成功
                                            imgView.setThumbPicDownLoadStatus(true);
                                            LogUtils.d(TAG,"loading image success");
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                        }
                                    });
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // As in the fallback, the message records its URLs whether or
                                    // not the view still shows it.
                                    msg.picUrl = downloadUrl;
                                    msg.thumbPicUrl = thumbnailUrl;
                                    if (imgView.getTag(R.id.chat_image_content) != msg) {
                                        return;
                                    }
                                    imgView.setImageBitmap(loadedImage);
                                    imgView.setThumbPicDownLoadStatus(true);                // 标记图片下载成功
                                    // This uses the plain tag, which is separate from the keyed
                                    // tag used for the staleness checks, so those checks are
                                    // unaffected.
                                    imgView.setTag(thumbnailUrl);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });

                            // These run right after the load starts, not when it finishes, so the
                            // view holds both URLs as soon as the server answers.
                            imgView.setPicUrl(downloadUrl);
                            imgView.setThumbPicUrl(thumbnailUrl);
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * 保存课堂信息持有者对象
     * @param classroomInfoHolder 课堂信息持有者
     */
    @Override
    public void setInfoHolder(ClassroomInfoHolder classroomInfoHolder) {
        // Stored only; each row picks it up the next time getView binds that row.
        mHolder = classroomInfoHolder;
    }
}
