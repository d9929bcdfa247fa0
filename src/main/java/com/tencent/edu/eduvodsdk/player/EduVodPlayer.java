/*
 * Drives one main player and an optional picture-in-picture player built from a single
 * EduVodDataSource, forwarding control calls to both and most queries to the main one.
 * setVodDataSource creates the players, attachView and attachPipView bind them to views, and play
 * starts them, each step also recording its argument in mVodDowngradeData. When the main player
 * reports a failure for a non-local source with downgrade enabled, its listener bucket releases
 * both players, swaps the source's file ids for its downgrade ids and replays the recorded setup
 * once. State and capture listeners are held here, so they carry over to replacement players.
 */
package com.tencent.edu.eduvodsdk.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.R;
import com.tencent.edu.eduvodsdk.player.arm.ARMQCloudVodPlayer;
import com.tencent.edu.eduvodsdk.player.datasource.DataSourceUtils;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类用来管理主播放器和画中画播放器，并封装一些播放逻辑，
 * 包括在线播放失败时降级为未加密文件重新播放。
 **/
public class EduVodPlayer {

    private static final String TAG = "EduVodPlayer";

    /**
     * Parallel to mDefinitionName: entry i is the display string for name i, so both arrays must
     * keep the same order and length.
     */
    private static final int[] mDefinitionRes = {
            R.string.msd, R.string.sd, R.string.hd, R.string.mp4, R.string.hd540P, R.string.shd,
            R.string.fhd
    };

    private static final String[] mDefinitionName = {
            "msd", "sd", "hd", "mp4", "hd540P", "shd", "fhd"
    };

    private BaseVodPlayer mMainPlayer;// 主视频播放器

    private BaseVodPlayer mPipPlayer;// 用于画中画显示的播放器

    private PosSyncer mPosSyncer;// 主播放器与画中画播放器的进度同步器
    /**
     * 基础播放器上面的公共透传信息保存
     */
    private Map<String, Object> mTags = new HashMap<>();

    /**
     * 是否手动暂停
     */
    private boolean mIsManualPaused = false;

    /**
     * Set on the first downgrade attempt, even when switching ids then fails; nothing in this
     * class clears it, so an instance downgrades at most once.
     */
    private boolean mHasDowngrade = false;

    /**
     * What is needed to rebuild playback after a downgrade: the source from setVodDataSource, the
     * views from attachView and attachPipView, and the position from the last play call.
     */
    class VodDowngradeData {
        boolean mEnableDowngrade;

        EduVodDataSource mDataSource;

        EduVodRenderView mMainView;

        EduVodRenderView mPipView;

        long mStartPos;
    }

    private final VodDowngradeData mVodDowngradeData;


    private final Context mContext;

    public EduVodPlayer(Context context) {
        mContext = context.getApplicationContext();
        mVodDowngradeData = new VodDowngradeData();
    }


    /**
     * 第一路视频播放监听器
     */
    private PlayerListenerBucket mMainPlayerListeners = new PlayerListenerBucket() {

        // Rewrites the shared data source in place: returns false and leaves it unchanged when it
        // has no downgrade file id, otherwise overwrites both the main and sub file ids with the
        // downgrade ones, copying the sub id even when it is empty.
        private boolean changeDataSourceToUnencryptFile(EduVodDataSource dataSource) {
            String downgradeFileId = dataSource.getVodDowngradeFileId();
            if (TextUtils.isEmpty(downgradeFileId)) {
                return false;
            }
            String downgradeSubFileId = dataSource.getVodDowngradeSubFileId();
            dataSource.setVideoFileId(downgradeFileId);
            dataSource.setSubVideoFileId(downgradeSubFileId);
            return true;
        }


        private void downgradeToUnencryptFile(EduVodDataSourceType vodDataSourceType, int what, int extra, String msg) {
            // 先销毁之前的Player
            EduVodPlayer.this.release();

            EduLog.d(EduVodPlayer.TAG, "play qcloud online fail, try tvk");
            // The flag is raised before the id switch, so a failed switch still uses up the one
            // allowed downgrade and later failures are forwarded unchanged.
            mHasDowngrade = true;
            if (!changeDataSourceToUnencryptFile(mVodDowngradeData.mDataSource)) {
                EduLog.d(EduVodPlayer.TAG, "change to tvk failed");
                // No downgrade id: the original failure goes to the registered listeners, although
                // both players have already been released.
                super.onFailed(what, extra, msg);
                return;
            }

            // 数据源转为了TVK的视频类型
            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                // The external downgrade listener receives the source already carrying the
                // downgrade ids, before the new players exist.
                VodDowngradeReporter.getInstance().getVodDowngradeListener().onDowngrade(
                        vodDataSourceType, what, extra, msg, mVodDowngradeData.mDataSource
                );
            }
            tryPlayUnencryptFile(mVodDowngradeData.mDataSource);
        }


        // Replays the setup on fresh player instances: initPlayer registers the same listener
        // buckets again, the saved views are rebound, and playback restarts at the position of the
        // last play call, not where the failure happened.
        private void tryPlayUnencryptFile(EduVodDataSource dataSource) {
            EduVodPlayer.this.initPlayer(dataSource);
            EduVodPlayer.this.attachView(mVodDowngradeData.mMainView);
            // If the rebuilt source yields no pip player, attachPipView only logs an error and
            // enablePosSyncer returns without creating a syncer.
            if (mVodDowngradeData.mPipView != null) {
                EduVodPlayer.this.attachPipView(mVodDowngradeData.mPipView);
                EduVodPlayer.this.enablePosSyncer();
            }
            EduVodPlayer.this.play(mVodDowngradeData.mStartPos);
        }

        @Override
        public void onFailed(int what, int extra, String msg) {
            // Only the first failure of a non-local source with downgrade enabled triggers the
            // rebuild; every other failure, including any after the downgrade, goes straight to
            // the registered listeners through super.onFailed.
            if (mVodDowngradeData.mEnableDowngrade && !mVodDowngradeData.mDataSource.isLocalVideo()) {
                if (!EduVodPlayer.this.hasDowngrade()) {
                    downgradeToUnencryptFile(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud, what, extra, msg);
                } else {
                    super.onFailed(what, extra, msg);
                }
            } else {
                super.onFailed(what, extra, msg);
            }
        }

        @Override
        public void onPlaying() {
            super.onPlaying();
        }
    };

    /**
     * Kept here so initPlayer can add them to each newly created main player, including the one
     * built during a downgrade.
     */
    private List<OnCaptureImageListener> mOnCaptureImageListener = new ArrayList<>();

    /**
     * 第二路视频播放监听器
     */
    private PlayerListenerBucket mPipPlayerListeners = new PlayerListenerBucket() {
        @Override
        public void onPlaying() {
            super.onPlaying();
        }
    };

    /**
     * Replaces both players for ARMQCloud and TVK sources, both backed by ARMQCloudVodPlayer; for
     * any other type the fields keep their previous values. For these two types mPipPlayer is
     * reset to null and recreated only when the source has a sub video file id or a sub local
     * video path.
     */
    private void initPlayer(EduVodDataSource dataSource) {
        if (dataSource == null) {
            return;
        }
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud
                || dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
            mMainPlayer = new ARMQCloudVodPlayer(mContext);
            mPipPlayer = null;
            if (!TextUtils.isEmpty(dataSource.getSubVideoFileId())
                    || !TextUtils.isEmpty(dataSource.getSubLocalVideoPath())) {
                mPipPlayer = new ARMQCloudVodPlayer(mContext);
            }
        }

        if (mMainPlayer != null) {
            mMainPlayer.addPlayerStateListener(mMainPlayerListeners);
            mMainPlayer.setVideoType(IMediaPlayer.VideoType.VT_VIDEO);
            // The same source is converted with true for the main player here and with false for
            // the pip player below.
            SingleVodDataSource singleVodDataSource = DataSourceUtils.convert(dataSource, true);
            mMainPlayer.setDataSource(singleVodDataSource);
            EduLog.d(TAG, "add first player");
            for (OnCaptureImageListener listener : mOnCaptureImageListener) {
                mMainPlayer.addCaptureImageListener(listener);
            }
        }
        if (mPipPlayer != null) {
            mPipPlayer.addPlayerStateListener(mPipPlayerListeners);
            mPipPlayer.setVideoType(IMediaPlayer.VideoType.VT_PIP);
            SingleVodDataSource singleVodDataSource = DataSourceUtils.convert(dataSource, false);
            mPipPlayer.setDataSource(singleVodDataSource);
            EduLog.d(TAG, "add second player");
        }
    }


    /**
     * 添加画中画播放状态监听器
     */
    public void addPipPlayerStateListener(IPlayerStateListener listener) {
        mPipPlayerListeners.add(listener);
    }

    /**
     * Remembered for later players, then added to the current main player directly, which throws
     * NullPointerException if no player has been created yet.
     */
    public void addPlayerCaptureImageListener(OnCaptureImageListener onCaptureImageListener) {
        mOnCaptureImageListener.add(onCaptureImageListener);
        mMainPlayer.addCaptureImageListener(onCaptureImageListener);
    }

    /**
     * 添加第一路视频播放状态监听器
     */
    public void addPlayerStateListener(IPlayerStateListener listener) {
        mMainPlayerListeners.add(listener);
    }

    /**
     * 增加专属播放器透传数据
     */
    public void addTag(String key, Object tag) {
        mTags.put(key, tag);
    }

    /**
     * 绑定画中画渲染界面
     */
    public void attachPipView(EduVodRenderView videoView) {
        // The view is recorded only when a pip player exists, so a downgrade rebuild re-attaches
        // only views that were actually bound.
        if (mPipPlayer != null) {
            mPipPlayer.attachView(videoView);
            mVodDowngradeData.mPipView = videoView;
            EduLog.d(TAG, "attach second player");
        } else {
            EduLog.e(TAG, "pip player is null");
        }
    }

    public void attachView(EduVodRenderView videoView) {
        if (mMainPlayer != null) {
            mMainPlayer.attachView(videoView);
            mVodDowngradeData.mMainView = videoView;
            EduLog.d(TAG, "attach first player");
        } else {
            EduLog.e(TAG, "first player is null");
        }
    }

    public void captureImage() {
        mMainPlayer.captureImage();
    }

    /**
     * 切换视频播放清晰度
     */
    public void changeVideoDefinition(String definition) {
        mMainPlayer.changeVideoDefinition(definition);
    }

    /**
     * 解绑主播放器和画中画播放器的渲染界面
     */
    public void detachView() {
        if (mMainPlayer != null) {
            mMainPlayer.detachView();
            EduLog.d(TAG, "first player detachView");
        }
        if (mPipPlayer != null) {
            mPipPlayer.detachView();
            EduLog.d(TAG, "second player detachView");
        }
    }

    /**
     * 设置播放失败时是否允许降级为未加密文件播放
     */
    public void enableDowngrade(boolean enable) {
        mVodDowngradeData.mEnableDowngrade = enable;
    }

    /**
     * 启动进度同步器
     */
    public void enablePosSyncer() {
        // Needs both players with data sources; otherwise no syncer is created and any earlier
        // mPosSyncer stays as it was.
        if (mMainPlayer == null || mMainPlayer.getDataSource() == null
                || mPipPlayer == null || mPipPlayer.getDataSource() == null) {
            EduLog.d(TAG, "enable PosSyncer failed, some param is null");
            return;
        }
        mPosSyncer = new PosSyncer();
        mPosSyncer.init(this);
        mPosSyncer.setIsPlayLocal(mMainPlayer.isPlayLocal());
        EduLog.d(TAG, "enable PosSyncer success");
    }

    /**
     * Like getCurrentPosition, getDuration, getPlaySpeedRatio and isPlaying, this falls back to a
     * default (0, 1.0f or false) when there is no main player; getters without that check throw
     * NullPointerException in that case.
     */
    public long getBufferingSpeed() {
        return mMainPlayer != null ? mMainPlayer.getBufferingSpeed() : 0;
    }

    public long getCurrentPosition() {
        return mMainPlayer != null ? mMainPlayer.getCurrentPosition() : 0;
    }

    /**
     * Returns the source as a downgrade may have rewritten it, so after one its file ids are the
     * downgrade ids.
     */
    public EduVodDataSource getDataSource() {
        return mVodDowngradeData.mDataSource;
    }

    /**
     * Case-insensitive lookup by index: "HD" matches "hd" at index 2 and returns the string for
     * R.string.hd; an unknown name yields "", and a null name throws NullPointerException from
     * compareToIgnoreCase.
     */
    public static String getDefinitionString(Context context, String definition) {
        for (int i = 0; i < mDefinitionName.length; i++) {
            if (mDefinitionName[i].compareToIgnoreCase(definition) == 0) {
                return context.getString(mDefinitionRes[i]);
            }
        }
        return "";
    }

    public String getDefinitionString(String definition) {
        return getDefinitionString(mContext, definition);
    }

    public long getDuration() {
        return mMainPlayer != null ? mMainPlayer.getDuration() : 0L;
    }

    public View getMainDrawingView() {
        return mMainPlayer.getDrawingView();
    }

    public IMediaPlayer getMainPlayer() {
        return mMainPlayer;
    }

    /**
     * 获得可选择的清晰度列表
     */
    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        return mMainPlayer.getOptionalDefinitionList();
    }

    public IMediaPlayer getPipPlayer() {
        return mPipPlayer;
    }

    public float getPlaySpeedRatio() {
        return mMainPlayer != null ? mMainPlayer.getPlaySpeedRatio() : 1.0f;
    }

    public PlayerState getPlayState() {
        return mMainPlayer.getPlayState();
    }

    /**
     * 获得当前播放的清晰度
     */
    public VideoDefinitionInfo getPlayingDefinition() {
        return mMainPlayer.getPlayingDefinition();
    }

    /**
     * 获取指定透传数据
     */
    public Object getTag(String key) {
        return mTags.get(key);
    }


    public int getVideoHeight() {
        return mMainPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mMainPlayer.getVideoWidth();
    }

    public boolean hasDowngrade() {
        return mHasDowngrade;
    }

    public boolean isManualPaused() {
        return mIsManualPaused;
    }

    public boolean isPlayLocal() {
        return mMainPlayer.isPlayLocal();
    }

    public boolean isPlaying() {
        return mMainPlayer != null ? mMainPlayer.isPlaying() : false;
    }

    public void pause() {
        if (mMainPlayer != null) {
            mMainPlayer.pause();
            EduLog.d(TAG, "first player pause play");
        }
        if (mPipPlayer != null) {
            mPipPlayer.pause();
            EduLog.d(TAG, "second player pause play");
        }
    }

    /**
     * 暂停缓冲
     */
    public void pauseBuffing() {
        if (mMainPlayer != null) {
            mMainPlayer.pauseBuffing();
            EduLog.d(TAG, "first player pauseBuffing");
        }
        if (mPipPlayer != null) {
            mPipPlayer.pauseBuffing();
            EduLog.d(TAG, "second player pauseBuffing");
        }
    }

    /**
     * The pip player starts first and only if it has a data source; the start position is saved
     * for a downgrade replay only when a main player exists.
     */
    public void play(long startPos) {
        if (mPipPlayer != null && mPipPlayer.getDataSource() != null) {
            mPipPlayer.play(startPos);
            EduLog.d(TAG, "second qcloud player resume play");
        }

        if (mMainPlayer != null) {
            mMainPlayer.play(startPos);
            mVodDowngradeData.mStartPos = startPos;
            EduLog.d(TAG, "first player resume play");
        }
    }

    /**
     * Players are released but the fields keep their references; the syncer is uninitialised, and
     * the downgrade path then overwrites the players through initPlayer.
     */
    public void release() {
        if (mMainPlayer != null) {
            mMainPlayer.release();
            EduLog.d(TAG, "first player release");
        }

        if (mPipPlayer != null) {
            mPipPlayer.release();
            EduLog.d(TAG, "second player release");
        }

        if (mPosSyncer != null) {
            mPosSyncer.uninit();
        }
    }


    /**
     * 移除画中画播放状态监听器
     */
    public void removePipPlayerStateListener(IPlayerStateListener listener) {
        mPipPlayerListeners.remove(listener);
    }

    public void removePlayerCaptureImageListener(OnCaptureImageListener onCaptureImageListener) {
        mOnCaptureImageListener.remove(onCaptureImageListener);
        mMainPlayer.removeCaptureImageListener(onCaptureImageListener);
    }

    /**
     * 移除第一路视频播放状态监听器
     */
    public void removePlayerStateListener(IPlayerStateListener listener) {
        mMainPlayerListeners.remove(listener);
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (mMainPlayer != null) {
            mMainPlayer.resume();
            EduLog.d(TAG, "first player resume play");
        }
        if (mPipPlayer != null) {
            mPipPlayer.resume();
            EduLog.d(TAG, "second player resume play");
        }
    }

    /**
     * 恢复缓冲
     */
    public void resumeBuffing() {
        if (mMainPlayer != null) {
            mMainPlayer.resumeBuffing();
            EduLog.d(TAG, "first player resumeBuffing");
        }
        if (mPipPlayer != null) {
            mPipPlayer.resumeBuffing();
            EduLog.d(TAG, "second player resumeBuffing");
        }
    }

    /**
     * 跳转到指定位置
     */
    public void seekTo(long msec) {
        if (mMainPlayer != null) {
            mMainPlayer.seekTo(msec);
            EduLog.d(TAG, "first player seekTo %s", msec);
        }
        if (mPipPlayer != null) {
            mPipPlayer.seekTo(msec);
            EduLog.d(TAG, "second player seekTo %s", msec);
        }
    }

    public void setAspectRatio(int aspectRatio) {
        // Applies only when the main player is an ARMQCloudVodPlayer, otherwise the call does
        // nothing; the pip player is never adjusted.
        if (mMainPlayer != null && mMainPlayer instanceof ARMQCloudVodPlayer) {
            ((ARMQCloudVodPlayer) mMainPlayer).setAspectRatio(aspectRatio);
        }
    }

    /**
     * Only stores the flag for callers; pause and resume neither read nor set it.
     */
    public void setManualPaused(boolean manualPaused) {
        mIsManualPaused = manualPaused;
    }

    /**
     * Both players receive the same ratio; with no players the call does nothing.
     */
    public void setPlaySpeedRatio(float speedRatio) {
        if (mMainPlayer != null) {
            mMainPlayer.setPlaySpeedRatio(speedRatio);
        }
        if (mPipPlayer != null) {
            mPipPlayer.setPlaySpeedRatio(speedRatio);
        }
    }


    /**
     * 缩放视频
     */
    public void setVideoScale(int centerX, int centerY, float scale) {
        mMainPlayer.setVideoScale(centerX, centerY, scale);
    }

    /**
     * 设置播放数据源并初始化播放器
     */
    public void setVodDataSource(EduVodDataSource dataSource) {
        // Storing the source first lets the failure listener rewrite and replay it after a
        // downgrade.
        mVodDowngradeData.mDataSource = dataSource;
        initPlayer(dataSource);
    }

    public void setXYaxis(int xyaxis) {
        mMainPlayer.setXYaxis(xyaxis);
    }

    public void stop() {
        // 停止
        if (mMainPlayer != null) {
            mMainPlayer.stop();
            EduLog.d(TAG, "first player stop play");
        }
        if (mPipPlayer != null) {
            mPipPlayer.stop();
            EduLog.d(TAG, "second player stop play");
        }
    }
}
