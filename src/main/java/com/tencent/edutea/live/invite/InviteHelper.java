/*
 * Drives the invite sharing flow. invite stores an InviteInfo and opens an InviteSelector. The
 * chosen item fills the @page placeholder in the link, then shares to WeChat, shares to QQ or
 * copies the link, each time tagging the link with a from parameter naming the channel. WeChat
 * sharing first loads the cover image and sends a scaled thumbnail, or none if loading fails. QQ
 * results come back as activity results and are forwarded to the Tencent SDK by a lifecycle
 * listener registered on first use. doDestroy releases the thumbnail, the WeChat API, that
 * listener and the selector.
 */
package com.tencent.edutea.live.invite;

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
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.utils.ImageUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edutea.R;
import com.tencent.edutea.wxapi.WXOpenApi;
import com.tencent.tauth.Tencent;

public class InviteHelper {
    /**
     * Values put into the from parameter by addOrUpdateChannelParam. An empty keyword falls back
     * to CHANNEL_KEYWORD_OTHER.
     */
    private static final String CHANNEL_KEYWORD_QQ_CHAT = "Mobile_qqchat";// QQ好友聊天的渠道关键词。
    private static final String CHANNEL_KEYWORD_WECHAT_COMMON = "wechat"; // 微信共用渠道关键字。
    private static final String CHANNEL_KEYWORD_OTHER = "share"; // 其他渠道的关键字。

    private Activity mActivity;

    /**
     * 微信分享APi
     */
    private WXOpenApi mWXShareAPI;
    /**
     * Set by invite and read by every share path. Selections made before invite are ignored.
     */
    private InviteInfo mInviteInfo;
    private InviteSelector mInviteSelector;
    private InviteSelector.OnItemSelectedListener mOnItemSelectedListener;

    /**
     * 是否已注册QQ分享结果的生命周期监听
     */
    private boolean mInitQQ;

    /**
     * 微信缩略图
     */
    private Bitmap mShareImage;

    /**
     * Registered only through initQQ and removed in doDestroy.
     */
    private LifeCycleListener mLifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            // Only these two request codes are handed on. Other results pass through untouched.
            if (requestCode == 10103 || requestCode == 10104) {
                // 将QQ分享的返回结果交给Tencent SDK处理
                Tencent.onActivityResultData(requestCode, resultCode, data, null);
            }
        }
    };

    public InviteHelper(Activity activity) {
        mActivity = activity;

        mWXShareAPI = new WXOpenApi();
        mWXShareAPI.initWXApi(mActivity);

        mInviteSelector = new InviteSelector(mActivity, new InviteSelector.OnItemSelectedListener() {

            @Override
            public void OnItemSelected(InviteSelector.ItemEnum item) {
                // Guards against a selection arriving before invite has supplied any info.
                if (mInviteInfo == null) {
                    return;
                }

                // The url is overwritten in place. Once @page has been replaced, a later selection
                // on the same InviteInfo finds nothing to replace and keeps the first value.
                if (item == InviteSelector.ItemEnum.Wx) {
                    mInviteInfo.url = mInviteInfo.url.replace("@page", "800022846");
                    share2Wx();
                } else if (item == InviteSelector.ItemEnum.QQ) {
                    mInviteInfo.url = mInviteInfo.url.replace("@page", "800022847");
                    share2QQ();
                } else if (item == InviteSelector.ItemEnum.CopyLink) {
                    mInviteInfo.url = mInviteInfo.url.replace("@page", "800022848");
                    copyLink();
                }

                // The outside listener hears about the selected item after the built-in action has
                // been started. The WeChat share may still be loading its image at this point.
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.OnItemSelected(item);
                }
            }
        });
    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty keyword makes the copied link carry from=share.
        String link = addOrUpdateChannelParam(mInviteInfo.url, "");
        clipboard.setText(link);
        Tips.showShortToast("已复制到剪贴板");
    }

    private void share2Wx() {
        // Without WeChat the user gets a download prompt and nothing is shared.
        if (!mWXShareAPI.isWXInstalled()) {
            showDownloadWX();
            return;
        }

        downloadShareImage(new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                doShare2WxWithoutImage();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Any previous thumbnail is recycled before the new one replaces it, so only one
                // scaled copy is held at a time.
                releaseShareImage();
                // If scaling gives null or a recycled bitmap, the share still goes out without a
                // thumbnail.
                mShareImage = ImageUtils.scaleBitmap(loadedImage, 200, 200);
                if (mShareImage == null || mShareImage.isRecycled()) {
                    doShare2WxWithoutImage();
                } else {
                    doShare2WxWithImage();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    private void share2QQ() {
        // Registers the result forwarder before the share starts, so the result of this share
        // reaches the SDK.
        initQQ();
        Share2QQ.share2QQ(mActivity, mInviteInfo.title, mInviteInfo.summary,
                addOrUpdateChannelParam(mInviteInfo.url, CHANNEL_KEYWORD_QQ_CHAT), mInviteInfo.coverImageUrl,
                mOnShareToQQResultListener);
    }

    private void doShare2WxWithImage() {
        mWXShareAPI.shareWebToWXFriend(mInviteInfo.title, mInviteInfo.summary, mShareImage,
                addOrUpdateChannelParam(mInviteInfo.url, CHANNEL_KEYWORD_WECHAT_COMMON));
    }

    private void doShare2WxWithoutImage() {
        mWXShareAPI.shareWebToWXFriend(mInviteInfo.title, mInviteInfo.summary, null,
                addOrUpdateChannelParam(mInviteInfo.url, CHANNEL_KEYWORD_WECHAT_COMMON));
    }

    private void initQQ() {
        // The flag keeps the listener from being added twice when the user shares to QQ
        // repeatedly.
        if (!mInitQQ) {
            mInitQQ = true;
            AppRunTime.getInstance().getAppLife().addLifeCycleListener(mLifeCycleListener);
        }
    }

    private void releaseShareImage() {
        if (mShareImage != null && !mShareImage.isRecycled()) {
            mShareImage.recycle();
            mShareImage = null;
        }
    }

    /**
     * 下载分享图片
     *
     * @param listener 下载监听器
     */
    private void downloadShareImage(ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(
                mInviteInfo.coverImageUrl, BitmapDisplayOptionMgr.getLayoutImageOptions(), listener);
    }

    /**
     * 在指定的url里面加上或替换分享渠道标识的参数.
     *
     * @param urlStr 需要加上分享渠道标识的分享链接.
     * @param channelKeyWork 分享渠道标识单词.如果传空,则会被当做"其他渠道".
     * @return 加上了分享渠道标识后的链接.
     */
    private String addOrUpdateChannelParam(String urlStr, String channelKeyWork) {
        // Null or empty links are returned as they are, with no parameter added.
        if (TextUtils.isEmpty(urlStr)) {
            return urlStr;
        }

        // 加上本次分享渠道  标识的参数字符串。
        String addedParams = "from=" + (TextUtils.isEmpty(channelKeyWork)
                ? CHANNEL_KEYWORD_OTHER : channelKeyWork);

        // Example: a?x=1 with wechat becomes a?x=1&from=wechat, while a?from=old&x=1 with an empty
        // keyword becomes a?from=share&x=1. replaceAll rewrites every from= value up to the next
        // ampersand.
        if (urlStr.contains("from=")) {
            // 表示链接中已经包含了来源参数from，则对该参数的值进行替换。
            urlStr = urlStr.replaceAll("from=[^&]*", addedParams);
        } else {
            // 表示链接中还没有来源参数from，则增加该参数。
            urlStr = urlStr + "&" + addedParams;
        }

        return urlStr;
    }

    private Share2QQ.OnResultListener mOnShareToQQResultListener = new Share2QQ.OnResultListener() {
        @Override
        public void onComplete() {
            onShareComplete();
        }

        @Override
        public void onError() {
            onShareError();
        }

        @Override
        public void onCancel() {
            onShareCancel();
        }
    };

    private void onShareComplete() {
        Tips.showShortToast(R.string.tea_live_invite_success);
    }

    private void onShareError() {
        Tips.showShortToast(R.string.tea_live_invite_fail);
    }

    private void onShareCancel() {
        Tips.showShortToast(R.string.tea_live_invite_cancel);
    }

    private void showDownloadWX() {
        DialogUtil.createDialog(mActivity,
                mActivity.getString(R.string.download_wx_title),
                mActivity.getString(R.string.download_wx_msg),
                mActivity.getString(R.string.cancel),
                mActivity.getString(R.string.confirm),
                EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {

                    @Override
                    public void onClick(DialogInterface dia, EduCustomizedDialog.DialogBtn btn) {
                        try {
                            // If no app can open the WeChat site the user sees a toast instead.
                            // The dialog is dismissed either way.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com"));
                            mActivity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Tips.showShortToast(R.string.cannot_open_url_tips);
                        }
                        dia.dismiss();
                    }
                }).setMsgMaxLines(3).show();
    }

    /**
     * Call when the activity ends. Frees the thumbnail and unregisters WeChat, the QQ result listener and the selector.
     */
    public void doDestroy() {
        // Undoes the constructor's WeChat setup. It removes the QQ forwarder only if initQQ added
        // it, resetting the flag so a later share would add it again.
        releaseShareImage();
        mWXShareAPI.unInit(mActivity);
        if (mInitQQ) {
            mInitQQ = false;
            AppRunTime.getInstance().getAppLife().delLifeCycleListener(mLifeCycleListener);
        }

        mInviteSelector.unInit();
    }

    public void invite(InviteInfo info) {
        mInviteInfo = info;
        // The info is stored before the selector is shown, since the selection handler reads it.
        mInviteSelector.showSelector();
    }

    public void setOnItemSelectedListener(InviteSelector.OnItemSelectedListener l) {
        mOnItemSelectedListener = l;
    }

    public void showShareText(boolean show) {
        if (mInviteSelector != null) {
            mInviteSelector.showShareText(show);
        }
    }

    public static class InviteInfo {
        public String title;
        public String summary;
        public String url;
        public String coverImageUrl;
    }
}
