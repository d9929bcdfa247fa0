// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.tencent.edu.arm.player.ARMPlayer;
import com.tencent.edu.arm.player.IMediaPlayer;
import com.tencent.edu.arm.player.ISnapshotListener;
import com.tencent.edu.arm.player.config.ARMConfig;
import com.tencent.edu.arm.player.profile.TimeCostItem;
import com.tencent.edu.arm.player.proxy.IPlayCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The video view: owns an {@link ARMPlayer} and opens each path it is given (through the play
 * proxy when that gives an address), preparing it at the start time set before. Opening is timed
 * for {@link #getTimeCostItems()}.
 */
public class ARMVideoView extends FrameLayout {
    private final ARMPlayer mPlayer = new ARMPlayer();
    private final List<TimeCostItem> mTimeCostItems = new ArrayList<>();
    private IPlayCache mPlayCache;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private long mOpenStartTime;
    private long mStartTimeMs;
    private boolean mMute;

    public ARMVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mTimeCostItems.add(new TimeCostItem("open", mOpenStartTime,
                        SystemClock.uptimeMillis() - mOpenStartTime, false));
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
            }
        });
    }

    private String proxied(String path) {
        if (mPlayCache != null) {
            String proxyUrl = mPlayCache.getProxyUrl(path);
            if (proxyUrl != null) {
                return proxyUrl;
            }
        }
        return path;
    }

    private void open(String[] paths) {
        mTimeCostItems.clear();
        mOpenStartTime = SystemClock.uptimeMillis();
        String[] sources = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            sources[i] = proxied(paths[i]);
        }
        mPlayer.stop();
        mPlayer.setDataSources(sources);
        mPlayer.setStartTimeMs(mStartTimeMs);
        mPlayer.prepareAsync();
    }

    public void setVideoPath(String path) {
        open(new String[]{path});
    }

    public void setVideoURIS(String[] paths) {
        open(paths);
    }

    public void setStartTimeMs(long startTimeMs) {
        mStartTimeMs = startTimeMs;
    }

    public void setConfig(ARMConfig config) {
        // decoding options mean nothing without a decoder
    }

    public void setPlayProxy(IPlayCache playCache) {
        mPlayCache = playCache;
    }

    public void setAspectRatio(int aspectRatio) {
        requestLayout();
    }

    public void setSpeed(float speed) {
        mPlayer.setSpeed(speed);
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean getMute() {
        return mMute;
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    public void stopPlayback() {
        mPlayer.stop();
    }

    public void release(boolean clearTargetState) {
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getBufferingSpeed() {
        return mPlayer.getBufferingSpeed();
    }

    public List<TimeCostItem> getTimeCostItems() {
        return new ArrayList<>(mTimeCostItems);
    }

    /**
     * The current frame: no frames are decoded, so a black picture of the view's size.
     */
    public Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    public void snapshot(final ISnapshotListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(snapshot());
            }
        });
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener);
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener);
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener);
    }
}
