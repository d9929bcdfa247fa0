/*
 * Shares one image, set by URL, to WeChat friends, WeChat Moments, QQ or QZone. setImageUrl should
 * come before any share call, because every share path reads the decoded mImageUrl, and it also
 * fills mContext from the current activity when setContext was not used. WeChat and QQ both
 * download the image through the inherited downloadShareImage. WeChat receives the bitmap
 * directly, while QQ first saves it to a fixed temp file and shares that path. QZone gets the URL
 * without any download.
 */
package com.tencent.edu.module.webinfopages.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.ImageUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 保存图片并分享
 */

public class SharePicture extends ISharePicture {
    private static final String TAG = "SharePicture";
    /**
     * Every QQ share writes to this same name, so each share replaces the previous temp image.
     */
    private static final String SHARE_JPG = "share.jpg";
    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    private static final String UTF_8 = "utf-8";

    private Context mContext;
    private String mImageUrl;

    /**
     * The path is rebuilt on each call from the app's temp directory.
     */
    private String getTempImageFile() {
        return FileUtils.getAppCanUseTempPath() + File.separator + SHARE_JPG;
    }

    /**
     * isFiend is true for friends and false for Moments, matching share2WXFriends and
     * share2WXMoments below.
     */
    private void share2Wx(final Context ctx, String imgurl, final boolean isFiend) {
        // init runs before the install check because mWXShareAPI is used right after it.
        init(ctx);
        if (mWXShareAPI.isWXInstalled()) {
            downloadShareImage(imgurl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mWXShareAPI.shareImageToWXFriendOrMoments(loadedImage, isFiend);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    EduLog.e(TAG, "onLoadingFailed");
                    ToastUtil.showToast(R.string.wx_sharefail);
                }
            });
        } else {
            // When WeChat is missing, no download happens; the user is prompted instead and the
            // miss is reported.
            showDownloadWX();
            ShareMonitor.reportShareEvent("wx", "share_wxnotinstall", null, null);
        }
    }

    private void showDownloadWX() {
        // Cancel uses the shared dismiss listener, and the custom listener opens the WeChat site
        // in a browser. Failure to start that activity becomes a toast, and the dialog closes in
        // both cases.
        EduCustomizedDialog dialog = DialogUtil.createDialog(mContext,
                MiscUtils.getString(R.string.download_wx_title),
                MiscUtils.getString(R.string.download_wx_msg),
                MiscUtils.getString(R.string.cancel),
                MiscUtils.getString(R.string.confirm),
                EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn id) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://weixin.qq.com"));
                            mContext.startActivity(intent);
                        } catch (Exception exception) {
                            Tips.showShortToast(R.string.cannot_open_url_tips);
                        }
                        dialog.dismiss();
                    }
                }).setMsgMaxLines(3);

        dialog.show();
    }

    public void setContext(Context ctx) {
        mContext = ctx;
    }

    public void setImageUrl(String imageUrl) {
        try {
            // Percent escapes are decoded, so "a%2Fb.jpg" becomes "a/b.jpg" and '+' becomes a
            // space. If decoding throws, mImageUrl keeps its previous value.
            mImageUrl = URLDecoder.decode(imageUrl, UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A context given earlier through setContext is kept; only a null one is replaced.
        if (null == mContext) {
            mContext = AppRunTime.getInstance().getCurrentActivity();
        }
    }

    public void share2QQ(Activity act) {
        // The check is by package name, so QQ sharing needs the QQ app itself.
        if (!AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
            ToastUtil.showToast(R.string.qq_share_fail);
            return;
        }
        initQQ();
        downloadShareImage(mImageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                EduLog.d(TAG, imageUri);
                String tempShareImage = getTempImageFile();
                // When saving the bitmap fails, nothing is shared and no message is shown.
                if (ImageUtils.saveBitmap(loadedImage, tempShareImage)) {
                    EduLog.d(TAG, tempShareImage);
                    // The share goes through the activity that is current when the download
                    // finishes.
                    Share2QQ.shareImage2QQ(AppRunTime.getInstance().getCurrentActivity(), tempShareImage, getResultListener());
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                ToastUtil.showToast(R.string.wx_sharefail);
            }
        });

    }

    public void share2QZone(String title, String giveContent) {
        if (!AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
            ToastUtil.showToast(R.string.qq_share_fail);
            return;
        }
        initQQ();
        // QZone receives the image by URL, so no local file is needed here.
        Share2QQ.share2Qzone(AppRunTime.getInstance().getCurrentActivity(), title, giveContent, mImageUrl, mImageUrl, getResultListener());
    }

    public void share2WXFriends() {
        share2Wx(mContext, mImageUrl, true);
    }

    public void share2WXMoments() {
        share2Wx(mContext, mImageUrl, false);
    }

    public void share2WEIBO() {
    }
}
