/*
 * Shows preview frames of a course video by driving one shared ARMVideoFramePreview. The public
 * setDataSource checks a remote switch, then either takes a local file path directly or asks the
 * cloud service for a signed play-URL list and tokenises the first URL. Both paths end in the
 * private setDataSource, which queues the native setup on a single-thread executor and marks the
 * state PREPARED. preload and seekLoadFrame only forward calls once PREPARED. release queues its
 * native release on the same executor, and it also makes any network reply still in flight be
 * ignored.
 */
package com.tencent.edu.video.preview;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.arm.player.ARMVideoFramePreview;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edu.video.preview.csc.VideoPreviewCscMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EduVodPreview {
    private static final String TAG = "EduVodPreview";

    /**
     * Created lazily by getInstance, and that one object is then returned to every caller.
     */
    private static EduVodPreview mInstance;

    private ARMVideoFramePreview mVideoFramePreview;
    private List<TranscodeItem> mTranscodeItemList;
    /**
     * Starts true. It is cleared when the remote switch is off, when no usable source path exists,
     * or when either network step fails, and it is set true again once a source is queued.
     * isEnable combines it with the native preview's own flag.
     */
    private boolean mEnablePreview = true;
    /**
     * A single worker thread runs the native setDataSource and release tasks one at a time in
     * submission order, so a release queued after a set always runs after it.
     */
    private ExecutorService mSingleExecutor;

    private static final int UNPREPARED = -1;
    private static final int PREPARED = 0;
    private static final int RELEASED = 1;

    /**
     * Written only by executor tasks and read on caller threads, hence volatile. A later
     * setDataSource moves it from RELEASED back to PREPARED.
     */
    private volatile int mPreviewState = UNPREPARED;

    /**
     * Bumped by release so that a network reply for an earlier request does not prepare the source.
     */
    private volatile int mRequestId;

    /**
     * mVideoUrl, mVideoId, mWidth and mHeight are read by the queued task when it runs, not copied
     * when it is queued.
     */
    private String mVideoUrl;
    private String mVideoId;

    /**
     * Pixel sizes from setPreViewSize, and 0 until it is called; they must be set before the
     * queued setup task runs.
     */
    private int mWidth;
    private int mHeight;

    private EduVodPreview() {
        mTranscodeItemList = new ArrayList<>();
        mSingleExecutor = Executors.newSingleThreadExecutor();
        mVideoFramePreview = new ARMVideoFramePreview();
    }


    public static EduVodPreview getInstance() {
        if (mInstance == null) {
            mInstance = new EduVodPreview();
        }
        return mInstance;
    }

    /**
     * Returns the URL of the first item in the list; callers must ensure the list is not empty, as
     * onGetPlayUrl does.
     */
    private String getMinBitrateUrl() {
        return mTranscodeItemList.get(0).getUrl();
    }


    /**
     * Takes the path and file id straight from the source, with no network step.
     */
    private void initDataSourceFromLocalFile(EduVodDataSource eduVodDataSource) {
        if (mVideoFramePreview == null) {
            return;
        }
        EduLog.i(TAG, "initDataSourceFromLocalFile");
        mVideoUrl = eduVodDataSource.getLocalVideoPath();
        mVideoId = eduVodDataSource.getVideoFileId();
        setDataSource();
        mEnablePreview = true;
    }

    private void initDataSourceFromNet(final EduVodDataSource eduVodDataSource) {
        EduLog.i(TAG, "initDataSourceFromNet");
        // Captures the counter at request time; release increments it, so a reply arriving
        // afterwards can tell it is stale.
        final int requestId = mRequestId;
        QCloudVodAuthInfo.getQCloudSafeSign(eduVodDataSource.getTermId(),
                eduVodDataSource.getVideoFileId(), new QCloudVodAuthInfo.IOnGetQCloudSafeSign() {
                    @Override
                    public void onGetFailure(int errorCode, String msg) {
                        EduLog.i(TAG, "QCloudVodAuthInfo.getQCloudSafeSign get failure errorCode = %d, msg = %s", errorCode, msg);
                        mEnablePreview = false;
                    }

                    @Override
                    public void onGetQCloudSafeUrl(QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSign) {

                        QCloudVodAuthInfo.startPlay(QCloudVodAuthInfo.getARMPlayerAuth(eduVodDataSource.getVideoFileId(), qCloudSafeSign), new QCloudVodAuthInfo.IOnGetUrl() {
                            @Override
                            public void onGetFailure(int errorCode, String msg) {
                                EduLog.i(TAG, "QCloudVodAuthInfo.startPlay get failure errorCode = %d, msg = %s", errorCode, msg);
                                mEnablePreview = false;
                            }

                            @Override
                            public void onGetPlayUrl(String extInfo, List<TranscodeItem> playUrlList) {
                                // For example, if requestId 3 was captured and release ran
                                // meanwhile, mRequestId is 4 and the reply is dropped without
                                // touching any state.
                                if (requestId != mRequestId) {
                                    EduLog.i(TAG, "initDataSourceFromNet released before play url arrived");
                                    return;
                                }
                                // An empty list leaves mEnablePreview unchanged and queues
                                // nothing.
                                if (playUrlList.size() == 0) {
                                    EduLog.e(TAG, "initDataSourceFromNet getQCloudSafeSign play List is Empty return");
                                    return;
                                }

                                setVideoInfo(playUrlList);
                                mVideoUrl = getMinBitrateUrl();
                                mVideoId = eduVodDataSource.getVideoFileId();
                                // The token is added only to a non-empty URL; an empty URL is
                                // still passed on to setDataSource.
                                if (!TextUtils.isEmpty(mVideoUrl)) {
                                    mVideoUrl = QCloudVodAuthInfo.getTokenUrl(mVideoUrl, eduVodDataSource.getTermId());
                                }
                                EduLog.i(TAG, "video url = %s, videoId  = %s, width = %s , height = %s", mVideoUrl, mVideoId, mWidth, mHeight);
                                setDataSource();
                                mEnablePreview = true;
                            }
                        });

                    }
                });
    }


    private void setVideoInfo(List<TranscodeItem> transcodeItemArrayList) {
        mTranscodeItemList.clear();
        mTranscodeItemList.addAll(transcodeItemArrayList);
    }

    /**
     * True only when the local flag and the native preview both allow it; without a native preview
     * it is false.
     */
    public boolean isEnable() {
        if (mVideoFramePreview == null) {
            return false;
        }

        return mEnablePreview && mVideoFramePreview.enablePreview();
    }


    /**
     * Ignored until a setup task has run and set PREPARED.
     */
    public void preload(final long time) {
        if (mVideoFramePreview == null || mPreviewState != PREPARED) {
            return;
        }
        mVideoFramePreview.preload(time);
    }


    /**
     * The counter is bumped at once on the caller thread so that pending network replies are
     * discarded, while the native release waits behind any queued setup.
     */
    public void release() {
        if (mVideoFramePreview == null) {
            return;
        }
        mRequestId++;
        mSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // If no setup has run, or it was already released, nothing is released and the
                // state stays as it is.
                if (mPreviewState != PREPARED) {
                    EduLog.i(TAG, "preview state is not prepared, can not release");
                    return;
                }
                mPreviewState = RELEASED;
                mVideoFramePreview.release();
                EduLog.i(TAG, "release");
            }
        });

    }


    public void seekLoadFrame(final long time) {
        if (mVideoFramePreview == null || mPreviewState != PREPARED) {
            return;
        }
        EduLog.i(TAG, "seek load frame = %s", time);
        mVideoFramePreview.seekLoadFrame(time);
    }


    public void setCachePath(String path) {
        if (mVideoFramePreview == null) {
            return;
        }
        mVideoFramePreview.setCachePath(path);
    }


    public void setCacheSize(long size) {
        if (mVideoFramePreview == null) {
            return;
        }
        mVideoFramePreview.setCacheSize(size);
    }


    /**
     * A QCloud-type source with no local path goes to the network. Any source with a local path,
     * whatever its type, uses the file. Everything else disables preview.
     */
    public void setDataSource(final EduVodDataSource eduVodDataSource) {

        // The first isCscEnablePreview call fixes the answer for the rest of the process.
        EduLog.i(TAG, "VideoPreviewCscMgr:%s", VideoPreviewCscMgr.isCscEnablePreview());
        if (!VideoPreviewCscMgr.isCscEnablePreview()) {
            mEnablePreview = false;
            return;
        }

        if ((eduVodDataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) && TextUtils.isEmpty(eduVodDataSource.getLocalVideoPath())) {
            initDataSourceFromNet(eduVodDataSource);
        } else if (!TextUtils.isEmpty(eduVodDataSource.getLocalVideoPath())) {
            initDataSourceFromLocalFile(eduVodDataSource);
        } else {
            mEnablePreview = false;
        }
    }


    public void setFrameCallback(ARMVideoFramePreview.Callback callback) {
        if (mVideoFramePreview == null) {
            return;
        }
        mVideoFramePreview.setCallback(callback);
    }


    /**
     * Converts the given dp values to pixels using the context's display metrics.
     */
    public void setPreViewSize(Context context, int width, int height) {
        mWidth = PixelUtil.dp2px(width, context);
        mHeight = PixelUtil.dp2px(height, context);
    }

    /**
     * Queues the native setup with the current fields, and marks PREPARED only after the native
     * call returns on the worker thread.
     */
    private void setDataSource() {
        if (mVideoFramePreview == null) {
            return;
        }
        mSingleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mVideoFramePreview.setDataSource(mVideoUrl, mVideoId, mWidth, mHeight);
                mPreviewState = PREPARED;
            }
        });

    }

}
