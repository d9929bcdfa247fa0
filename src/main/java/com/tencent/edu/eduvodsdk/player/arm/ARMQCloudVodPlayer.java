/*
 * Drives video-on-demand playback through an ARMVideoView, translating its callbacks into the
 * SDK's PlayerState machine and player listeners. play() builds a fresh view, stamps a new request
 * id and picks one of four sources: a direct path, a local TVK file set, a local file, or an
 * online fetch whose result feeds onVideoInfo and the definition lookup. Definition changes tear
 * the view down and rebuild it at the saved position, keeping speed and looping. Playing time,
 * stall time, seek cost and first-frame cost are measured in fields shared by the callbacks and
 * reported through the reporter singletons. A snapshot overlay covers the render view while paused
 * or switching definition.
 */
package com.tencent.edu.eduvodsdk.player.arm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.arm.player.ISnapshotListener;
import com.tencent.edu.arm.player.common.TPPlayerDecoderCapability;
import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.arm.player.proxy.IPlayCache;
import com.tencent.edu.arm.player.view.ARMVideoView;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.Internal.IHardCodeConfigListener;
import com.tencent.edu.eduvodsdk.Internal.IRecVideoReportListener;
import com.tencent.edu.eduvodsdk.Internal.InternalApplication;
import com.tencent.edu.eduvodsdk.Internal.RecPlayReportInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoRequest;
import com.tencent.edu.eduvodsdk.player.BaseVodPlayer;
import com.tencent.edu.eduvodsdk.player.OnCaptureImageListener;
import com.tencent.edu.eduvodsdk.player.PlayerState;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.arm.csc.ProbeFrameCscMgr;
import com.tencent.edu.eduvodsdk.player.arm.csc.ProbeFrameInfo;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.eduvodsdk.report.IDataReportListener;
import com.tencent.edu.eduvodsdk.report.VodDataReporter;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State is mutated both by public calls and by player callbacks; several callbacks post listener
 * notifications through mMainHandler while others call listeners directly on the callback's
 * thread.
 */
public class ARMQCloudVodPlayer extends BaseVodPlayer {
    /**
     * Not final: setDataSource appends the video type once, so logs from separate player instances
     * can be told apart.
     */
    public String TAG;
    /**
     * Milliseconds that seekTo waits before reporting completion itself when the player never
     * sends info 10100.
     */
    private static final int NOTIFY_ACCURATE_SEEK_COMPLETE_TIMEOUT_TIME = 6000;

    /**
     * A fresh UUID from each play(); online results and first-frame reports are only acted on when
     * they carry this id, so replies from an earlier play() are dropped.
     */
    private String mCurrentRequestUniqueId;
    /**
     * Guards the info-3 branch so the first-frame report and definition-switch cleanup run once
     * per view; resetARMVariables clears it.
     */
    private boolean notifyFirstIFrame;
    /**
     * Created anew by each play() and filled with request, first-frame and template data before
     * reporting.
     */
    private RecPlayReportInfo mRecPlayReportInfo;
    private EduVodRenderView mVodRenderView;
    private ARMVideoView mARMVideoView;
    private Context mApplicationContext;
    /**
     * Written by public calls and by callbacks alike; resume(), pause() and onPrepared branch on
     * it.
     */
    private PlayerState mCurrentState;
    private int mVideoHeight;
    private boolean mPrepared;
    private boolean mIsStopped;
    /**
     * Starts true and is set again by changeVideoDefinition; cleared 1000 ms after the first
     * frame, and captureImage fails while it holds.
     */
    private boolean mIsChangingVideoDefinition;

    /**
     * Accumulated by pause() and stop() as the gap from mStartPlayUnixTime, which resume() resets.
     */
    private long mTotalPlayingTime;
    private long mStartPlayUnixTime;
    private long mTotalBuffingTime;
    private long mStartBuffingUnixTime;
    /**
     * When true, the next stall-end event is not added to mTotalBuffingTime; play() and seekTo()
     * set it, so start-up and seek stalls are excluded. E.g. an initial 800 ms stall is skipped, a
     * later 300 ms stall adds 300.
     */
    private boolean mMustBuffering;

    private long mStartSeekTime;
    private boolean mNotifyVideoPrepared;
    /**
     * Image overlay laid over the render view holding a snapshot of the last frame during pause
     * and definition switches.
     */
    private CaptureImageView mCaptureImage;

    protected int mAspectRatio;

    /**
     * Timeout fallback posted by seekTo; it passes null as the player to the seek listener.
     * Removing it by reference cancels every pending copy.
     */
    private Runnable mNotifySeekComplete = new Runnable() {
        @Override
        public void run() {
            mOnSeekCompleteListener.onSeekComplete(null);
        }
    };
    /**
     * Called locally each time a source path is handed to the view: sets Preparing at once, while
     * the onPreparing notification is posted to the main handler.
     */
    private OnVideoPreparingListener mOnPreparingListener = new OnVideoPreparingListener() {
        @Override
        public void onVideoPreparing(BaseVodPlayer mp) {
            mCurrentState = PlayerState.State_Preparing;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayerListeners.onPreparing();
                }
            });

            EduLog.d(TAG, "state change to " + "State_Preparing");
        }
    };

    /**
     * 准备好了
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        // Also invoked by hand from onInfo on stall end and on first frame. It marks the player
        // prepared, then starts playback through resume() unless the user paused in between.
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            EduLog.d(TAG, "onVideoPrepared(), currentState:%s", mCurrentState);
            mNotifyVideoPrepared = true;
            mPrepared = true;

            // A pause during preparation wins: mPrepared stays true, so a later resume() can start
            // the view.
            if (mCurrentState == PlayerState.State_Paused) {
                EduLog.d(TAG, "目前处于暂停状态, 不能继续播放.");
                return;
            }
            resume();
        }
    };

    /**
     * 播放完成
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        // mPrepared is cleared so a following play() is not refused by its prepared check.
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            mCurrentState = PlayerState.State_Finished;
            mPrepared = false;

            EduLog.d(TAG, "state change to " + "State_Finished");
            mPlayerListeners.onFinished();
        }
    };

    /**
     * Seek完成
     */
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        // Cost is measured from mStartSeekTime, which both seekTo() and resume() set, so a timeout
        // delivery reports about 6000 ms.
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            EduLog.d(TAG, "accurate seekTo complete");
            // If the timeout fired and 10100 also arrives later, this runs twice and listeners see
            // two completions.
            long costTime = System.currentTimeMillis() - mStartSeekTime;
            IDataReportListener listener = VodDataReporter.getInstance().getDataReportListener();
            if (listener != null) {
                listener.onSeekCostTime(mDataSource, costTime);
            }

            mPlayerListeners.onSeekComplete();
        }
    };

    /**
     * Registered on the view instead of mOnSeekCompleteListener; real completion reporting goes
     * through info 10100 or the timeout.
     */
    private IMediaPlayer.OnSeekCompleteListener mJustLogSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            EduLog.d(TAG, "seekTo complete");
        }
    };

    /**
     * 缓冲进度改变
     */
    IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        // Buffer percentage is ignored.
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

        }
    };
    /**
     * 视频尺寸变化
     */
    IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        // Only the width and height are stored; sarNum and sarDen are just logged.
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int
                sarNum, int sarDen) {
            EduLog.d(TAG, "videoSizeChanged, width:%d, height:%d, sarNum:%d, sarDen:%d",
                    width, height, sarNum, sarDen);

            // Both setters drop the value when no view exists.
            setVideoWidth(width);
            setVideoHeight(height);
        }
    };

    /**
     * 播放状态信息
     */
    IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        // Always returns true for every code, including ones it does not handle.
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            EduLog.d(TAG, "onInfo, what:%d, extra:%d", what, extra);
            // Info 701 moves the player to Loading and starts the stall timer; 702 closes it.
            if (what == 701) { // 开始缓冲
                mStartBuffingUnixTime = System.currentTimeMillis();

                mCurrentState = PlayerState.State_Loading;
                mPlayerListeners.onLoading();

            } else if (what == 702) { // 缓冲结束
                // The start mark is moved to now, so a second 702 without a 701 would only count
                // the time since the previous end.
                long currentTime = System.currentTimeMillis();
                long bufferingTime = currentTime - mStartBuffingUnixTime;
                mStartBuffingUnixTime = currentTime;

                // After handling the stall time, the prepared handler is run so that playback
                // resumes once the stall ends, unless paused.
                if (mMustBuffering) {
                    mMustBuffering = false;
                } else {
                    mTotalBuffingTime += bufferingTime;
                }

                // 模拟onVideoPrepared的行为
                mOnPreparedListener.onPrepared(iMediaPlayer);

                EduLog.i(TAG, "PLAY_EVT_PLAY_LOADING_END, bufferingTime:%s", bufferingTime);
            } else if (what == 3) { // 首帧渲染
                // Info 3 is handled once per view: reports first-frame cost, schedules the end of
                // the definition-switch state and, if no stall-end event has marked the player
                // prepared yet, runs the prepared handler.
                if (!notifyFirstIFrame) {
                    notifyFirstIFrame = true;
                    firstFrameTimeCostReport();
                    EduLog.i(TAG, "PLAY_EVT_RCV_FIRST_I_FRAME");

                    // The 1000 ms delay keeps captureImage refusing snapshots just after the new
                    // stream's first frame.
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 首帧后延迟结束清晰度切换状态
                            mIsChangingVideoDefinition = false;
                        }

                    }, 1000);
                    // onPrepared sets mNotifyVideoPrepared to true and the next line sets it back
                    // to false, so after this branch the flag reads false.
                    if (!mNotifyVideoPrepared) {
                        EduLog.i(TAG, "未产生BEGIN事件, 在FIRST_I_FRAME中通知取消loading动画");
                        // 模拟onVideoPrepared的行为
                        mOnPreparedListener.onPrepared(iMediaPlayer);
                        mNotifyVideoPrepared = false;
                    }
                }
            } else if (what == 10100) { // 精确seek完成
                EduLog.i(TAG, "MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE");
                // The real completion cancels the timeout fallback before reporting, so only one
                // notification results when 10100 arrives within 6000 ms.
                mMainHandler.removeCallbacks(mNotifySeekComplete);
                mOnSeekCompleteListener.onSeekComplete(iMediaPlayer);
            }

            return true;
        }
    };

    /**
     * 播放错误通知
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Failure state and notification go through onPlayFailed; returning false leaves
            // further error handling to the player.
            onPlayFailed(what, String.valueOf(extra));
            return false;
        }
    };

    private int mVideoWidth;
    private List<TranscodeItem> mTranscodeItemList;

    /**
     * Fans one snapshot result out to every registered capture listener; a null bitmap is reported
     * as failure to each.
     */
    private ISnapshotListener mSnapshotListener = new ISnapshotListener() {
        @Override
        public void onSnapshot(Bitmap bitmap) {
            if (bitmap == null) {
                for (OnCaptureImageListener listener : mCaptureImageListenerListeners) {
                    listener.onCaptureImageFailed("截图失败!");
                }
                return;
            }
            for (OnCaptureImageListener listener : mCaptureImageListenerListeners) {
                listener.onCaptureImageSucceed(bitmap);
            }
        }
    };
    private long mCurrentPosition;
    private int mAvoidTooBusyLogDurationCount;

    /**
     * Playing time is measured from construction; resetARMVariables later zeroes it, and resume()
     * sets the start mark again.
     */
    public ARMQCloudVodPlayer(Context context) {
        TAG = "ARMQCloudVodPlayer";
        mCurrentState = PlayerState.State_Created;
        mPrepared = false;
        mIsStopped = false;
        // Starts true, so captureImage refuses snapshots until the first frame of the first view
        // plus 1000 ms.
        mIsChangingVideoDefinition = true;

        mTotalPlayingTime = 0L;
        mStartPlayUnixTime = 0L;
        mTotalBuffingTime = 0L;
        mStartBuffingUnixTime = 0L;
        mMustBuffering = true;

        mStartSeekTime = 0L;
        mNotifyVideoPrepared = false;

        mAspectRatio = 0;
        mCurrentPosition = 0L;
        mVideoWidth = 0;
        mAvoidTooBusyLogDurationCount = 0;

        mApplicationContext = context.getApplicationContext();
        mTranscodeItemList = new ArrayList<TranscodeItem>();

        mCaptureImage = new CaptureImageView(context);
        mCaptureImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mStartPlayUnixTime = System.currentTimeMillis();
        // Decoder capability detection is initialised with the caller's context, not the
        // application context kept above.
        TPPlayerDecoderCapability.init(context);
    }

    /**
     * Skipped for picture-in-picture players and when the view, render view or overlay is missing.
     */
    private void addCaptureImage() {
        if (mVideoType == com.tencent.edu.eduvodsdk.player.IMediaPlayer.VideoType.VT_PIP) {
            return;
        }
        if (mARMVideoView == null || mVodRenderView == null || mCaptureImage == null) {
            return;
        }
        EduLog.d(TAG, "add image");
        // Any earlier overlay is detached first so addView does not receive a view that already
        // has a parent.
        removeCaptureImage();

        // Only OutOfMemoryError is caught, so a failed bitmap allocation is logged and the overlay
        // is simply not shown.
        try {
            Bitmap bitmap = mARMVideoView.snapshot();
            mCaptureImage.setImageBitmap(bitmap);
            mVodRenderView.addView(mCaptureImage);
            mCaptureImage.bringToFront();

        } catch (OutOfMemoryError error) {
            EduLog.e(TAG, "addCapture Error", error);
        }
    }

    /**
     * The view always gets the config from setARMConfig, which reads mDataSource, so a data source
     * must be set before play() reaches this point.
     */
    private ARMVideoView createARMVideoView() {
        ARMVideoView armVideoView = new ARMVideoView(mApplicationContext);
        armVideoView.setOnPreparedListener(mOnPreparedListener);
        armVideoView.setOnCompletionListener(mOnCompletionListener);
        armVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        armVideoView.setOnSeekCompleteListener(mJustLogSeekCompleteListener);
        armVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        armVideoView.setOnErrorListener(mOnErrorListener);
        armVideoView.setOnInfoListener(mOnInfoListener);
        // The proxy passes back only .sqlite URLs and HLS playlists (m3u8 at the end or before a
        // query), e.g. a path ending in .m3u8?t=1 is returned unchanged; every other URL yields
        // null, and no video is cached.
        armVideoView.setPlayProxy(new IPlayCache() {
            @Override
            public String getProxyUrl(String originUrl) {
                if (originUrl.endsWith(".sqlite")) {
                    EduLog.d(TAG, "getProxyUrl:%s", originUrl);
                    return originUrl;
                } else if (originUrl.endsWith(".m3u8") || originUrl.contains(".m3u8?")) {
                    EduLog.d(TAG, "getProxyUrl:%s", originUrl);
                    return originUrl;
                }

                return null;
            }

            @Override
            public boolean shouldCacheVideo(String videoUrl) {
                return false;
            }
        });

        setARMConfig(armVideoView);
        // Building a view clears the stopped flag, so a following online result is accepted again.
        mIsStopped = false;

        return armVideoView;
    }

    /**
     * analyzeDuration is multiplied by 1,000,000 before it reaches the config, e.g. 3 becomes
     * 3000000; the default of -1 becomes -1000000. Probe size is passed unchanged.
     */
    private ARMConfig createPlayConfig(long analyzeDuration, long probeSize) {
        ARMConfig armConfig = new ARMConfig();
        armConfig.setAnalyzeDuration(analyzeDuration * 1000000);
        armConfig.setProbeSize(probeSize);
        return armConfig;
    }

    /**
     * Reports only when a report listener exists, a view exists and the report info belongs to the
     * current play() request id.
     */
    private void firstFrameTimeCostReport() {
        IRecVideoReportListener recVideoReportListener = InternalApplication.get().getRecVideoReportListener();
        if (recVideoReportListener == null) {
            return;
        }
        if (null == mARMVideoView) {
            return;
        }
        if (mRecPlayReportInfo != null && !TextUtils.isEmpty(mRecPlayReportInfo.getCurrentRequestId()) &&
                mRecPlayReportInfo.getCurrentRequestId().equals(mCurrentRequestUniqueId)) {
            mRecPlayReportInfo.setRecvFirstFrameTime(SystemClock.uptimeMillis());
            mRecPlayReportInfo.setNativeTimeCostItem(mARMVideoView.getTimeCostItems());
            recVideoReportListener.reportCostTime(mRecPlayReportInfo.getReportStr());
        }
    }

    /**
     * Builds a single Cookie header from the term id.
     */
    private Map<String, String> getAuthHttpHeader() {
        String cookie = QCloudVodAuthInfo.getAuthHttpCookie(mDataSource.getTermId());
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", cookie);
        return headers;
    }

    /**
     * 根据当前要播放的清晰度，算出要切换的位置
     *
     * @return -1 解析失败 0 ~ N-1之间的数字
     */
    private int getIndexOfSelectDef(List<VideoDefinitionInfo> definitionInfoList, String currentDefition) {
        // Returns -1 for a null or empty list or an empty definition. If several entries match
        // case-insensitively the last one wins, since the loop keeps overwriting.
        int selectIndex = -1;
        if (definitionInfoList == null || definitionInfoList.isEmpty() || currentDefition == null ||
                TextUtils.isEmpty(currentDefition)) { // 解析出错误
            return selectIndex;
        }

        for (int i = 0; i < definitionInfoList.size(); i++) {
            if (currentDefition.equalsIgnoreCase(definitionInfoList.get(i).getDefn())) {
                selectIndex = i;
            }
        }

        return selectIndex;
    }

    /**
     * Returns null only when no transcode items are loaded; otherwise always yields a URL, falling
     * back to item 0 and downgrading the current definition when the requested one cannot be
     * mapped.
     */
    private String getSelectBitrateUrl(List<VideoDefinitionInfo> definitionInfoList, String currentDefition) {
        if (mTranscodeItemList == null || mTranscodeItemList.size() == 0) {
            EduLog.e(TAG, "mTranscodeItemList is null");
            return null;
        }

        // 根据当前要播放的清晰度，算出要切换的位置
        int selectIndex = getIndexOfSelectDef(definitionInfoList, currentDefition);
        // 根据视频信息列表的引来选择播放的url，如果越界就播放第0个码率
        String selectUrl;
        // The definition list index is used as a transcode list index, which works because
        // onVideoInfo builds both lists in the same order. E.g. "shd" missing from the list gives
        // -1, so item 0 plays and a downgrade is reported.
        if (selectIndex < 0 || selectIndex >= mTranscodeItemList.size()) {
            selectUrl = mTranscodeItemList.get(0).getUrl();
            EduLog.e(TAG, "selectIndex:%s, totalSize:%s, selectUrl:%s", selectIndex, mTranscodeItemList.size(),
                    selectUrl);

            // 触发降级接口
            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                VodDowngradeReporter.getInstance().getVodDowngradeListener()
                        .onPlayQCloudDefinitionDowngrade(selectIndex, currentDefition, mTranscodeItemList.size(),
                                mDataSource);
            }

            // 分辨率降级
            setDowngradeDefinition();
        } else { // 播放当前清晰度
            selectUrl = mTranscodeItemList.get(selectIndex).getUrl();
        }

        return selectUrl;
    }

    /**
     * Same lookup as getSelectBitrateUrl but returns the whole item, and it does not check for an
     * empty transcode list first; callers reach it only after onVideoInfo with a non-empty list.
     */
    private TranscodeItem getSelectTransCodeItem(List<VideoDefinitionInfo> definitionInfoList, String currentDefition) {
        // 根据当前要播放的清晰度，算出要切换的位置
        int selectIndex = getIndexOfSelectDef(definitionInfoList, currentDefition);
        // 根据视频信息列表的引来选择播放的url，如果越界就播放第0个码率
        String selectUrl;
        if (selectIndex < 0 || selectIndex >= mTranscodeItemList.size()) {
            selectUrl = mTranscodeItemList.get(0).getUrl();
            EduLog.e(TAG, "getSelectTransCodeItem selectIndex:%s, totalSize:%s, selectUrl:%s", selectIndex,
                    mTranscodeItemList.size(), selectUrl);

            // 触发降级接口
            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                VodDowngradeReporter.getInstance().getVodDowngradeListener()
                        .onPlayQCloudDefinitionDowngrade(selectIndex, currentDefition, mTranscodeItemList.size(),
                                mDataSource);
            }

            // 分辨率降级
            setDowngradeDefinition();

            // Returning item 0 here matches the selectUrl logged above; selectUrl itself is only
            // used for logging.
            return mTranscodeItemList.get(0);
        } else { // 播放当前清晰度
            return mTranscodeItemList.get(selectIndex);
        }
    }

    /**
     * Ranks an item by pixel area: the count of list items with strictly smaller width times
     * height. E.g. areas 1280x720, 854x480, 640x360 give 720p an index of 2. Equal areas are not
     * counted.
     */
    private int getSizeIndex(List<TranscodeItem> list, TranscodeItem item) {
        int currentSize = item.getWidth() * item.getHeight();
        int index = 0;
        for (TranscodeItem i : list) {
            int size = i.getWidth() * i.getHeight();
            if (currentSize > size) {
                index++;
            }
        }
        return index;
    }

    /**
     * Random UUID string used as the per-play request id.
     */
    private String getUniqueId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Asynchronous: the callback may arrive after stop() or a later play(), which the checks in
     * onSuccess filter out. Failures go straight to onPlayFailed.
     */
    private void getUrlAndPlayOnline() {
        final RecVideoRequest videoRequest = new RecVideoRequest();
        final String videoFileId = mDataSource.getVideoFileId();
        videoRequest.getRecVideo(mDataSource.getTermId(), videoFileId, mCurrentRequestUniqueId, new RecVideoRequest.IGetSingleRecVideoResultCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {
                //获取录播视频地址失败
                onPlayFailed(errCode, errMsg);
            }

            @Override
            public void onSuccess(RecVideoInfo videoInfo, String uniqueId) {
                // stop() sets mIsStopped, so a result that arrives after stopping does not start
                // playback.
                if (mIsStopped) { // play过程中，stop被调用，不触发play
                    EduLog.e(TAG, "在线播放, play fileId:%s, but player is stopped and should return", videoFileId);
                    return;
                }
                // The reply must carry the same unique id as the latest play(), otherwise it
                // belongs to a superseded request.
                if (TextUtils.isEmpty(mCurrentRequestUniqueId)) {
                    EduLog.e(TAG, "playWithCourse onSuccess mCurrentRequestUniqueId is empyt");
                    return;
                }
                EduLog.d(TAG, "playWithCourse onSuccess mCurrentRequestUniqueId :" + mCurrentRequestUniqueId + " uniqueId : " + uniqueId);
                if (!mCurrentRequestUniqueId.equals(uniqueId)) {
                    EduLog.e(TAG, "playWithCourse onSuccess mCurrentRequestUniqueId != unqiueId");
                    return;
                }
                // An empty item list is only logged; state stays Created and no failure is
                // reported.
                if (videoInfo.getVideoInfos().size() == 0) {
                    EduLog.e(TAG, "playWithCourse onSuccess videoInfo.getVideoInfos().size() == 0");
                    return;
                }

                // Rebuilds the transcode and definition lists before the definition lookup, which
                // relies on both lists.
                onVideoInfo(videoInfo.getVideoInfos());
                TranscodeItem strSelectDef = getSelectTransCodeItem(mDefinitionInfoList, mDefinitionInfo.getDefn());

                String playUrl = strSelectDef.getUrl();
                if (TextUtils.isEmpty(playUrl)) {
                    onPlayFailed(-2001, "没有找到要播放的分辨率");
                    return;
                }

                // mRecPlayReportInfo was created by the same play() that set the matching request
                // id.
                mRecPlayReportInfo.setReqTimeCostItem(videoRequest.getTimeCostItems());
                mRecPlayReportInfo.setFileId(videoFileId);
                mRecPlayReportInfo.setTemplateId(strSelectDef.getDefinition());
                EduLog.d(TAG, "在线播放, play fileId:%s url:%s", videoFileId, playUrl);

                // Speed and looping are re-applied since the view was newly created by play().
                mARMVideoView.setVideoPath(playUrl);
                mARMVideoView.setSpeed(mPlaySpeedRatio);
                mARMVideoView.setLooping(mLooping);
                mOnPreparingListener.onVideoPreparing(ARMQCloudVodPlayer.this);
            }
        });
    }

    /**
     * True only for a local file whose source type is TVK.
     */
    private boolean isTVKLocalFile() {
        return mDataSource.isLocalVideo() && mDataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK;
    }

    /**
     * State changes happen at once on the caller's thread; the listener is told on the main
     * handler with 0 as its first argument.
     */
    private void onPlayFailed(final int what, final String extra) {
        mCurrentState = PlayerState.State_Failed;
        mPrepared = false;

        EduLog.e(TAG, "play error, what:%s, extra:%s", what, extra);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerListeners.onFailed(0, what, extra);
            }
        });
    }

    /**
     * Sorts the items with DescentDefinitionComparator, then keeps the first item of each distinct
     * pixel area. E.g. 1280x720 and 720x1280 share 921600 pixels, so whichever sorts later is
     * dropped.
     */
    private void onVideoInfo(List<TranscodeItem> transcodeItems) {
        mTranscodeItemList.clear();
        List<TranscodeItem> tTranscodeItem = transcodeItems;
        // 按清晰度降序排列，之后去掉分辨率重复的码率
        if (tTranscodeItem != null && tTranscodeItem.size() != 0) {
            // The sort runs on a copy, so the caller's list is not reordered.
            TranscodeItem[] items = new TranscodeItem[tTranscodeItem.size()];
            tTranscodeItem.toArray(items);//给数组赋值
            Arrays.sort(items, new DescentDefinitionComparator());
            tTranscodeItem = Arrays.asList(items);
        }

        List<TranscodeItem> filterItems = new ArrayList<TranscodeItem>();
        for (int i = 0; i < tTranscodeItem.size(); i++) {
            TranscodeItem item = tTranscodeItem.get(i);
            boolean resultrepeat = false;
            for (int j = 0; j < filterItems.size(); j++) {
                // Only width times height is compared, so items differing just in bitrate or
                // orientation count as duplicates.
                if (item.getHeight() * item.getWidth() == filterItems.get(j).getWidth() * filterItems.get(j).getHeight()) {
                    resultrepeat = true;
                }
            }
            if (!resultrepeat) {
                filterItems.add(tTranscodeItem.get(i));
            }
        }

        mTranscodeItemList.addAll(filterItems);

        // 根据视频的清晰度信息列表，生成播放清晰度信息列表
        if (mTranscodeItemList.size() == 0) {
            // With no items only SD is offered; a later lookup then indexes into an empty list.
            mDefinitionInfoList = Arrays.asList(VideoDefinitionInfo.SD);
            mDefinitionInfo = VideoDefinitionInfo.SD;
            EduLog.e(TAG, "mTranscodeItemList == null or mTranscodeItemList.size() == 0");
            return;
        }

        // 如果只有一个清晰度信息
        if (mTranscodeItemList.size() == 1) {
            // One item maps to SD, so the single stream plays whatever definition was requested.
            mDefinitionInfoList = Arrays.asList(VideoDefinitionInfo.SD);
            mDefinitionInfo = VideoDefinitionInfo.SD;
            return;
        }

        // 不止一个清晰度，则需要比较着生成
        List<VideoDefinitionInfo> definitionList = new ArrayList<VideoDefinitionInfo>();
        // Each item's area rank becomes its definition, in list order; with areas of distinct size
        // ranks run 0 to n-1. Ranks of 4 or more add no entry, so five or more items give a
        // shorter definition list.
        for (TranscodeItem transcodeItem : mTranscodeItemList) {
            int index = getSizeIndex(mTranscodeItemList, transcodeItem);
            if (index == 0) {
                definitionList.add(VideoDefinitionInfo.SD);
            } else if (index == 1) {
                definitionList.add(VideoDefinitionInfo.HD);
            } else if (index == 2) {
                definitionList.add(VideoDefinitionInfo.SHD);
            } else if (index == 3) {
                definitionList.add(VideoDefinitionInfo.FHD);
            }
        }

        mDefinitionInfoList = definitionList;
    }

    /**
     * Mirrors the setup in play() but keeps the existing report info and request id, and starts at
     * the saved position with the already-authorised URL.
     */
    private void reCreatePlayerAndContinuePlay(String selectUrl, long startPosition) {
        mCurrentState = PlayerState.State_Created;
        mARMVideoView = createARMVideoView();
        mPrepared = false;
        mARMVideoView.setAspectRatio(mAspectRatio);

        // Re-attaching puts the new view into the same render view the old one occupied.
        attachView(mVodRenderView);

        // 重新设置prepare回调，持续上次变更的播放速率，重新给播放器设置startTime、播放URL
        mARMVideoView.setStartTimeMs(startPosition);
        // The start offset is set before the path, as in play(), so playback begins at the saved
        // position.
        mARMVideoView.setVideoPath(selectUrl);
        mARMVideoView.setSpeed(mPlaySpeedRatio);
        mARMVideoView.setLooping(mLooping);

        mOnPreparingListener.onVideoPreparing(ARMQCloudVodPlayer.this);

        EduLog.d(TAG, "reCreate, pos:%s, playSpeedRatio:%s looping:%s",
                startPosition, mPlaySpeedRatio, mLooping);
    }

    /**
     * Does nothing for picture-in-picture players. Removes the overlay from the render view, then
     * from any other parent it may still have.
     */
    private void removeCaptureImage() {
        if (mVideoType == com.tencent.edu.eduvodsdk.player.IMediaPlayer.VideoType.VT_PIP) {
            return;
        }
        if (mVodRenderView != null) {
            EduLog.d(TAG, "remove image");
            mVodRenderView.removeView(mCaptureImage);
        }

        if (mCaptureImage == null) {
            return;
        }
        ViewParent viewParent = mCaptureImage.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(mCaptureImage);
        }
    }

    /**
     * Speed and looping are reset to 1.0 and false here; changeVideoDefinition saves and restores
     * them around this call, while play() does not.
     */
    private void resetARMVariables() {
        mCurrentState = PlayerState.State_Created;
        mPrepared = false;
        notifyFirstIFrame = false;

        mTotalPlayingTime = 0L;
        mStartPlayUnixTime = 0L;
        mTotalBuffingTime = 0L;
        mStartBuffingUnixTime = 0L;
        mMustBuffering = true;

        mStartSeekTime = 0L;
        mNotifyVideoPrepared = false;

        mCurrentPosition = 0L;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mPlaySpeedRatio = 1.0F;
        mLooping = false;
    }

    /**
     * Clears every callback on a view about to be released so the old view no longer drives this
     * player's state.
     */
    private void resetARMViewViewListener(ARMVideoView armVideoView) {
        if (armVideoView != null) {
            armVideoView.setOnPreparedListener(null);
            armVideoView.setOnCompletionListener(null);
            armVideoView.setOnBufferingUpdateListener(null);
            armVideoView.setOnSeekCompleteListener(null);
            armVideoView.setOnVideoSizeChangedListener(null);
            armVideoView.setOnErrorListener(null);
            armVideoView.setOnInfoListener(null);
        }
    }

    /**
     * Probe settings are looked up per term and file; -1 is passed for both when none are stored.
     */
    private void setARMConfig(ARMVideoView armVideoView) {
        long analyzeDuration = -1;
        long probeSize = -1;
        ProbeFrameInfo probeFrameInfo =
                ProbeFrameCscMgr.queryProbeFrameInfo(mDataSource.getTermId(), mDataSource.getVideoFileId());
        if (probeFrameInfo != null) {
            analyzeDuration = probeFrameInfo.getAnalyzeDuration();
            probeSize = probeFrameInfo.getProbeSize();
        }

        ARMConfig armConfig = createPlayConfig(analyzeDuration, probeSize);
        IHardCodeConfigListener codeConfigListener = InternalApplication.get().getHardCodeConfigListener();
        boolean isSuppportHardCord = false;
        // Hardware decoding is enabled only when a config listener exists and reports it enabled.
        if (codeConfigListener == null) {
            isSuppportHardCord = false;
        } else {
            isSuppportHardCord = codeConfigListener.checkEnabled();
        }
        EduLog.d(TAG, "setARMConfig isSuppportHardCord :%s", isSuppportHardCord);
        armConfig.setUsingMediaCodec(isSuppportHardCord);
        armConfig.setEnableDetachedSurfaceTextureView(true);
        armVideoView.setConfig(armConfig);
    }

    /**
     * Picks a definition from the number of transcode items: 2 gives HD, 3 gives SHD, and 1, 0 or
     * 4 or more fall through to SD.
     */
    private void setDowngradeDefinition() {
        switch (mTranscodeItemList.size()) {
            default:
            case 1:
                mDefinitionInfo = VideoDefinitionInfo.SD;
                break;
            case 2:
                mDefinitionInfo = VideoDefinitionInfo.HD;
                break;
            case 3:
                mDefinitionInfo = VideoDefinitionInfo.SHD;
                break;
        }
    }

    /**
     * Ignored while no view exists, so sizes reported for a released view are not stored.
     */
    private void setVideoHeight(int height) {
        if (mARMVideoView == null) {
            return;
        }
        this.mVideoHeight = height;
    }

    private void setVideoWidth(int width) {
        if (mARMVideoView == null) {
            return;
        }
        this.mVideoWidth = width;
    }

    /**
     * Always stores the render view, even without a video view, so a later play() can attach into
     * it.
     */
    @Override
    public void attachView(EduVodRenderView view) {
        EduLog.d(TAG, "attachView():%s", view);

        if (view == null) {
            return;
        }

        mVodRenderView = view;
        if (mARMVideoView == null) {
            EduLog.d(TAG, "mARMVideoView == null");
            return;
        }

        // Moves the video view out of any other parent before setContentView; re-attaching to its
        // current parent does nothing.
        ViewParent parent = mARMVideoView.getParent();
        if (parent instanceof ViewGroup) {
            if (view == parent) {
                EduLog.d(TAG, "attach same view");
                return;
            }

            EduLog.d(TAG, "remove current view");
            ((ViewGroup) parent).removeView(mARMVideoView);
        }
        EduLog.d(TAG, "attach videoview");
        view.setContentView(mARMVideoView);
    }

    /**
     * The snapshot result goes to mSnapshotListener; during a definition switch failure is
     * reported immediately instead.
     */
    @Override
    public void captureImage() {
        if (mARMVideoView == null) {
            return;
        }

        // 正在切换清晰度时, 截取的图片不准确
        if (mIsChangingVideoDefinition) {
            EduLog.e(TAG, "captureImage:%s", mIsChangingVideoDefinition);
            mSnapshotListener.onSnapshot(null);
            return;
        }

        mARMVideoView.snapshot(mSnapshotListener);
    }

    /**
     * Runs only when the requested definition differs from the current one. The old view's
     * position is read first, since the view is released before the new one is built.
     */
    @Override
    public void changeVideoDefinition(String defn) {
        // 切换视频清晰度
        if (mDefinitionInfo != null && !TextUtils.equals(mDefinitionInfo.getDefn(), defn)) {
            if (mARMVideoView == null) {
                EduLog.e(TAG, "changeVideoDefinition but arm view is null");
                return;
            }

            // If the lookup below falls back to item 0, that stream restarts at this position
            // under the downgraded definition.
            long currentPlayPostion = mARMVideoView.getCurrentPosition();

            VideoDefinitionInfo lastDefinitionInfo = mDefinitionInfo;
            mDefinitionInfo = VideoDefinitionInfo.getVideoDefinitionFrom(defn);
            String selectUrl = getSelectBitrateUrl(mDefinitionInfoList, mDefinitionInfo.getDefn());
            // An empty URL restores the previous definition and leaves the current view playing.
            if (TextUtils.isEmpty(selectUrl)) {
                mDefinitionInfo = lastDefinitionInfo;
                return;
            }

            // Set before the snapshot so captureImage refuses snapshots until 1000 ms after the
            // new view's first frame.
            mIsChangingVideoDefinition = true;
            addCaptureImage();

            // Authorisation is added only on this path; URLs from the online request are played as
            // returned.
            selectUrl = QCloudVodAuthInfo.getTokenUrl(selectUrl, mDataSource.getTermId());

            // 重新创建播放器，当前播放器必须重置所有参数，同时保持原先的播放速率
            resetARMViewViewListener(mARMVideoView);
            // Speed and looping survive the reset only because they are saved here and written
            // back after it.
            float lastPlaySpeedRatio = mPlaySpeedRatio;
            boolean lastLoop = mLooping;

            resetARMVariables();

            mPlaySpeedRatio = lastPlaySpeedRatio;
            mLooping = lastLoop;

            // 释放原先的画面，避免同时播放两个画面
            mARMVideoView.release(true);

            // 销毁原来的播放器
            mARMVideoView = null;

            // The new view starts at the position captured before the old one was released.
            reCreatePlayerAndContinuePlay(selectUrl, currentPlayPostion);

            EduLog.i(TAG, "change def to %s", defn);
        }
    }

    /**
     * Only forgets the render view; the video view stays in its current parent.
     */
    @Override
    public void detachView() {
        EduLog.d(TAG, "detachView()");
        mVodRenderView = null;
    }

    @Override
    public long getBufferingSpeed() {
        if (mARMVideoView != null) {
            return  mARMVideoView.getBufferingSpeed();
        } else {
            return 0;
        }
    }

    /**
     * A result of 0 or less from the view returns the last positive position, so a new view
     * reporting 0 does not make progress jump back to the start.
     */
    @Override
    public long getCurrentPosition() {
        if (mARMVideoView == null) {
            return 0;
        }

        long currentPosition = mARMVideoView.getCurrentPosition();
        // 返回0时沿用上次记录的位置
        if (currentPosition > 0) {
            mCurrentPosition = currentPosition;
        }
        return mCurrentPosition;
    }

    @Override
    public SingleVodDataSource getDataSource() {
        return mDataSource;
    }

    @Override
    public View getDrawingView() {
        return mVodRenderView;
    }

    @Override
    public long getDuration() {
        if (mARMVideoView == null) {
            return 0;
        }

        long currentPosition = mARMVideoView.getCurrentPosition();
        long duration = mARMVideoView.getDuration();

        // The counter throttles logging to every fifth call; the position read above is only used
        // in that log.
        if (++mAvoidTooBusyLogDurationCount % 5 == 0) {
            EduLog.d(TAG, "progress:%s, getDuration:%s ", currentPosition, duration);
        }
        return duration;
    }

    /**
     * Returns false when no view exists.
     */
    @Override
    public boolean getMute() {
        if (mARMVideoView == null) {
            return false;
        }
        EduLog.i(TAG, "mARMVideoView getMute suc: " + mARMVideoView.getMute());
        return mARMVideoView.getMute();
    }

    /**
     * Null until a data source is set; afterwards the list from setDataSource or onVideoInfo.
     */
    @Override
    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        if (mDataSource != null) {
            return mDefinitionInfoList;
        }
        return null;
    }

    @Override
    public float getPlaySpeedRatio() {
        return mPlaySpeedRatio;
    }

    @Override
    public PlayerState getPlayState() {
        return mCurrentState;
    }

    @Override
    public VideoDefinitionInfo getPlayingDefinition() {
        return mDefinitionInfo;
    }

    /**
     * Zero without a view; otherwise the last size the view reported, or zero after a reset.
     */
    @Override
    public int getVideoHeight() {
        if (mARMVideoView == null) {
            return 0;
        }
        return mVideoHeight;
    }

    @Override
    public int getVideoWidth() {
        if (mARMVideoView == null) {
            return 0;
        }
        return mVideoWidth;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    /**
     * Requires a data source; it is read without a null check.
     */
    @Override
    public boolean isPlayLocal() {
        return mDataSource.isLocalVideo();
    }

    @Override
    public boolean isPlaying() {
        if (mARMVideoView == null) {
            return false;
        }
        return mARMVideoView.isPlaying();
    }

    /**
     * Does nothing when already paused or without a view; otherwise adds the elapsed play time,
     * shows the overlay, pauses and notifies directly on the caller's thread.
     */
    @Override
    public void pause() {
        EduLog.d(TAG, "Req视频pause," + mCurrentState);
        if (mCurrentState == PlayerState.State_Paused) {
            return;
        }

        if (mARMVideoView == null) {
            EduLog.e(TAG, "pause but arm view is null");
            return;
        }

        long currentTime = System.currentTimeMillis();
        long singlePlayingTime = currentTime - mStartPlayUnixTime;
        mStartPlayUnixTime = currentTime;

        EduLog.i(TAG, "pause, singlePlayingTime:%s", singlePlayingTime);
        mTotalPlayingTime += singlePlayingTime;
        // The overlay is added before pausing, so the snapshot is taken from the frame on screen
        // at this moment.
        addCaptureImage();
        mARMVideoView.pause();
        mCurrentState = PlayerState.State_Paused;

        mPlayerListeners.onPaused();
    }

    /**
     * Refuses to restart an existing view that has no data source, is playing or is already
     * prepared; otherwise discards any previous view and starts a new load from startPosition.
     */
    @Override
    public void play(long startPosition) {
        EduLog.d(TAG, "Req视频play," + mCurrentState);
        if (mARMVideoView != null && (mDataSource == null || mARMVideoView.isPlaying() || mPrepared)) {
            EduLog.i(TAG, "start play, but return, dataSource:%s, isPlaying:%s, mPrepared:%s", mDataSource, mARMVideoView.isPlaying(), mPrepared);
            return;
        }

        // 释放旧的播放器
        if (mARMVideoView != null) {
            // An old view is fully dismantled: overlay removed, callbacks cleared, counters reset
            // and the view released before a new one replaces it.
            removeCaptureImage();
            resetARMViewViewListener(mARMVideoView);
            resetARMVariables();
            mARMVideoView.release(true);
        }

        // createARMVideoView reads mDataSource, so without a view and without a data source this
        // call fails.
        mARMVideoView = createARMVideoView();
        mARMVideoView.setAspectRatio(mAspectRatio);
        // Attaches only when a render view was set earlier; otherwise attachView returns and the
        // new view stays detached.
        attachView(mVodRenderView);
        // reset state to created
        mCurrentState = PlayerState.State_Created;

        // Excludes the start-up stall from the stall total.
        mMustBuffering = true;
        // reset mPrepared flag
        mPrepared = false;

        // The start offset must be set before a source path is handed to the view.
        mARMVideoView.setStartTimeMs(startPosition);

        //用于截取录播播放的时候获取视频地址控制
        mCurrentRequestUniqueId = getUniqueId();

        //上报结构，只是为了计算时间，统计cgi和播放上报使用
        mRecPlayReportInfo = new RecPlayReportInfo();
        // Uptime clock is used here while the stall and play counters use wall-clock time; only
        // values from the same clock are compared.
        mRecPlayReportInfo.setPlayStartTime(SystemClock.uptimeMillis());
        mRecPlayReportInfo.setCurrentRequestId(mCurrentRequestUniqueId);

        // Course products with a direct path play it at once and skip definitions, local files and
        // the online request.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.COURSE) {
            String directPlayPath = mDataSource.getDirectPlayPath();
            if (!TextUtils.isEmpty(directPlayPath)) {
                EduLog.i(TAG, "视频playVideoType:%s, mp4Path:%s speedRatio:%s loop:%s",
                        getVideoType(), directPlayPath, mPlaySpeedRatio,
                        mLooping);
                mARMVideoView.setVideoPath(directPlayPath);
                mARMVideoView.setSpeed(mPlaySpeedRatio);
                mARMVideoView.setLooping(mLooping);
                // Each source branch ends with the preparing notification once the view has its
                // path.
                mOnPreparingListener.onVideoPreparing(ARMQCloudVodPlayer.this);
                return;
            }
        }

        //本地播放和文件ID播放
        String videoFileId = mDataSource.getVideoFileId();
        // Requires mDefinitionInfo, which setDataSource assigns.
        EduLog.i(TAG, "视频playVideoType:%s, definition:%s, fileId:%s",
                getVideoType(), mDefinitionInfo.getDefn(), videoFileId);

        if (isTVKLocalFile()) { // 本地播放TVK文件特殊处理
            final String localPath = mDataSource.getLocalVideoPath();
            EduLog.d(TAG, "本地播放TVK, play fileId: %s, localPath: %s", videoFileId, localPath);
            if (!TextUtils.isEmpty(localPath)) {
                // An empty result means no playable files were found, which fails with -2501.
                String[] mp4Path = TVKHelper.getTVKMp4Path(localPath);
                if (mp4Path.length == 0) { // 本地文件不存在
                    onPlayFailed(-2501, "要播放的腾讯视频文件不存在");
                    EduLog.d(TAG, "本地播放TVK, 无法找到腾讯视频文件, 传入路径:%s", localPath);
                } else {
                    // TVK files are set as a list of URIs; looping is not applied on this branch.
                    mARMVideoView.setVideoURIS(mp4Path);
                    mARMVideoView.setSpeed(mPlaySpeedRatio);
                    mOnPreparingListener.onVideoPreparing(ARMQCloudVodPlayer.this);
                }
            } else {
                onPlayFailed(-2501, "要播放的腾讯视频文件不存在");
                EduLog.d(TAG, "本地播放TVK, 传入路径为null");
            }
            return;
        } else if (!mDataSource.isLocalVideo()) { //在线播放
            // The online path returns at once; playback starts later from the request callback.
            getUrlAndPlayOnline();
        } else { // 本地播放普通文件
            // Local files play straight from their path; an empty path fails with -2501.
            final String localPath = mDataSource.getLocalVideoPath();
            EduLog.d(TAG, "本地播放, play fileId: %s, localPath: %s", videoFileId, localPath);
            if (!TextUtils.isEmpty(localPath)) {
                mARMVideoView.setVideoPath(localPath);
                mARMVideoView.setSpeed(mPlaySpeedRatio);
                mARMVideoView.setLooping(mLooping);
                mOnPreparingListener.onVideoPreparing(ARMQCloudVodPlayer.this);
            } else {
                onPlayFailed(-2501, "要播放文件不存在");
            }

        }
    }

    /**
     * Requires a view created by an earlier play(), since mARMVideoView is used without a null
     * check. Loads a new URL into the existing view without rebuilding it.
     */
    public void playLocal(String url) {
        if (mARMVideoView.isPlaying()) {
            return;
        }
        EduLog.i(TAG, "视频playVideoType:%s, definition:%s, fileId:%s",
                getVideoType(), mDefinitionInfo.getDefn(), mDataSource.getVideoFileId());

        // Cleared so the next prepared event starts playback again through resume().
        mPrepared = false;

        mARMVideoView.setVideoPath(url);
        mARMVideoView.setSpeed(mPlaySpeedRatio);
        mARMVideoView.setLooping(mLooping);
        mCurrentState = PlayerState.State_Created;

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerListeners.onPreparing();
            }
        });
    }

    /**
     * Stops playback and clears callbacks but keeps the view reference, so later calls still see a
     * non-null view.
     */
    @Override
    public void release() {
        if (mARMVideoView == null) {
            EduLog.e(TAG, "release but arm view is null");
            return;
        }
        EduLog.e(TAG, "release...");
        mARMVideoView.stopPlayback();
        resetARMViewViewListener(mARMVideoView);
    }

    /**
     * Starts playback only when prepared and not already playing; otherwise it does nothing.
     */
    @Override
    public void resume() {
        EduLog.d(TAG, "Req视频resume," + mCurrentState);
        if (mARMVideoView == null) {
            EduLog.e(TAG, "resume but arm view is null");
            return;
        }
        if (mCurrentState != PlayerState.State_Playing && mPrepared) {
            removeCaptureImage();
            // The play start and seek start marks share one timestamp, so a seek reported after a
            // resume is measured from the resume.
            mStartSeekTime = mStartPlayUnixTime = System.currentTimeMillis();
            mARMVideoView.start();
            mCurrentState = PlayerState.State_Playing;

            mPlayerListeners.onPlaying();
        }
    }

    /**
     * Does nothing without a view. Seek completion is reported either by info 10100 or by the 6000
     * ms timeout.
     */
    @Override
    public void seekTo(long msec) {
        if (mARMVideoView == null) {
            EduLog.e(TAG, "seekTo but arm view is null");
            return;
        }

        mStartSeekTime = System.currentTimeMillis();
        // The stall that follows a seek is excluded from the stall total.
        mMustBuffering = true;
        // msec is narrowed to int, so values above 2147483647 wrap.
        mARMVideoView.seekTo((int) msec);
        // 超时后主动通知seek完成，避免收不到accurate seek complete
        mMainHandler.postDelayed(mNotifySeekComplete, NOTIFY_ACCURATE_SEEK_COMPLETE_TIMEOUT_TIME);
    }

    /**
     * The ratio is stored so views created later by play() or a definition change receive it.
     */
    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        if (mARMVideoView != null) {
            mARMVideoView.setAspectRatio(aspectRatio);
        }
    }

    /**
     * Ignores a null source and one with neither a file id nor a direct path; otherwise resets the
     * definition choices for the new source.
     */
    @Override
    public void setDataSource(SingleVodDataSource dataSource) {

        if (dataSource == null) {
            EduLog.e(TAG, "datasouce is null!");
            return;
        }

        if (TextUtils.isEmpty(dataSource.getVideoFileId()) &&
                TextUtils.isEmpty(dataSource.getDirectPlayPath())) {
            EduLog.e(TAG, "play fileId and mp4path 为空!");
            return;
        }

        // Comparing with the base name makes the suffix apply only on the first accepted data
        // source.
        if (TAG.equals("ARMQCloudVodPlayer")) {
            TAG = TAG + "_" + getVideoType();
        }

        mDataSource = dataSource;
        // Clearing prepared lets play() pass its check on an existing view that is not playing.
        mPrepared = false;
        // 默认只支持标清，高清，超清
        mDefinitionInfoList = Arrays.asList(VideoDefinitionInfo.SD, VideoDefinitionInfo.HD, VideoDefinitionInfo.SHD);
        // Only ordinary video players take the definition from the data source; other video types
        // always start at SD.
        mDefinitionInfo = getVideoType() == com.tencent.edu.eduvodsdk.player.IMediaPlayer.VideoType.VT_VIDEO ?
                VideoDefinitionInfo.getVideoDefinitionFrom(mDataSource.getVideoDefinition()) : VideoDefinitionInfo.SD;

        EduLog.i(TAG, "setDataSource, %s", dataSource);
    }

    /**
     * Stored for later views and applied now if a view exists.
     */
    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;

        if (mARMVideoView != null) {
            mARMVideoView.setLooping(looping);
        }
    }

    /**
     * Mute is not stored, so a view created later starts with its own default.
     */
    @Override
    public void setMute(boolean mute) {
        if (mARMVideoView == null) {
            return;
        }
        EduLog.i(TAG, "mARMVideoView setMute suc: " + mute);
        mARMVideoView.setMute(mute);
    }

    /**
     * Stored for later views and applied now if a view exists.
     */
    @Override
    public void setPlaySpeedRatio(float playSpeedRatio) {
        mPlaySpeedRatio = playSpeedRatio;

        if (mARMVideoView != null) {
            mARMVideoView.setSpeed(playSpeedRatio);
        }
    }

    /**
     * Stops playback, reports the stall rate and leaves the player in Paused rather than a stopped
     * state; the view is kept.
     */
    @Override
    public void stop() {
        EduLog.d(TAG, "Req视频stop," + mCurrentState);
        if (mARMVideoView == null) {
            EduLog.e(TAG, "stop but arm view is null");
            return;
        }

        // Makes a pending online result be ignored until a new view is created.
        mIsStopped = true;

        // Play time is added even when already paused, so a stop right after a pause adds the time
        // between the two calls.
        long currentTime = System.currentTimeMillis();
        long singlePlayingTime = currentTime - mStartPlayUnixTime;
        mStartPlayUnixTime = currentTime;

        EduLog.i(TAG, "stop, singlePlayingTime:%s", singlePlayingTime);
        mTotalPlayingTime += singlePlayingTime;

        // 上报观看视频时的卡顿率
        IDataReportListener listener = VodDataReporter.getInstance().getDataReportListener();
        if (listener != null) {
            // Both totals are cumulative since the last reset and are reported on every stop.
            listener.onBufferingRate(mDataSource, mTotalPlayingTime, mTotalBuffingTime);
            EduLog.i(TAG, "onBufferingRate, playingTime:%s, bufferintTime:%s", mTotalPlayingTime, mTotalBuffingTime);
        }

        mARMVideoView.stopPlayback();
        mPrepared = false;

        // Paused state means a following resume() is ignored, because mPrepared was cleared above;
        // play() is needed to start again.
        mCurrentState = PlayerState.State_Paused;
        mPlayerListeners.onPaused();
    }

    /**
     * Callback for the moment a source has been handed to the view and loading begins.
     */
    public interface OnVideoPreparingListener {
        void onVideoPreparing(BaseVodPlayer vodMediaPlayer);
    }

    /**
     * Buffer pausing and resuming do nothing in this player.
     */
    @Override
    public void pauseBuffing() {
        // 暂无实现
    }

    @Override
    public void resumeBuffing() {
        // 暂无实现
    }

    /**
     * Scale and rotation requests are ignored.
     */
    @Override
    public void setVideoScale(int screenType, int areaType, float scale) {
        // 暂无实现
    }

    @Override
    public void setXYaxis(int degrees) {
        // 暂无实现
    }
}
