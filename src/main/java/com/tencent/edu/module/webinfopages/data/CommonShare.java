/*
 * Shows a bottom share selector, or shares directly to QQ, QQ zone, WeChat friends or moments, and
 * also copies the link, saves a Base64 poster to the gallery or makes a desktop shortcut. share()
 * or directShare() stores the ShareInfo in mShareInfo, and every channel method then reads it, so
 * it must be set before any channel runs. Each channel posts an event saying whether its app is
 * available and rewrites the share URL's from= parameter with a per-channel value. For the
 * Local_save type it shares the decoded poster instead of the link. WeChat link shares first
 * download and shrink the cover into mShareImage, which is recycled before each replacement and in
 * doDestroy.
 */
package com.tencent.edu.module.webinfopages.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.ImageUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.login.misc.RoleType;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.desktopshortcut.DeskTopShortCut;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.edutea.R;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

/**
 * 通用分享（微信好友、朋友圈、QQ、QQ空间）<br>
 * 1、微信好友和朋友圈需要设置要分享的 ShareInfo的信息，分享图片地址
 * 2、QQ、QQ空间需要设置要分享的 ShareInfo的信息，分享图片地址
 */
public class CommonShare extends ISharePicture {

    /**
     * These values are written into the from= query parameter by addOrUpdateChannelParam, one per
     * channel. CHANNEL_KEYWORD_OTHER is used when the channel is empty, as it is in copyLink.
     */
    private static final String CHANNEL_KEYWORD_WECHAT_COMMON = "wechat";// 微信好友
    private static final String CHANNEL_KEYWORD_WECHAT_TIMELINE = "timeline";// 朋友圈
    private static final String CHANNEL_KEYWORD_QQ_CHAT = "Mobile_qqchat";// Q聊好友
    private static final String CHANNEL_KEYWORD_QQ_ZONE = "800000954";// QQ空间
    private static final String CHANNEL_KEYWORD_OTHER = "share";//其他渠道

    private Activity mActivity;
    /**
     * This class keeps its own WXOpenApi, created and initialised in the constructor and released
     * in doDestroy. The base class's init and unInit act on the base field and do not touch this
     * one.
     */
    private WXOpenApi mWXShareAPI;
    /**
     * Holds the scaled cover or poster bitmap handed to WeChat. It is owned here and recycled by
     * releaseShareImage before being replaced.
     */
    private Bitmap mShareImage;
    /**
     * Set by share or directShare and read by every channel method. The selector callback returns
     * early when it is null, but the channel methods dereference it directly.
     */
    private ShareInfo mShareInfo;
    private ShareSelector.OnShareItemSelectListener mOnShareItemSelectListener;
    private ShareSelector mShareSelector;

    /**
     * 分享类型
     */
    private enum ShareType {
        /**
         * Each code is compared with ShareInfo.mShareType by getShareTypeBy, which maps any other
         * int to Normal.
         */
        Normal(0), // 普通分享
        Local_save(1);// 生成本地图片并可以保存
        int code;

        ShareType(int type) {
            this.code = type;
        }
    }

    /**
     * Carries the course, term and source ids sent with the share_single_chose and
     * share_circle_chose events. That report is skipped when this object is null.
     */
    public static class ShareReportInfo {
        public String mCourseId;
        public String mTermId;
        public String mSourceId;
    }

    /**
     * 分享信息
     */
    public static class ShareInfo {
        public String mTitle;           // 分享标题
        public String mSummary;         // 分享描述
        public String mUrl;             // 分享链接地址
        public String mCoverImageUrl;   // 分享封面图
        public String mAgencyName;      // 机构名称
        public String mTencentUrl;      // 腾讯课堂网站地址，在创建快捷方式那里有用
        public String mMiniProgramPath; // 小程序路径
        public ShareReportInfo mReportInfo;
        public boolean mShareMiniProgram;   //是否需要分享小程序
        /**
         * A value of 1 selects the poster flow (Local_save); any other value selects the normal
         * link flow.
         */
        public int mShareType;              // 分享类型  @see{@link CommonShare.ShareType}
        // for local save
        public String mBase64PosterImg;     //海报生成图片
        /**
         * mBase64PosterImg may start with a data-URI prefix, which is cut off at the comma before
         * decoding. mPosterType is sent as the report position in reportPosterSelected.
         */
        public String mPosterType;          //海报类型

        /**
         * These views are passed to the WeChat mini-program share. When mUseShortcutImage is set,
         * that call gets null in place of the downloaded cover bitmap.
         */
        public View[] mShortcutView;        //生成快捷分享用图
        public boolean mUseShortcutImage;   //是否使用分享图的控件的View图
    }

    /**
     *
     * @param activity
     * @param listener 分享内容选择器自定义回调
     */
    public CommonShare(Activity activity, ShareSelector.OnShareItemSelectListener listener) {
        // Delegates all setup to the single-argument constructor, then installs the listener that
        // is told after each selection.
        this(activity);
        mOnShareItemSelectListener = listener;
    }

    public CommonShare(Activity activity) {
        mActivity = activity;
        // Created with the activity, and uninitialised with the same activity in doDestroy.
        mWXShareAPI = new WXOpenApi();
        mWXShareAPI.initWXApi(mActivity);

        // The selector callback runs the chosen channel, then reports the choice, then passes it
        // to mOnShareItemSelectListener. It does nothing while no ShareInfo has been set.
        mShareSelector = new ShareSelector(mActivity, new ShareSelector.OnShareSelectedListener() {
            @Override
            public void OnShareSelected(ShareSelector.ShareEnum selectedEnum) {
                if (mShareInfo == null) {
                    return;
                }

                // Only Wx and Friends set an event name, so only those two send the custom course
                // report below.
                String reportEvtName = "";
                if (selectedEnum == ShareSelector.ShareEnum.QQ) {
                    share2QQ();
                } else if (selectedEnum == ShareSelector.ShareEnum.QZone) {
                    share2Qzone();
                } else if (selectedEnum == ShareSelector.ShareEnum.Wx) {
                    reportEvtName = "share_single_chose";
                    share2Wx();
                } else if (selectedEnum == ShareSelector.ShareEnum.Friends) {
                    reportEvtName = "share_circle_chose";
                    share2Friends();
                } else if (selectedEnum == ShareSelector.ShareEnum.CopyLink) {
                    copyLink();
                } else if (selectedEnum == ShareSelector.ShareEnum.Save) {
                    // On success the saved file is announced to the gallery, and a toast shows the
                    // outcome either way. No callback comes at all when the poster string is
                    // empty.
                    savePosterImage(new ImageHandlerThread.OnStorageListener() {
                        @Override
                        public void onFinish(boolean success, String filePath) {
                            if (success) {
                                ImageHandlerThread.notifyGallery(filePath);
                            }

                            Tips.showShortToast(success ? R.string.share_save_success : R.string.share_save_failed);
                        }
                    });

                } else if (selectedEnum == ShareSelector.ShareEnum.DeskTopShortCut) {
                    createDeskTopShortCut();
                }

                if (mShareInfo.mReportInfo != null && !TextUtils.isEmpty(reportEvtName)) {
                    Report.customDataBulider()
                            .addParam("course_id", mShareInfo.mReportInfo.mCourseId)
                            .addParam("term_id", mShareInfo.mReportInfo.mTermId)
                            .addParam("from", mShareInfo.mReportInfo.mSourceId)
                            .submit(reportEvtName);
                }

                // This sends a poster report, but only for Local_save shares.
                reportPosterSelected(selectedEnum);

                if (null != mOnShareItemSelectListener) {
                    mOnShareItemSelectListener.onItemSelected(selectedEnum);
                }
            }
        });
    }

    public void setOnShareItemSelectListener(ShareSelector.OnShareItemSelectListener onShareItemSelectListener) {
        mOnShareItemSelectListener = onShareItemSelectListener;
    }

    /**
     * 分享文本定制
     */
    public void setShareTitle(String title) {
        if (mShareSelector != null) {
            mShareSelector.setTitleText(title);
        }
    }

    /**
     * 分享UI类型定制
     */
    public void setShareUIType(ShareSelector.ShareUIType type){
        if (mShareSelector != null) {
            mShareSelector.setShareUIType(type);
        }
    }

    /**
     * share图片
     */
    public void share(ShareInfo info) {
        // info must be non-null, because its mShareType is read right away. The stored info feeds
        // whichever channel is picked later in the selector, so a second call before that pick
        // replaces it.
        mShareInfo = info;

        // 更新UI的显示
        updateShareUIBy(getShareTypeBy(info.mShareType));

        // 展示底部分享框
        mShareSelector.showSelector(info);
    }

    /**
     * 直接分享至QQ/QQ空间/微信/朋友圈
     *
     * @param info
     * @param shareType 分享类型 @see{@link ShareSelector.ShareEnum}
     */
    public void directShare(ShareInfo info, ShareSelector.ShareEnum shareType) {
        // Only QQ, QZone, Wx, Friends and DeskTopShortCut act here; any other value just stores
        // info. Unlike the selector path, nothing is reported and no item listener is called.
        mShareInfo = info;

        if (shareType == ShareSelector.ShareEnum.QQ) {
            share2QQ();
        } else if (shareType == ShareSelector.ShareEnum.QZone) {
            share2Qzone();
        } else if (shareType == ShareSelector.ShareEnum.Wx) {
            share2Wx();
        } else if (shareType == ShareSelector.ShareEnum.Friends) {
            share2Friends();
        } else if (shareType == ShareSelector.ShareEnum.DeskTopShortCut) {
            createDeskTopShortCut();
        }
    }

    /**
     * 回收并释放
     */
    public void doDestroy() {
        // Recycles the cached bitmap, then releases this class's WeChat API and the selector.
        releaseShareImage();
        mWXShareAPI.unInit(mActivity);
        mShareSelector.uninit();

    }

    /**
     * 分享到QQ
     */
    private void share2QQ() {
        // 判断手机是否安装了QQ
        boolean isInsallQQ = Tencent.isSupportShareToQQ(mActivity, false);

        // 通知分享到达的终端
        notifyChannelSelected(isInsallQQ, 3);

        // Registers the lifecycle listener so QQ's activity result reaches the Tencent SDK and
        // mOnShareToQQResultListener. The share call below runs whether or not QQ support was
        // detected.
        initQQ();

        // A poster share is first written to a file, and that file path is shared. If
        // mBase64PosterImg is empty, savePosterImage returns without calling back and nothing is
        // shared.
        if (getShareTypeBy(mShareInfo.mShareType) == ShareType.Local_save) {
            savePosterImage(new ImageHandlerThread.OnStorageListener() {
                @Override
                public void onFinish(boolean success, String filePath) {
                    Share2QQ.shareImage2QQ(mActivity, filePath, mOnShareToQQResultListener);
                }
            });
        } else {
            // A link share carries the from= value for QQ chat.
            Share2QQ.share2QQ(mActivity, mShareInfo.mTitle, mShareInfo.mSummary,
                    addOrUpdateChannelParam(mShareInfo.mUrl, CHANNEL_KEYWORD_QQ_CHAT),
                    mShareInfo.mCoverImageUrl, mOnShareToQQResultListener);
        }
    }

    /**
     * 分享到QQ空间
     */
    private void share2Qzone() {
        // Follows the same flow as share2QQ, using the QQ zone channel number, channel value and
        // share calls.
        boolean isInsallQQ = Tencent.isSupportShareToQQ(mActivity, false);
        notifyChannelSelected(isInsallQQ, 4);
        initQQ();

        if (getShareTypeBy(mShareInfo.mShareType) == ShareType.Local_save) {
            savePosterImage(new ImageHandlerThread.OnStorageListener() {
                @Override
                public void onFinish(boolean success, String filePath) {
                    Share2QQ.shareImage2Qzone(mActivity, filePath, mOnShareToQQResultListener);
                }
            });
        } else {
            Share2QQ.share2Qzone(mActivity, mShareInfo.mTitle, mShareInfo.mSummary,
                    addOrUpdateChannelParam(mShareInfo.mUrl, CHANNEL_KEYWORD_QQ_ZONE),
                    mShareInfo.mCoverImageUrl, mOnShareToQQResultListener);
        }
    }

    /**
     * 分享到微信
     */
    private void share2Wx() {
        // Without WeChat, the channel is reported unsupported, the download prompt is shown and no
        // share happens.
        if (!mWXShareAPI.isWXInstalled()) {
            notifyChannelSelected(false, 1);
            showDownloadWX();
            ShareMonitor.reportShareEvent("wx", "share_wxnotinstall", null, null);
            return;
        }

        notifyChannelSelected(true, 1);

        // A poster share decodes the Base64 image into a bitmap and sends it as an image to a
        // friend (isFriend true).
        if (getShareTypeBy(mShareInfo.mShareType) == ShareType.Local_save) {
            transformPosterImage(new ImageHandlerThread.OnTransformListener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    doShare2WxWithLocalImage(bitmap, true);
                }
            });
        } else {
            downloadShareImage(new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed cover download still shares the link, only without a thumbnail.
                    doShare2WxWithoutImage();
                    ShareMonitor.reportShareEvent("wx", "wxshare_downloadimgfail", null, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Any earlier bitmap is recycled before the new one is stored.
                    releaseShareImage();

                    // The cover is scaled to 200 by 200 for the thumbnail. A null or recycled
                    // result falls back to the text-only share.
                    mShareImage = ImageUtils.scaleBitmap(loadedImage, 200, 200);

                    if (mShareImage == null || mShareImage.isRecycled()) {
                        doShare2WxWithoutImage();
                    } else {
                        doShare2WxWithImage();
                    }
                }

                // A cancelled load ends here, so no share is sent.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }

    }

    /**
     * 分享到朋友圈
     */
    private void share2Friends() {
        if (!mWXShareAPI.isWXInstalled()) {
            notifyChannelSelected(false, 2);
            showDownloadWX();
            ShareMonitor.reportShareEvent("wx", "share_wxnotinstall", null, null);
            return;
        }

        notifyChannelSelected(true, 2);

        // Works like share2Wx but targets moments: the poster goes out with isFriend false, and
        // links use the timeline channel value and the group share call.
        if (getShareTypeBy(mShareInfo.mShareType) == ShareType.Local_save) {
            transformPosterImage(new ImageHandlerThread.OnTransformListener() {
                @Override
                public void onFinish(Bitmap bitmap) {
                    doShare2WxWithLocalImage(bitmap, false);
                }
            });
        } else {
            downloadShareImage(new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    doShare2FriendsWithoutImage();
                    ShareMonitor.reportShareEvent("wx", "wxshare_downloadimgfail", null, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    releaseShareImage();

                    mShareImage = ImageUtils.scaleBitmap(loadedImage, 200, 200);

                    if (mShareImage == null || mShareImage.isRecycled()) {
                        doShare2FriendsWithoutImage();
                    } else {
                        doShare2FriendsWithImage();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * 创建桌面快捷方式
     */
    private void createDeskTopShortCut() {
        Report.reportClick("click_desktop_shortCut");
        // Uses the agency name, the site URL and the cover image; the shared link mUrl is not used
        // here.
        new DeskTopShortCut(mShareInfo.mAgencyName, mShareInfo.mTencentUrl, mShareInfo.mCoverImageUrl)
                .createDeskTopShortCut();
    }

    /**
     * 添加渠道参数
     *
     * @param url     地址
     * @param channel 渠道
     * @return 带渠道参数的地址
     */
    private String addOrUpdateChannelParam(String url, String channel) {
        // An empty or null url is returned unchanged, with neither tuin nor from added.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // The tuin parameter is joined with '&' whatever the url looks like, and it is added
        // before from= is handled.
        String uin = RoleType.getTUin();
        if (!TextUtils.isEmpty(uin)) {
            url = url + "&tuin=" + uin;
        }
        String replaceStr = "from=" + (TextUtils.isEmpty(channel) ? CHANNEL_KEYWORD_OTHER : channel);
        if (url.contains("from=")) {
            // The pattern is a regex, so every from= value up to the next '&' is swapped, not only
            // the first one.
            return url.replaceAll("from=[^&]*", replaceStr);
        } else {
            return url + "&" + replaceStr;
        }
    }

    /**
     * 拷贝url地址到剪切板
     */
    private void copyLink() {
        // The copied link gets from=share because the channel passed is empty.
        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        cm.setText(addOrUpdateChannelParam(mShareInfo.mUrl, ""));
        Tips.showShortToast("已复制到剪贴板");
    }

    private void showDownloadWX() {
        DialogUtil.createDialog(mActivity, mActivity.getString(R.string.download_wx_title),
                mActivity.getString(R.string.download_wx_msg),
                mActivity.getString(R.string.cancel),
                mActivity.getString(R.string.confirm),
                EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn clickBtn) {
                        // The handler does not look at clickBtn. It opens the WeChat site in a
                        // browser, shows a tip if no app can handle the intent, and dismisses the
                        // dialog in both cases.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://weixin.qq.com"));
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Tips.showShortToast(R.string.cannot_open_url_tips);
                        }
                        dialog.dismiss();
                    }
                }).setMsgMaxLines(3).show();
    }

    /**
     * QQ结果回调监听
     */
    private Share2QQ.OnResultListener mOnShareToQQResultListener = new Share2QQ.OnResultListener() {
        // This field is initialised with the object, so it already exists when share2QQ runs. Each
        // result only shows a toast.
        @Override
        public void onCancel() {
            onShareCancle();
        }

        @Override
        public void onComplete() {
            onShareComplete();
        }

        @Override
        public void onError() {
            onShareError();
        }
    };

    /**
     * 回收资源
     */
    private void releaseShareImage() {
        // Only a live bitmap is recycled and cleared; an already recycled one stays referenced.
        if (mShareImage != null && !mShareImage.isRecycled()) {
            mShareImage.recycle();
            mShareImage = null;
        }
    }

    /**
     * 下载分享图片
     */
    private void downloadShareImage(ImageLoadingListener loader) {
        // 下载分享图片
        ImageLoader.getInstance().
                loadImage(mShareInfo.mCoverImageUrl, BitmapDisplayOptionMgr.getLayoutImageOptions(), loader);
    }

    /**
     * 调用微信分享 图片 的接口
     */
    private void doShare2WxWithImage() {
        // With mShareMiniProgram set, the share goes out as a mini program with mMiniProgramPath;
        // otherwise it goes out as a web page. Both use the WeChat-friend channel value.
        if (mShareInfo.mShareMiniProgram) {
            mWXShareAPI.shareMiniProgramToWXFriend(
                    mShareInfo.mTitle,
                    mShareInfo.mSummary,
                    mShareInfo.mUseShortcutImage ? null : mShareImage,
                    mShareInfo.mShortcutView,
                    addOrUpdateChannelParam(mShareInfo.mUrl, CHANNEL_KEYWORD_WECHAT_COMMON),
                    mShareInfo.mMiniProgramPath);
        } else {
            mWXShareAPI.shareWebToWXFriend(mShareInfo.mTitle, mShareInfo.mSummary, mShareImage,
                    addOrUpdateChannelParam(mShareInfo.mUrl, CHANNEL_KEYWORD_WECHAT_COMMON));
        }
    }

    /**
     * 调用微信分享 图片本地地址 的接口
     */
    private void doShare2WxWithLocalImage(Bitmap bitmap, boolean isFriend) {
        // The poster replaces any cached bitmap, and scaling by 1.0 keeps its size. A null or
        // recycled result ends with a failure toast and no share.
        releaseShareImage();
        mShareImage = ImageUtils.scaleBitmap(bitmap, 1.0f);

        if (mShareImage == null || mShareImage.isRecycled()) {
            Tips.showShortToast(R.string.wx_sharefail);
            return;
        }

        mWXShareAPI.shareImageToWXFriendOrMoments(mShareImage, isFriend);
    }

    /**
     * 调用微信分享 不带图片 的接口
     */
    private void doShare2WxWithoutImage() {
        // Takes the same two branches as doShare2WxWithImage, but with no bitmap.
        if (mShareInfo.mShareMiniProgram) {
            mWXShareAPI.shareMiniProgramToWXFriend(
                    mShareInfo.mTitle, mShareInfo.mSummary, null, mShareInfo.mShortcutView,
                    addOrUpdateChannelParam(mShareInfo.mUrl, CHANNEL_KEYWORD_WECHAT_COMMON),
                    mShareInfo.mMiniProgramPath);
        } else {
            mWXShareAPI.shareWebToWXFriend(
                    mShareInfo.mTitle, mShareInfo.mSummary, null,
                    addOrUpdateChannelParam(mShareInfo.mUrl, CHANNEL_KEYWORD_WECHAT_COMMON));
        }
    }

    /**
     * 调用朋友圈分享 带图片 的接口
     */
    private void doShare2FriendsWithImage() {
        mWXShareAPI.shareWebToWXFriendGroup(mShareInfo.mTitle, mShareInfo.mSummary, mShareImage,
                addOrUpdateChannelParam(mShareInfo.mUrl, CHANNEL_KEYWORD_WECHAT_TIMELINE));
    }

    /**
     * 调用朋友圈分享 不带图片的 接口<br>
     */
    private void doShare2FriendsWithoutImage() {
        mWXShareAPI.shareWebToWXFriendGroup(mShareInfo.mTitle, mShareInfo.mSummary, null,
                addOrUpdateChannelParam(mShareInfo.mUrl, CHANNEL_KEYWORD_WECHAT_TIMELINE));
    }

    /**
     * 分享成功
     */
    private void onShareComplete() {
        Tips.showShortToast(R.string.wx_sharesuccess);
    }

    /**
     * 分享取消
     */
    private void onShareCancle() {
        Tips.showShortToast(R.string.wx_sharecancel);
    }

    /**
     * 分享错误
     */
    private void onShareError() {
        Tips.showShortToast(R.string.wx_sharefail);
    }

    /**
     * 根据Int值获取分享类型
     */
    private ShareType getShareTypeBy(int value) {
        // Unknown codes fall back to Normal: a code of 1 gives Local_save, while 0 or 5 gives
        // Normal.
        ShareType type = ShareType.Normal;

        for (ShareType item : ShareType.values()) {
            if (item.code == value) {
                type = item;
                break;
            }
        }

        return type;
    }

    /**
     * 将Base64海报转换成Bitmap
     */
    private void transformPosterImage(ImageHandlerThread.OnTransformListener listener) {
        // An empty poster string returns without calling the listener, so the WeChat poster share
        // stops with no message.
        if (TextUtils.isEmpty(mShareInfo.mBase64PosterImg)) {
            return;
        }

        String base64Str = mShareInfo.mBase64PosterImg;

        // The string is split on commas and the second piece is kept, so
        // "data:image/png;base64,XXXX" becomes "XXXX". A string with no comma is used as is.
        ImageHandlerThread.transformBase64ToBitmap(
                base64Str.contains(",") ? base64Str.split(",")[1] : base64Str,
                listener);
    }

    /**
     * 保存海报图片
     */
    private void savePosterImage(ImageHandlerThread.OnStorageListener listener) {
        if (TextUtils.isEmpty(mShareInfo.mBase64PosterImg)) {
            return;
        }

        // The file goes in the app image directory and is named from the current time in
        // milliseconds plus ".jpg".
        String filePath = FileUtils.getImagePath();
        String fileName = System.currentTimeMillis() + ".jpg";
        String base64Str = mShareInfo.mBase64PosterImg;

        ImageHandlerThread.saveBase64Image(
                base64Str.contains(",") ? base64Str.split(",")[1] : base64Str,
                filePath,
                fileName,
                listener);
    }

    /**
     * 根据分享类型更新分享UI的显示
     */
    private void updateShareUIBy(ShareType type) {
        // A poster share switches the selector to the save layout and the poster title. The normal
        // branch resets only the layout and leaves the title unchanged.
        switch (type) {
            case Local_save:
                setShareUIType(ShareSelector.ShareUIType.LOCAL_SAVE);
                setShareTitle(mActivity.getResources().getString(R.string.share_title_poster));
                break;
            default:
                setShareUIType(ShareSelector.ShareUIType.SHARE_NORMAL);
                break;
        }
    }

    /**
     * 通知分享渠道的选择情况
     */
    private void notifyChannelSelected(boolean support, int type) {
        // retCode 0 means the app is available and -1 means it is not. type is the number the
        // caller passes: Wx 1, Friends 2, QQ 3, QZone 4.
        ShareRet ret = new ShareRet();

        ret.type = type;
        ret.retCode = support ? 0 : -1;

        EventMgr.getInstance().notify("ev_share_channel_selected", ret);
    }

    /**
     * 汇报分享类型
     */
    private void reportPosterSelected(ShareSelector.ShareEnum shareEnum) {
        // Only poster (Local_save) selections are reported, and only when the activity has report
        // info.
        if (mShareInfo == null
                || getShareTypeBy(mShareInfo.mShareType) != ShareType.Local_save
                || shareEnum == null) {
            return;
        }

        ReportExtraInfo reportInfo = AutoReportMgr.getReportExtraInfo(mActivity);
        if (reportInfo == null) {
            return;
        }
        // A new ReportExtraInfo is built from the activity's builder before the fields below are
        // set on it.
        reportInfo = reportInfo.getBuilder().build();

        String ver1 = "";

        // CopyLink and DeskTopShortCut fall to default and send an empty ver1.
        switch (shareEnum) {
            case Wx:
                ver1 = "wechat";
                break;
            case Friends:
                ver1 = "pyq";
                break;
            case QQ:
                ver1 = "qq";
                break;
            case QZone:
                ver1 = "qqkj";
                break;
            case Save:
                ver1 = "local";
                break;
            default:
                break;
        }

        reportInfo.setEventCode("share");
        reportInfo.setPage("distributionposter");
        reportInfo.setPosition(mShareInfo.mPosterType);

        HashMap<String, String> extra = new HashMap<>();
        extra.put("ver1", ver1);
        reportInfo.setCustomDatas(extra);

        Report.autoReportData(reportInfo);
    }
}
