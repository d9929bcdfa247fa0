/*
 * Shows a campaign icon on a course page when the server reports an active campaign for the
 * logged-in user. requestEvent sends the course id through EventInfoRequester. On a success that
 * carries both URLs, a static image goes straight to the float view. A GIF is first downloaded
 * with okdownload into a cache file named from the URL's MD5, and is loaded once the download
 * completes. The float view is created lazily on first use, added through FloatableWrapper, and
 * reports one exposure when created; a click opens the jump URL and reports a click. setCourseId
 * must run before requestEvent for a nonzero course id to be sent, and onDestroy releases the
 * view.
 */
package com.tencent.edu.module.campaign.event;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.campaign.FloatableWrapper;
import com.tencent.edu.module.report.AutoReportMgr;

import java.io.File;

public class CourseEventDelegate {
    private static final String TAG = "CourseEventDelegate";
    private static final String REPORT_MODULE = "act_icon";
    private static final String CACHE_PATH = "campaign/gif";

    private Context mContext;
    private FloatableWrapper mFloatableWrapper;
    private String mCourseId;
    /**
     * Stays null until the first image or GIF is shown; its null state gates initFloatView and
     * reportExposureEventIfNeed.
     */
    private CourseEventFloatView mFloatView;
    private EventInfoRequester mEventInfoRequester;

    public CourseEventDelegate(Context context, FloatableWrapper floatableWrapper) {
        mContext = context;
        mFloatableWrapper = floatableWrapper;
    }

    /**
     * Reuses a cached GIF when one exists; otherwise it enqueues a download and shows the view
     * only from taskEnd. An empty URL, a cache directory that cannot be created or an empty file
     * name each return without creating any view.
     */
    private void downloadGif(String gifUrl, final String jumpUrl) {
        if (TextUtils.isEmpty(gifUrl)) {
            LogUtils.i(TAG, "downloadGif picUrl is empty");
            return;
        }
        final File cacheDir = getDiskCacheDir(mContext, CACHE_PATH);
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                LogUtils.i(TAG, "cache dir mkdirs false");
                return;
            }
        }

        String fileName = getGifFileName(gifUrl);
        if (TextUtils.isEmpty(fileName)) {
            LogUtils.i(TAG, "downloadGif fileName is empty");
            return;
        }

        final File gifFile = new File(cacheDir, fileName);
        if (gifFile.exists()) {  // 已经下载过了，直接加载
            LogUtils.i(TAG, "gif file exist, load");
            loadGif(gifFile, jumpUrl);
            return;
        }

        DownloadListener2 listener2 = new DownloadListener2() {

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                LogUtils.i(TAG, "download taskStart url=" + task.getUrl());
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause result, @Nullable Exception realCause) {
                // Only a completed download shows the icon. Cancel, error and other end causes
                // log and remove the partial file (left alone while another task writes it), and no
                // view is created.
                if (result == EndCause.COMPLETED) {
                    LogUtils.i(TAG, "taskEnd COMPLETED url=" + task.getUrl());
                    loadGif(gifFile, jumpUrl);
                } else if (result == EndCause.CANCELED) {
                    LogUtils.i(TAG, "taskEnd CANCELED url=" + task.getUrl());
                } else if (result == EndCause.ERROR) {
                    LogUtils.d(TAG, "taskEnd ERROR url=" + task.getUrl()
                            + " code=" + result.ordinal()
                            + " msg=" + (realCause != null ? realCause.toString() : ""));
                } else {
                    LogUtils.d(TAG, "taskEnd unknown url=" + task.getUrl() + " result=" + result
                            + " code=" + result.ordinal()
                            + " msg=" + (realCause != null ? realCause.toString() : ""));
                }
                if (result != EndCause.COMPLETED && result != EndCause.FILE_BUSY
                        && result != EndCause.SAME_TASK_BUSY) {
                    gifFile.delete();
                }
            }
        };

        LogUtils.i(TAG, "begin download url=" + gifUrl + " file=" + gifFile.getAbsolutePath());
        // The task gets the parent directory plus setFilename, so the bytes land exactly at
        // gifFile. It uses one connection and progress callbacks no more often than every 500 ms.
        // setPassIfAlreadyCompleted(false) makes okdownload fetch again instead of reporting an
        // earlier completion, since the exists check above already found no file.
        DownloadTask task = new DownloadTask.Builder(gifUrl, Uri.fromFile(gifFile.getParentFile()))
                .setFilename(gifFile.getName())
                .setMinIntervalMillisCallbackProcess(500)
                .setPassIfAlreadyCompleted(false)
                .setConnectionCount(1)
                .build();

        // enqueue returns at once and the listener runs later, so downloadGif returns before the
        // icon appears.
        task.enqueue(listener2);
    }

    /**
     * Builds <cache root>/uniqueName, for example .../cache/campaign/gif; the caller creates the
     * directory itself. getExternalCacheDir may return null when external storage is not mounted,
     * which is why the internal cache dir is the fallback.
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        // If the SD card is available or external storage is removable, try the external cache dir,
        // otherwise use internal cache dir
        File cacheDir = null;
        if (AndroidUtil.isSDCardAvailable() || Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        return new File(cacheDir, uniqueName);
    }

    /**
     * The same URL always yields the same name (hex digest plus ".gif"), which lets downloadGif
     * find a cached copy. If getMD5 returns null the result is "", and downloadGif then gives up.
     */
    private String getGifFileName(String gifUrl) {
        String fileName = "";
        byte[] md5 = StringUtil.getMD5(gifUrl.getBytes());
        if (md5 != null) {
            fileName = StringUtil.toHexString(md5) + ".gif";
        }
        LogUtils.i(TAG, "url=" + gifUrl + " result=" + fileName);
        return fileName;
    }

    /**
     * Idempotent: the first call attaches the wrapper, adds the view (passing 2 to addFloatView)
     * and reports one exposure; later calls return at once.
     */
    private void initFloatView() {
        if (mFloatView != null) {
            return;
        }
        LogUtils.i(TAG, "initFloatView");
        mFloatableWrapper.attachToWindow();
        mFloatView = new CourseEventFloatView(mContext);
        mFloatableWrapper.addFloatView(2, mFloatView);

        reportExposureEvent();
    }

    /**
     * Each call replaces the click listener, so a click follows the jump URL of the most recent
     * load.
     */
    private void loadGif(File file, final String jumpUrl) {
        if (mFloatView == null) {
            initFloatView();
        }
        mFloatView.loadGif(file);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalUri.jumpToEduUri(jumpUrl);
                reportClickEvent();
            }
        });
    }

    private void loadImage(String imgUrl, final String jumpUrl) {
        if (mFloatView == null) {
            initFloatView();
        }
        mFloatView.loadImage(imgUrl);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalUri.jumpToEduUri(jumpUrl);
                reportClickEvent();
            }
        });
    }

    /**
     * Sends nothing when AutoReportMgr has no report info for this context; the "act_icon" module
     * keeps these events apart from the other icon's reports.
     */
    private void reportClickEvent() {
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(mContext);
        if (extraInfo == null) {
            return;
        }
        extraInfo.setEventCode("click");
        extraInfo.setModule(REPORT_MODULE);
        Report.autoReportData(extraInfo);
    }

    private void reportExposureEvent() {
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(mContext);
        if (extraInfo == null) {
            return;
        }
        extraInfo.setEventCode("exposure");
        extraInfo.setModule(REPORT_MODULE);
        Report.autoReportData(extraInfo);
    }

    public void onDestroy() {
        if (mFloatView != null) {
            mFloatView.destroy();
        }
    }

    /**
     * Re-reports exposure only once the view exists, because initFloatView already sent its first
     * exposure.
     */
    public void reportExposureEventIfNeed() {
        if (mFloatView == null) {
            return;
        }
        reportExposureEvent();
    }

    /**
     * The requester is created before the login check, so it is reused across calls even while
     * logged out. A non-numeric course id makes Integer.parseInt throw NumberFormatException; a
     * null or empty one sends 0.
     */
    public void requestEvent() {
        if (mEventInfoRequester == null) {
            mEventInfoRequester = new EventInfoRequester();
        }
        if (!LoginStatus.isLogin() || TextUtils.isEmpty(KernelUtil.getAccountId())) {
            return;
        }
        int cid = 0;
        if (!TextUtils.isEmpty(mCourseId)) {
            cid = Integer.parseInt(mCourseId);
        }
        LogUtils.i(TAG, "requestEvent courseId=" + cid);

        mEventInfoRequester.request(cid, new EventInfoRequester.OnResponseListener() {
            @Override
            public void onSuccess(int imgType, String actImgUrl, String actActUrl) {
                LogUtils.i(TAG, "onSuccess imgType=" + imgType
                        + " imgUrl=" + actImgUrl
                        + " jumpUrl=" + actActUrl);
                // Both URLs are required; a response missing either shows nothing.
                if (TextUtils.isEmpty(actImgUrl) || TextUtils.isEmpty(actActUrl)) {
                    LogUtils.i(TAG, "onSuccess no event info");
                    return;
                }
                // imgType is matched against the enum ordinals (Image 0, Gif 1); any other value
                // is ignored.
                if (imgType == EventInfoRequester.ImageType.Image.ordinal()) {
                    loadImage(actImgUrl, actActUrl);
                } else if (imgType == EventInfoRequester.ImageType.Gif.ordinal()) {
                    downloadGif(actImgUrl, actActUrl);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.i(TAG, "onError code=" + errCode + " massage=" + errMsg);
            }
        });
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }
}
