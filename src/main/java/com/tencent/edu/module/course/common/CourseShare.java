/*
 * Builds and sends shareable links for a course from an Activity: a ShareSelector shows the target
 * choices, and its callback sends the chosen one to a QQ, Qzone, WeChat chat, WeChat timeline or
 * copy-link handler. Each handler reads the shared mShareInfo, which updateShareInfo must set
 * first. Each target builds its URL through getCourseDetailUrl with its own channel keyword. The
 * cover bitmap is loaded in the background into mShareInfo, and WeChat shares wait 500 ms for it
 * when it is still missing. QQ results come back through mOnShareToQQResultListener as toasts.
 */
package com.tencent.edu.module.course.common;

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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.login.misc.RoleType;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.nextdegree.NextCourseMap;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.share.qq.Share2QQ;
import com.tencent.edu.wxapi.WXOpenApi;
import com.tencent.edutea.R;

public class CourseShare
{
    /**
     * Channel keywords fill the last format argument of the course URL, one per share target;
     * CHANNEL_KEYWORD_OTHER is the fallback when a caller passes an empty keyword.
     */
    private final static String CHANNEL_KEYWORD_OTHER  = "share";
    private final static String CHANNEL_KEYWORD_QQ_CHAT = "Mobile_qqchat";
    private final static String CHANNEL_KEYWORD_QQ_ZONE = "800000954";
    private final static String CHANNEL_KEYWORD_WECHAT_COMMON = "wechat";
    private final static String CHANNEL_KEYWORD_WECHAT_TIMELINE = "timeline";
    private final static String SinaWBlogAppKey = "YOUR_SINA_WEIBO_APP_KEY";     // 新浪微博的appkey

    private Activity mActivity = null;
    private ShareInfo mShareInfo;
    private ClickListener mListener;

    private ShareSelector mShareSelector = null;
    private WXOpenApi mWXShareAPI;

    public CourseShare(Activity activity)
    {
        mActivity = activity;
        mWXShareAPI = new WXOpenApi();
        mWXShareAPI.initWXApi(mActivity);

        // The selector owns the chooser UI; this callback runs the matching share handler first
        // and only then tells the external listener. The listener is told for every shareType,
        // including values no branch handles.
        mShareSelector = new ShareSelector(mActivity, new ShareSelector.OnShareSelectedListener() {

            @Override
            public void OnShareSelected(ShareSelector.ShareEnum shareType) {
                if (shareType == ShareSelector.ShareEnum.QQ){
                    share2QQ();
                }
                else if (shareType == ShareSelector.ShareEnum.CopyLink){
                    copyLink();
                }
                else if (shareType == ShareSelector.ShareEnum.Wx){
                    share2Wx();
                }
                else if (shareType == ShareSelector.ShareEnum.QZone) {
                    share2Qzone();
                }
                else if (shareType == ShareSelector.ShareEnum.Friends) {
                    share2Friends();
                }

                if (mListener != null) {
                    mListener.click(shareType);
                }
            };
        });
    }

    // 复制课程链接。
    private void copyLink() {
        // An empty keyword makes getCourseDetailUrl fall back to the "share" channel, so copied
        // links carry that channel.
        String shareUrl = getCourseDetailUrl("");
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(shareUrl);
        Tips.showShortToast("已复制到剪贴板");
    }

    public void share() {
        mShareSelector.showSelector();
    }

    /**
     * The bitmap is kept only when share info already exists; with no ShareInfo it is dropped and
     * the selector still opens.
     */
    public void share(Bitmap bitmap) {
        if (mShareInfo != null) {
            mShareInfo.mShareImage = bitmap;
        }
        if (mShareSelector != null) {
            mShareSelector.showSelector();
        }
    }

    /**
     * Replaces the share data and starts an asynchronous cover download; shareInfo must not be
     * null because loadImage dereferences it.
     */
    public void updateShareInfo(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
        loadImage();
    }

    public void setShareUIType(ShareSelector.ShareUIType shareUIType) {
        if (mShareSelector != null) {
            mShareSelector.setShareUIType(shareUIType);
        }
    }

    public void setShareTitle(String title) {
        if (mShareSelector != null) {
            mShareSelector.setTitleText(title);
        }
    }

    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }

    /**
     * Plain data holder read by every share path; mShareImage is filled later by loadImage or
     * share(Bitmap), not by the factories.
     */
    public static class ShareInfo{
        public String  mCourseName;
        public String  mCourseId;
        public String  mCoverImgUrl;
        public String  mTermId;
        public String  mTaskId;

        public Bitmap  mShareImage;
        public String  mSaleToken;
        public boolean mShareMiniProgram;
        public boolean mUseShortcutImage;
        public String  mMiniProgramPath;
        public View[]  mShortcutView;

        public static ShareInfo fromCourseInfo(CourseInfo course,
                                               String termId,
                                               String taskId,
                                               String saleToken,
                                               View[] mini_share_shortcut) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.mCourseId = course.mCourseId;
            shareInfo.mCourseName = course.mName;
            shareInfo.mCoverImgUrl = course.mCoverImgUrl;
            shareInfo.mTermId = termId;
            shareInfo.mTaskId = taskId;
            shareInfo.mShareImage = null;
            shareInfo.mSaleToken = saleToken;
            // Both factories turn on mini-program sharing with shortcut images, so share2Wx sends
            // the shortcut views rather than mShareImage by default.
            shareInfo.mShareMiniProgram = true;
            shareInfo.mUseShortcutImage = true;
            shareInfo.mMiniProgramPath = "pages/course/course?cid=" + course.mCourseId;
            shareInfo.mShortcutView = mini_share_shortcut;
            return shareInfo;
        }

        /**
         * Unlike fromCourseInfo, this leaves mSaleToken and mShortcutView null, so no saleToken is
         * added to the URL and no shortcut views are passed to WeChat.
         */
        public static ShareInfo fromNextDegree(String courseId, String courseName, String coverImgUrl, String termId, String taskId) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.mCourseId = courseId;
            shareInfo.mCourseName = courseName;
            shareInfo.mCoverImgUrl = coverImgUrl;
            shareInfo.mShareImage = null;
            shareInfo.mTermId = termId;
            shareInfo.mTaskId = taskId;
            shareInfo.mShareMiniProgram = true;
            shareInfo.mUseShortcutImage = true;
            shareInfo.mMiniProgramPath = "pages/course/course?cid=" + courseId;
            return shareInfo;
        }
    }

    /**
     * Releases the WeChat API registration and the selector.
     */
    public void uninit() {
        mWXShareAPI.unInit(mActivity);
        mShareSelector.uninit();
    }

    public void onNewIntent(Intent intent) {

    }

    public interface ClickListener{
        void click(ShareSelector.ShareEnum shareType);
    }

    // 获取课程详情的分享链接
    private String getCourseDetailUrl(String channelKeyword) {
        // The resource string is a format template filled below with course id, term id, task id
        // and channel keyword, in that order.
        String url = MiscUtils.getString(R.string.course_detail_url);
        // Courses registered in NextCourseMap use their own URL, and the template and channel
        // keyword are skipped; saleToken and tuin are still added below.
        if ((mShareInfo != null) && NextCourseMap.instance().containsCourse(mShareInfo.mCourseId)) {
            return NextCourseMap.instance().getNextCourseUrl(mShareInfo.mCourseId);
        } else {
            String courseId = mShareInfo == null ? "" : mShareInfo.mCourseId;
            String termId = mShareInfo == null ? "" : mShareInfo.mTermId;
            String taskId = mShareInfo == null ? "" : mShareInfo.mTaskId;
            if (TextUtils.isEmpty(channelKeyword)) {
                channelKeyword = CHANNEL_KEYWORD_OTHER;
            }
            // With no ShareInfo all three ids become empty strings, so the URL is still built
            // rather than failing.
            url = String.format(url, courseId, termId, taskId, channelKeyword);
        }

        // 拼接上销售token
        if (mShareInfo != null && !TextUtils.isEmpty(mShareInfo.mSaleToken)) {
            try {
                StringBuilder urlBuilder = new StringBuilder(url);
                // Parameters go before the last '#' so they stay in the query, not the fragment.
                // Example: "a?x=1#frag" has '#' at index 5, giving "a?x=1&saleToken=T#frag". A '#'
                // at index 0 counts as absent, and the parameter is appended at the end.
                int tagIndex = url.lastIndexOf("#");
                if (tagIndex > 0) {
                    urlBuilder.insert(tagIndex, "&saleToken="+mShareInfo.mSaleToken);
                } else {
                    urlBuilder.append("&");
                    urlBuilder.append("saleToken=");
                    urlBuilder.append(mShareInfo.mSaleToken);
                }
                url = urlBuilder.toString();
            } catch (Exception e) {
                LogUtils.i("CourseShare", "buildShareUrl error=" + e.toString());
            }
        }

        // 拼接上分享人的tuin
        String tuin = RoleType.getTUin();
        if (!TextUtils.isEmpty(tuin)) {
            try {
                StringBuilder urlBuilder = new StringBuilder(url);
                int tagIndex = url.lastIndexOf("#");
                if (tagIndex > 0) {
                    urlBuilder.insert(tagIndex, "&tuin="+tuin);
                } else {
                    urlBuilder.append("&");
                    urlBuilder.append("tuin=");
                    urlBuilder.append(tuin);
                }
                url = urlBuilder.toString();
            } catch (Exception e) {
                LogUtils.i("CourseShare", "buildShareUrl error=" + e.toString());
            }
        }


        return url;
    }

    private String getShareTitle() {
        final String shareTitle = "腾讯课堂 - ";
        // With no ShareInfo the title is just the fixed prefix, with an empty course name after
        // it.
        String courseName = mShareInfo == null ? "" : mShareInfo.mCourseName;
        return shareTitle+courseName;
    }

    private String getShareWording() {
        String courseName = mShareInfo == null ? "" : mShareInfo.mCourseName;
        return "我在腾讯课堂学习\"" + courseName + "\"课程哟，也来看看吧~。好好学习，Day Day Up";
    }

    /**
     * The listener writes into whatever mShareInfo refers to when the download finishes, not the
     * object current at call time.
     */
    private void loadImage() {
        // load Image
        ImageLoader.getInstance().loadImage(mShareInfo.mCoverImgUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                mShareInfo.mShareImage = loadedImage;
            }
        });
    }

    private void share2WBlog() {
        String url = getCourseDetailUrl("");
        String wording = getShareWording();
        // Unlike share2Qzone, this has no null check and reads mShareInfo.mCoverImgUrl directly.
        Share2QQ.share2Wblog(mActivity, wording, url, mShareInfo.mCoverImgUrl, mOnShareToQQResultListener);
    }

    private void share2Qzone() {
        if (mShareInfo == null)
            return;

        // Qzone gets the cover image URL, not a bitmap, so it does not wait for loadImage.
        String appName = "腾讯课堂 - "+mShareInfo.mCourseName;
        String wording = getShareWording();
        String url = getCourseDetailUrl(CHANNEL_KEYWORD_QQ_ZONE);
        Share2QQ.share2Qzone(mActivity, appName, wording,
                url, mShareInfo.mCoverImgUrl, mOnShareToQQResultListener);
    }

    private void share2Friends() {
        // The install check comes before the null check, so the download dialog shows even when no
        // share info is set.
        if (!mWXShareAPI.isWXInstalled()) {
            showDownloadWX();
            return;
        }

        if (mShareInfo == null)
            return;

        final String title = getShareTitle();
        final String summary = getShareWording();
        Bitmap image = mShareInfo.mShareImage;
        // With no bitmap yet, a fresh load starts and the share runs 500 ms later with whatever
        // mShareImage holds then, which may still be null if the download has not finished.
        if (image == null) {
            loadImage();
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWXShareAPI.shareWebToWXFriendGroup(title, summary,
                            mShareInfo.mShareImage, getCourseDetailUrl(CHANNEL_KEYWORD_WECHAT_TIMELINE));
                }
            }, 500);
        } else {
            mWXShareAPI.shareWebToWXFriendGroup(title, summary,
                    image, getCourseDetailUrl(CHANNEL_KEYWORD_WECHAT_TIMELINE));
        }
    }

    private void share2Wx() {
        if (!mWXShareAPI.isWXInstalled()) {
            // 弹出界面提示安装
            showDownloadWX();
            return;
        }

        if (mShareInfo == null)
            return;

        final String title = getShareTitle();
        final String summary = getShareWording();

        // The share is wrapped in a Runnable so the same code can run at once or after the delayed
        // image wait below.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mShareInfo.mShareMiniProgram) {
                    // With mUseShortcutImage set, the bitmap argument is null and the shortcut
                    // views supply the picture instead. The web URL goes along with the
                    // mini-program path.
                    mWXShareAPI.shareMiniProgramToWXFriend(title, summary,
                            mShareInfo.mUseShortcutImage ? null : mShareInfo.mShareImage,
                            mShareInfo.mShortcutView,
                            getCourseDetailUrl(CHANNEL_KEYWORD_WECHAT_COMMON),
                            mShareInfo.mMiniProgramPath);
                } else {
                    mWXShareAPI.shareWebToWXFriend(title, summary,
                            mShareInfo.mShareImage, getCourseDetailUrl(CHANNEL_KEYWORD_WECHAT_COMMON));
                }
            }
        };

        // The wait is keyed on mShareImage even when shortcut images make the bitmap unused, so
        // mini-program shares are also delayed until a cover is present.
        if (mShareInfo.mShareImage == null) {
            loadImage();
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(runnable, 500);
        } else {
            runnable.run();
        }
    }

    private void onShareCancle() {
        Tips.showShortToast("分享取消");
    }

    private void onShareComplete() {
        // Only a successful share records the "shareok" user action; cancel and error just show a
        // toast.
        UserActionPathReport.addAction("shareok");
        Tips.showShortToast("分享成功");
    }

    private void onShareError() {
        Tips.showShortToast("分享失败");
    }

    private void share2QQ() {
        // Any exception while building or launching the QQ share is logged and swallowed, so the
        // chooser callback never throws from here.
        try {
            String title = getShareTitle();
            String summary = getShareWording();
            String url = getCourseDetailUrl(CHANNEL_KEYWORD_QQ_CHAT);
            // QQ takes the cover URL, not a bitmap; with no ShareInfo an empty string is passed.
            String imageUrl = mShareInfo != null ? mShareInfo.mCoverImgUrl : "";
            Share2QQ.share2QQ(mActivity, title, summary, url, imageUrl, mOnShareToQQResultListener);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("CourseShare", "qq share show error");
        }
    }

    private void showDownloadWX() {
        // The cancel button uses the shared dismiss listener; only the confirm button opens the
        // WeChat website.
        DialogUtil.createDialog(mActivity,
                mActivity.getString(R.string.download_wx_title),
                mActivity.getString(R.string.download_wx_msg),
                mActivity.getString(R.string.cancel),
                mActivity.getString(R.string.confirm),
                EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        EduCustomizedDialog.DialogBtn which) {
                        try {
                            Uri uri = Uri.parse("https://weixin.qq.com");
                            // If no app can handle the ACTION_VIEW link, ActivityNotFoundException
                            // shows a toast instead. The dialog is dismissed in both cases.
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            mActivity.startActivity(it);
                        } catch (ActivityNotFoundException e) {
                            Tips.showShortToast(R.string.cannot_open_url_tips);
                        }
                        dialog.dismiss();
                    }
                }).setMsgMaxLines(3).show();
    }

    // qq分享结果回调
    private Share2QQ.OnResultListener mOnShareToQQResultListener = new Share2QQ.OnResultListener() {
        @Override
        public void onError() {
            CourseShare.this.onShareError();
        }

        @Override
        public void onComplete() {
            CourseShare.this.onShareComplete();
        }

        @Override
        public void onCancel() {
            CourseShare.this.onShareCancle();
        }
    };
}
