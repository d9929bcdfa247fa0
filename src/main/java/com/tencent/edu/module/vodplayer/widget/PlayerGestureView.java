/*
 * A RelativeLayout overlay for the video player that turns drag and tap gestures from its owner
 * into volume, screen-brightness and seek changes, and shows the matching indicator, time text and
 * preview frame. During a drag the owner calls onVolumeSlide, onBrightnessSlide or onProgressSlide
 * repeatedly, then endGesture, which applies any pending seek and posts mDismissRunnable 500 ms
 * later to hide the overlays and report the gesture. The isProcessAdjusting, isVolAdjusting and
 * isBriAdjusting flags keep a seek apart from volume or brightness changes until that runnable
 * clears them. mVolume, mBrightness and mSlidePos hold per-gesture base values, with -1 meaning
 * not yet read. A display listener applies a pending seek when the display changes, and preview
 * frames come through a callback on the shared EduVodPreview instance.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.arm.player.ARMVideoFramePreview;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器手势view
 * **/
public class PlayerGestureView extends RelativeLayout {

    private static final String TAG = "edu_PlayerGestureView";

    /**
     * Each onProgressSlide call moves the target by this fixed step, whatever the size of percent,
     * so ten calls in one direction shift the position by 5,000 ms.
     */
    private static final double STEP_SCROLL_MS = 500;

    private Context mContext;

    private EduMediaPlayer mMediaPlayer;

    private int mMaxVolume;         // 系统最大音量值
    private AudioManager mAudioManager;
    private View mVolumeBrightnessLayout;
    private ImageView mOperationBg;
    private StepProgressBar mProgressBar;
    private View mPlayTimeLayout;
    private TextView mCurTime;
    private View mPreviewLayer;
    private ImageView mPreView;
    private DisplayManager.DisplayListener mDisplayListener;
    private GestureCallback mGestureCallback;
    /**
     * Set when a gesture of that kind starts and cleared only in mDismissRunnable; these flags
     * both block the other gesture kinds and pick which report is sent.
     */
    private boolean isProcessAdjusting;
    private boolean isVolAdjusting;
    private boolean isBriAdjusting;
    private boolean isFullScreen;
    private final int One_Px = 1;
    private GestureSeekListener mGestureSeekListener;

    /**
     * Scale of the volume/brightness bar: volume 7 of a maximum 15 gives (int)(7 / 15 * 16) =
     * (int)7.46 = 7.
     */
    private int mMaxProgress = 16;
    /**
     * -1 means the system volume has not been read for this gesture; endGesture resets it so the
     * next drag starts from the current volume.
     */
    private int mVolume = -1;            // 系统当前音量
    /**
     * -1 means the brightness base has not been read for this gesture; endGesture resets it.
     */
    private float mBrightness = -1.0F;   // 系统当前亮度
    /**
     * Seek target in ms built up over onProgressSlide calls; -1 means no pending seek. It is
     * consumed, and reset to -1, by endGesture or by the display listener.
     */
    private long mSlidePos = -1;
    private ProgressBar mSlideDurationProgress;

    /**
     * 手势操作结束消息延时, 进行总时长视图回收
     *
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            mVolumeBrightnessLayout.setVisibility(GONE);
            mPlayTimeLayout.setVisibility(GONE);
            setPreviewLayerVisibility(GONE);
            if (mGestureSeekListener != null) {
                mGestureSeekListener.onGestureSeekState(false);
            }
            if (isProcessAdjusting) {
                isProcessAdjusting = false;
                Map<String, String> map = new HashMap<>();
                map.put("gesture", "seek");
                Report.reportExposed("gesture_fullscreen", map, false);
            }
            if (isBriAdjusting) {
                isBriAdjusting = false;
                Map<String, String> map = new HashMap<>();
                map.put("gesture", "brightness");
                Report.reportExposed("gesture_fullscreen", map, false);
            }

            if (isVolAdjusting) {
                isVolAdjusting = false;
                Map<String, String> map = new HashMap<>();
                map.put("gesture", "volume");
                Report.reportExposed("gesture_fullscreen", map, false);
            }
        }
    };

    /**
     * Receives each new seek target during a drag and a start/stop state; stop is sent on dismiss,
     * on a display change and when the preview is hidden.
     */
    public interface GestureSeekListener {
        /**
         *
         * @param slidePosMs 毫秒
         */
        void onGestureSeeking(long slidePosMs);

        void onGestureSeekState(boolean isStart);
    }

    // 手势完成回调
    public interface GestureCallback {
        void onGestureEnd();

        /**
         * 滑动进度导致视频进度变化，可用于更新UI
         */
        void onGestureSlide();
    }

    public PlayerGestureView(Context context) {
        super(context);
        init(context);
    }

    public PlayerGestureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout must be inflated into this view before the children are looked up, and before
     * initPreView, whose frame callback writes to mPreView.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_player_gesture_view, this);

        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        mProgressBar = (StepProgressBar) findViewById(R.id.progressbar);
        mPlayTimeLayout = findViewById(R.id.timecontainer);
        mCurTime = (TextView) findViewById(R.id.curtime);
        mSlideDurationProgress = (ProgressBar) findViewById(R.id.slide_duration_progress);
        mPreView = (ImageView)findViewById(R.id.preview);
        initData(context);
        initPreView(context);
    }

    /**
     * The maximum music-stream volume is both the upper clamp and the scale factor used by
     * onVolumeSlide.
     */
    private void initData(Context context) {
        mMediaPlayer = EduMediaPlayer.getInstance();
        // 初始化系统的最大音量
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    }

    /**
     * Configures the shared EduVodPreview: a cache folder under the storage directory, 120x90
     * frames and a 20 MB cache (1024 * 1024 * 20 = 20,971,520 bytes). The frame callback hands
     * work to the UI thread because the view may only be touched there.
     */
    private void initPreView(Context context) {
        String cacheDir = FileUtils.getStorageDirectory() + "/" + "preview";
        EduVodPreview.getInstance().setCachePath(cacheDir);
        EduVodPreview.getInstance().setPreViewSize(context, 120, 90);
        EduVodPreview.getInstance().setCacheSize(1024 * 1024 * 20);
        EduVodPreview.getInstance().setFrameCallback(new ARMVideoFramePreview.Callback() {
            @Override
            public void onSuccess(final byte[] bytes) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mPreView.setVisibility(VISIBLE);
                        // BitmapFactory returns null for bytes it cannot decode, and
                        // setImageBitmap(null) then leaves the preview empty.
                        Bitmap bm= BitmapFactory.decodeByteArray(bytes,0,bytes.length);
                        mPreView.setImageBitmap(bm);
                        LogUtils.d(TAG, "show preview done %s");
                    }
                });
            }

            @Override
            public void onFailure() {
                EduLog.d(TAG, "preview onFailure");
            }
        });
        registerDisplayListener();
    }

    /**
     * Only on API 17 and later. When the display changes, for example on rotation, the overlays
     * are hidden and a seek left pending by an interrupted drag is applied after a 1 s delay, so
     * the dragged position is not lost. The seek-stop state is sent at once, not after the delay.
     */
    private void registerDisplayListener() {
        // 监听显示变化(如横竖屏切换)，恢复seek拖动位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mDisplayListener = new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {

                }

                @Override
                public void onDisplayRemoved(int displayId) {

                }

                @Override
                public void onDisplayChanged(int displayId) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mPlayTimeLayout.setVisibility(GONE);
                            if (mPreviewLayer != null) {
                                mPreviewLayer.setVisibility(GONE);
                            }
                            mVolumeBrightnessLayout.setVisibility(GONE);
                            // Same condition as in endGesture; resetting mSlidePos stops the seek
                            // from being applied a second time if endGesture also runs.
                            if (isProcessAdjusting && mMediaPlayer != null && mSlidePos >= 0) {
                                mMediaPlayer.seek((int)mSlidePos);
                                mSlidePos = -1;
                            }
                        }
                    }, 1000);
                    if (mGestureSeekListener != null) {
                        mGestureSeekListener.onGestureSeekState(false);
                    }
                }
            };
            DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            displayManager.registerDisplayListener(mDisplayListener, ThreadMgr.getInstance().getUIThreadHandler());
        }
    }

    /**
     * Registering on attach pairs with unregistering on detach, so a view that is removed and
     * added again resumes listening.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mDisplayListener != null) {
            DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            displayManager.registerDisplayListener(mDisplayListener, ThreadMgr.getInstance().getUIThreadHandler());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mDisplayListener != null) {
            DisplayManager displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            displayManager.unregisterDisplayListener(mDisplayListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Only hides the preview image when previews are disabled; showing it is left to showPreview
     * and the frame callback.
     */
    private void setPreViewVisibility() {
        if (!EduVodPreview.getInstance().isEnable()) {
            mPreView.setVisibility(GONE);
            LogUtils.i(TAG, "preview visibility gone ");
        }
    }

    /**
     * Does nothing until setPreviewLayer has supplied a layer.
     */
    private void setPreviewLayerVisibility(int visibility) {
        if (mPreviewLayer == null) {
            return;
        }

        if (isFullScreen && EduVodPreview.getInstance().isEnable()) {
            mPreviewLayer.setVisibility(visibility);
        } else {
            mPreviewLayer.setVisibility(visibility);
        }
    }
    public boolean isProcessAdjusting() {
        return isProcessAdjusting;
    }

    /**
     * Converts ms to whole seconds for the bar: 95,500 ms of 3,600,000 ms gives progress 95 of max
     * 3600. The bar is made as wide as the time text, which reports width 0 before layout, and
     * layout params are reassigned only when the width differs.
     */
    private void setSlideProgressData(long progressMs, long durationMs) {
        int max = (int)(durationMs / 1000);
        int progress = (int)(progressMs / 1000);
        if (mSlideDurationProgress.getMax() != max) {
            mSlideDurationProgress.setMax(max);
        }
        mSlideDurationProgress.setProgress(progress);
        int width = mCurTime.getWidth();
        ViewGroup.LayoutParams lps = mSlideDurationProgress.getLayoutParams();
        if (lps.width != width) {
            lps.width = width;
            mSlideDurationProgress.setLayoutParams(lps);
        }
    }

    /**
     * Callers pass seconds (newPos / 1000, or timeS), and the value is multiplied by 1,000,000, so
     * 75 becomes 75,000,000. The black background shows until the frame callback sets the decoded
     * bitmap.
     */
    private void showPreview(long progressMs) {
        if (!EduVodPreview.getInstance().isEnable()) {
            return;
        }
        mPreView.setVisibility(VISIBLE);
        mPreView.setBackgroundColor(Color.BLACK);
        long location = progressMs * 1000000L;
        LogUtils.d(TAG, "show preview start %s", location);
        EduVodPreview.getInstance().seekLoadFrame(location);
    }

    /**
     * Clears the volume and brightness bases, applies the pending seek once, and notifies the
     * owner. Removing the runnable before posting it keeps a single hide pending, due 500 ms after
     * the latest call.
     */
    public void endGesture() {
        mVolume = -1;
        mBrightness = -1.0F;
        if (isProcessAdjusting && mMediaPlayer != null && mSlidePos >= 0) {
            mMediaPlayer.seek((int)mSlidePos);
            mSlidePos = -1;
        }

        if (mGestureCallback != null) {
            mGestureCallback.onGestureEnd();
        }
        // 隐藏
        EduFramework.getUiHandler().removeCallbacks(mDismissRunnable);
        EduFramework.getUiHandler().postDelayed(mDismissRunnable, 500);
    }

    /**
     * 调节音量
     *
     * @param percent 调节比例
     */
    public void onVolumeSlide(float percent) {
        if (isProcessAdjusting) {
            return;
        }

        isVolAdjusting = true;
        if (mVolume == -1) {
            // 获取当前系统音量
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Keeps the base non-negative if the platform reports a negative volume.
            if (mVolume < 0)
                mVolume = 0;

        }

        // 计算需要调节的音量大小
        int curVolume = mVolume + (int) (percent * mMaxVolume);
        LogUtils.d(TAG, "onVolumeSlide:mVolume:%d, curVolume:%d, mMaxVolume:%d", mVolume, curVolume, mMaxVolume);
        if (curVolume > mMaxVolume)
            curVolume = mMaxVolume;
        else if (curVolume < 0) {
            curVolume = 0;
        }

        // Flag 0 sets the volume without showing the system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
        int volumeProgress = 0;
        // Avoids dividing by zero when the stream reports a maximum of 0.
        if (mMaxVolume > 0) {
            volumeProgress = (int) ((float) curVolume / mMaxVolume * mMaxProgress);
        }
        mProgressBar.update(volumeProgress, mMaxProgress);
        mOperationBg.setImageResource(curVolume == 0 ? R.drawable.vol_none : R.drawable.vol_high);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mOperationBg.getLayoutParams();
        lp.topMargin = PixelUtil.dp2px(32);
        mOperationBg.setLayoutParams(lp);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 调节亮度
     *
     * @param percent 调节比例
     */
    public void onBrightnessSlide(float percent) {
        if (isProcessAdjusting) {
            return;
        }

        isBriAdjusting = true;
        if (mBrightness < 0) {
            // 获取当前屏幕亮度
            mBrightness = ((BaseActivity)mContext).getWindow().getAttributes().screenBrightness;
            if (mBrightness == -1) {
                try {
                    mBrightness = Settings.System.getInt(mContext.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS) * 1.0f / 255;
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            } else if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
        }

        // 计算需要调节的亮度
        WindowManager.LayoutParams lpa = ((BaseActivity)mContext).getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        ((BaseActivity)mContext).getWindow().setAttributes(lpa);
        SettingUtil.setScreenBrightness(lpa.screenBrightness);

        mProgressBar.update((int) (lpa.screenBrightness * mMaxProgress), mMaxProgress);
        mOperationBg.setImageResource(R.drawable.bri_high);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mOperationBg.getLayoutParams();
        lp.topMargin = PixelUtil.dp2px(23);
        mOperationBg.setLayoutParams(lp);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
    }

    public void setGestureCallback(GestureCallback gestureCallback) {
        mGestureCallback = gestureCallback;
    }

    public void onDoubleTap(MotionEvent e) {
        // 防抖动
        if (ClickTooFastProtectUtil.isClickTooFast("PlayerGestureView", 500)) {
            LogUtils.d(TAG, "double tap too fast");
            return;
        }
        if (mMediaPlayer != null) {
            // A running player is paused and marked as paused by the user; any other state resumes
            // it and clears that mark.
            if (mMediaPlayer.getPlayerState() == PlayerState.State_Running) {
                // 手动暂停
                mMediaPlayer.setManualPaused(true);
                mMediaPlayer.pause();
                Tips.showShortToast(R.string.player_pause);
            } else {
                mMediaPlayer.setManualPaused(false);
                mMediaPlayer.resume();
            }
        }

        // The report is sent even when there is no player.
        Map<String, String> map = new HashMap<>();
        map.put("gesture", "pause");
        Report.reportExposed("gesture_fullscreen", map, false);
    }

    /**
     * 调节播放进度
     *
     * @param percent 大于等于1后退, 小于等于-1前进
     */
    public void onProgressSlide(float percent) {
        if (mMediaPlayer == null) {
            return;
        }

        if (isBriAdjusting || isVolAdjusting) {
            return;
        }

        isProcessAdjusting = true;
        mPlayTimeLayout.setVisibility(View.VISIBLE);
        long basePos = mSlidePos;
        if (basePos == -1) {
            basePos = mMediaPlayer.getPlayPos();
        }
        long duration = mMediaPlayer.getDuration();
        long newPos = basePos;
        if (percent >= 1) {
            newPos = (long)(basePos - STEP_SCROLL_MS);
            if (newPos < 0) {
                newPos = 0;
            }
        } else if (percent <= -1) {
            newPos = (long)(basePos + STEP_SCROLL_MS);
            if (newPos > duration) {
                newPos = duration;
            }
        }

        // Durations of at least one hour (3,600,000 ms) use the hour format; shorter ones use the
        // short format.
        if (duration / 3600000 > 0) {
            mCurTime.setText(DateUtil.stringOfTime(newPos / 1000L));
        } else {
            mCurTime.setText(DateUtil.StringOfTimeEx(newPos / 1000L));
        }
        setSlideProgressData(newPos, duration);
        mSlidePos = newPos;

        if (mGestureCallback != null) {
            mGestureCallback.onGestureSlide();
        }
        // Outside full screen the slide bar is shown instead of a frame preview.
        if (isFullScreen) {
            showPreview(newPos / 1000);
        } else {
            mPreView.setVisibility(GONE);
        }
        setPreviewLayerVisibility(VISIBLE);
        LogUtils.d(TAG, "progress: %s", newPos);
        // The listener gets the target in ms, then a start state, on every step.
        if (mGestureSeekListener != null) {
            mGestureSeekListener.onGestureSeeking(newPos);
            mGestureSeekListener.onGestureSeekState(true);
        }
    }

    /**
     * Forwards the scale change to the player.
     */
    public void onVideoScaleChange(int videoWidth, int videoHeight, float scale) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoScale(videoWidth, videoHeight, scale);
        }
    }

    /**
     * Until this is called, preview-layer visibility changes do nothing.
     */
    public void setPreviewLayer(View view) {
        mPreviewLayer = view;
    }

    /**
     * timeS is in seconds and goes straight to the time text and to showPreview. The seek listener
     * gets the same visible flag, so hiding the preview also ends the seek state.
     */
    public void setVideoPreviewVisible(boolean visible, long timeS) {
        if (visible) {
            mPlayTimeLayout.setVisibility(VISIBLE);
            if (mMediaPlayer.getDuration() / 3600000 > 0) {
                mCurTime.setText(DateUtil.stringOfTime(timeS));
            } else {
                mCurTime.setText(DateUtil.StringOfTimeEx(timeS));
            }
            setPreviewLayerVisibility(VISIBLE);
            showPreview(timeS);
        } else {
            mPlayTimeLayout.setVisibility(GONE);
            setPreviewLayerVisibility(GONE);
        }

        if (mGestureSeekListener != null) {
            mGestureSeekListener.onGestureSeekState(visible);
        }
    }

    public void setGestureSeekListener(GestureSeekListener listener) {
        mGestureSeekListener = listener;
    }

    /**
     * The full-screen flag decides whether onProgressSlide shows a preview frame or the slide bar.
     * In full screen the bar is hidden, and so is the preview image if previews are disabled.
     */
    public void switchScreenOrientation(boolean isFullScreen) {
        LogUtils.d(TAG, "switchScreenOrientation %s", isFullScreen);
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            mSlideDurationProgress.setVisibility(GONE);
            setPreViewVisibility();
        } else {
            mSlideDurationProgress.setVisibility(VISIBLE);
        }
    }
}
