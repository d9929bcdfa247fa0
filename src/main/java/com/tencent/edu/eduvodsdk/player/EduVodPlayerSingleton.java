/*
 * A process-wide front end for one video-on-demand player. getInstance lazily builds a single
 * instance that holds the application context. setDataSource records the source and chooses the
 * backing player by source type: TVK sources leave no current player, ARM QCloud sources reuse one
 * player that is built on first use, and other types keep whatever player was current before.
 * Almost every other method forwards to mCurrentPlayer, which already emits state events to
 * mMainPlayerListeners. Call setDataSource first, because methods without a null check, such as
 * captureImage, getPlayState and setXYaxis, throw NullPointerException while there is no player.
 */
package com.tencent.edu.eduvodsdk.player;

import android.content.Context;
import android.view.View;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.R;
import com.tencent.edu.eduvodsdk.player.arm.ARMQCloudVodPlayer;
import com.tencent.edu.eduvodsdk.player.datasource.DataSourceUtils;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduVodPlayerSingleton {

    private static final String TAG = "EduVodPlayerSingleton";
    /**
     * Parallel to mDefinitionName: index i in one array matches index i in the other, 7 entries
     * each. getDefinitionString depends on this, so reordering either array alone shows the wrong
     * label.
     */
    private static final int[] mDefinitionRes = {
            R.string.msd,
            R.string.sd,
            R.string.hd,
            R.string.mp4,
            R.string.hd540P,
            R.string.shd,
            R.string.fhd
    };
    private static final String[] mDefinitionName = {"msd", "sd", "hd", "mp4", "hd540P", "shd", "fhd"};
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile EduVodPlayerSingleton INSTANCE = null;
    /**
     * Only stored and returned through setManualPaused and isManualPaused. pause() and resume() do
     * not change it, so callers must keep it in step themselves.
     */
    private boolean mIsManualPaused = false;
    private final Context mContext;
    private BaseVodPlayer mQCloudARMPlayer;
    private BaseVodPlayer mCurrentPlayer;
    private VodDowngradeData mVodDowngradeData;
    private boolean mHasDowngrade = false;
    /**
     * Plain HashMap with no locking. Putting a duplicate key overwrites the earlier value.
     */
    private Map<String, Object> mTags = new HashMap<>();
    /**
     * Acts both as a listener list and as a listener. It is registered on the QCloud player, so
     * every listener added through addPlayerStateListener receives that player's events. These
     * overrides pass straight through to the bucket's fan-out.
     */
    private PlayerListenerBucket mMainPlayerListeners = new PlayerListenerBucket() {
        @Override
        public void onFailed(int code, int moduleCode, String info) {
            super.onFailed(code, moduleCode, info);
        }

        @Override
        public void onPlaying() {
            super.onPlaying();
        }
    };

    private EduVodPlayerSingleton(Context context) {
        // Only the application context is kept, because the singleton lives for the whole process
        // and must not pin an Activity.
        mContext = context.getApplicationContext();

        mVodDowngradeData = new VodDowngradeData();
    }

    /**
     * Picks an axis type from the aspect ratio. A ratio within 0.1 of 4:3 (1.2333 to 1.4333) gives
     * 1, anything else gives 0. For example, 640x480 gives 1.333, so the type is 1, while
     * 1920x1080 gives 1.778, so the type is 0.
     */
    private void autoAxis(IMediaPlayer videoPlayer) {
        if (videoPlayer == null) {
            EduLog.i(TAG, "autoAxis, videoPlayer is null");
            return;
        }
        int videoWidth = videoPlayer.getVideoWidth();
        int videoHeight = videoPlayer.getVideoHeight();
        // A zero size means the dimensions are not known yet. The float division would then give
        // Infinity or NaN rather than a usable ratio.
        if (videoHeight == 0 || videoWidth == 0) {
            EduLog.i(TAG, "autoAxis, video height or width was zero");
            return;
        }

        int axisType;
        float widthHeightRatio = (float) videoWidth / videoHeight;
        if (widthHeightRatio < 1.2333333f || widthHeightRatio > 1.4333334f) {
            // not close to 4:3
            axisType = 0;
        } else {
            axisType = 1;
        }
        videoPlayer.setXYaxis(axisType);
        EduLog.i(TAG, "autoAxis, videoWidth=%d, videoHeight=%d, axisType=%d", videoWidth, videoHeight, axisType);
    }

    /**
     * Locks only while INSTANCE is still null. The context argument is used on the first call
     * only; later calls ignore it.
     */
    public static EduVodPlayerSingleton getInstance(Context application) {
        if (INSTANCE == null) {
            synchronized (EduVodPlayerSingleton.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EduVodPlayerSingleton(application.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private void initPlayer(EduVodDataSource dataSource) {
        if (null == dataSource) {
            return;
        }

        // With no current player, null-checked methods become no-ops, such as pause returning
        // nothing or getDuration returning 0. Unchecked methods throw.
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
            EduLog.e(TAG, "create tvkPlayer failed, not support tvk. %s", dataSource);
            mCurrentPlayer = null;
        } else if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            // The player and its listener registration are created once, so switching between
            // QCloud sources never registers mMainPlayerListeners twice on the same player.
            if (null == mQCloudARMPlayer) {
                mQCloudARMPlayer = new ARMQCloudVodPlayer(mContext);
                mQCloudARMPlayer.addPlayerStateListener(mMainPlayerListeners);
                EduLog.d(TAG, "create qCloudPlayer");
            }

            mCurrentPlayer = mQCloudARMPlayer;
        }

        if (mCurrentPlayer != null) {
            mCurrentPlayer.setVideoType(IMediaPlayer.VideoType.VT_VIDEO);
            mCurrentPlayer.setDataSource(DataSourceUtils.convert(dataSource, true));
            EduLog.d(TAG, "setDataSource");
        }
    }

    public void addPlayerStateListener(IPlayerStateListener listener) {
        mMainPlayerListeners.add(listener);
    }

    public void addTag(String key, Object object) {
        mTags.put(key, object);
    }

    /**
     * The view is stored even when there is no player yet, so that play() can attach it later.
     */
    public void attachView(EduVodRenderView view) {
        mVodDowngradeData.mMainView = view;
        if (mCurrentPlayer != null) {
            mCurrentPlayer.attachView(view);
            EduLog.d(TAG, "attach playerType player");
        } else {
            EduLog.e(TAG, "first player is null");
        }
    }

    public void captureImage() {
        mCurrentPlayer.captureImage();
    }

    public void changeVideoDefinition(String definition) {
        mCurrentPlayer.changeVideoDefinition(definition);
    }

    /**
     * Clearing the stored view matters because play() reattaches mMainView, so a play after this
     * attaches null.
     */
    public void detachView() {
        mVodDowngradeData.mMainView = null;
        if (mCurrentPlayer != null) {
            mCurrentPlayer.detachView();
            EduLog.d(TAG, "detachView playerType player");
        }
    }

    public void enableDowngrade(boolean enable) {
        mVodDowngradeData.mEnableDowngrade = enable;
    }

    public long getBufferingSpeed() {
        long bufferingSpeed = 0;
        if (null != mCurrentPlayer) {
            bufferingSpeed = mCurrentPlayer.getBufferingSpeed();
        }
        return bufferingSpeed;
    }

    public long getCurrentPosition() {
        if (null != mCurrentPlayer) {
            return mCurrentPlayer.getCurrentPosition();
        }
        return 0;
    }

    public EduVodDataSource getDataSource() {
        return mVodDowngradeData.mDataSource;
    }

    public String getDefinitionString(String definition) {
        return getDefinitionString(mContext, definition);
    }

    public long getDuration() {
        if (null != mCurrentPlayer) {
            return mCurrentPlayer.getDuration();
        }
        return 0;
    }

    public View getMainDrawingView() {
        return mCurrentPlayer.getDrawingView();
    }

    public boolean getMute() {
        if (null != mCurrentPlayer) {
            return mCurrentPlayer.getMute();
        }
        EduLog.i(TAG, "getMute failed, first player is null. Default return false: ");
        return false;
    }

    public List<VideoDefinitionInfo> getOptionalDefinitionList() {
        return mCurrentPlayer.getOptionalDefinitionList();
    }

    public float getPlaySpeedRatio() {
        float playSpeedRatio = 1.0f;
        if (null != mCurrentPlayer) {
            playSpeedRatio = mCurrentPlayer.getPlaySpeedRatio();
        }
        return playSpeedRatio;
    }

    public PlayerState getPlayState() {
        return mCurrentPlayer.getPlayState();
    }

    public VideoDefinitionInfo getPlayingDefinition() {
        return mCurrentPlayer.getPlayingDefinition();
    }

    public Object getTag(String key) {
        return mTags.get(key);
    }

    public int getVideoHeight() {
        return mCurrentPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mCurrentPlayer.getVideoWidth();
    }

    public boolean hasDowngrade() {
        return mHasDowngrade;
    }

    public boolean isLooping() {
        if (null == mCurrentPlayer) {
            return false;
        }
        return mCurrentPlayer.isLooping();
    }

    public boolean isManualPaused() {
        return mIsManualPaused;
    }

    public boolean isPlayLocal() {
        return mCurrentPlayer.isPlayLocal();
    }

    public boolean isPlaying() {
        if (null != mCurrentPlayer) {
            return mCurrentPlayer.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (null != mCurrentPlayer) {
            mCurrentPlayer.pause();
            EduLog.d(TAG, "first player pause play");
        }
    }

    public void pauseBuffing() {
        if (null != mCurrentPlayer) {
            mCurrentPlayer.pauseBuffing();
            EduLog.d(TAG, "first player pauseBuffing");
        }
    }

    /**
     * Reattaches the stored view before starting, in case the player has changed since attachView.
     * The start position is recorded only if a player exists.
     */
    public void play(long start) {
        if (null != mCurrentPlayer) {
            mCurrentPlayer.attachView(mVodDowngradeData.mMainView);
            EduLog.d(TAG, "first player start play");
            mCurrentPlayer.play(start);
            mVodDowngradeData.mStartPos = start;
        }
    }

    public void release() {
        if (null != mCurrentPlayer) {
            mCurrentPlayer.release();
            EduLog.d(TAG, "first player release");
        }
    }

    public void removePlayerStateListener(IPlayerStateListener listener) {
        mMainPlayerListeners.remove(listener);
    }

    public void resume() {
        if (null != mCurrentPlayer) {
            mCurrentPlayer.resume();
            EduLog.d(TAG, "first player resume play");
        }
    }

    public void resumeBuffing() {
        if (null != mCurrentPlayer) {
            mCurrentPlayer.resumeBuffing();
            EduLog.d(TAG, "first player resumeBuffing");
        }
    }

    public void seekTo(long position) {
        if (null != mCurrentPlayer) {
            mCurrentPlayer.seekTo(position);
            EduLog.d(TAG, "first player seekTo %s", position);
        }
    }

    /**
     * The source is stored even when it is null. In that case initPlayer returns early and the
     * previous current player stays in place.
     */
    public void setDataSource(EduVodDataSource dataSource) {
        mVodDowngradeData.mDataSource = dataSource;
        initPlayer(dataSource);
    }

    public void setLooping(boolean looping) {
        if (null == mCurrentPlayer) {
            return;
        }
        mCurrentPlayer.setLooping(looping);
    }

    public void setManualPaused(boolean paused) {
        mIsManualPaused = paused;
    }

    public void setMute(boolean mute) {
        if (null != mCurrentPlayer) {
            mCurrentPlayer.setMute(mute);
            EduLog.i(TAG, "first player setMute: " + mute);
        }
    }

    public void setPlaySpeedRatio(float speed) {
        if (null != mCurrentPlayer) {
            mCurrentPlayer.setPlaySpeedRatio(speed);
        }
    }

    public void setVideoScale(int scaleType, int videoWidth, float scale) {
        mCurrentPlayer.setVideoScale(scaleType, videoWidth, scale);
    }

    public void setXYaxis(int xy) {
        mCurrentPlayer.setXYaxis(xy);
    }

    public void stop() {
        if (null != mCurrentPlayer) {
            mCurrentPlayer.stop();
            EduLog.d(TAG, "first player stop play");
        }
    }

    /**
     * Case-insensitive lookup, so "HD" matches "hd" at index 2 and returns R.string.hd. An unknown
     * name returns an empty string. A null def throws from compareToIgnoreCase.
     */
    public static String getDefinitionString(Context context, String def) {
        for (int i = 0; i < mDefinitionName.length; i++) {
            if (mDefinitionName[i].compareToIgnoreCase(def) == 0) {
                return context.getString(mDefinitionRes[i]);
            }
        }
        return "";
    }

    /**
     * An inner class holding the source, views, downgrade switch and last start position.
     */
    class VodDowngradeData {
        EduVodDataSource mDataSource;
        EduVodRenderView mMainView;
        EduVodRenderView mPipView;
        boolean mEnableDowngrade;
        long mStartPos;
    }
}
