/*
 * Shows a short-lived overlay while a drag gesture changes screen brightness or music volume. A
 * gesture calls onBrightnessSlide or onVolumeSlide with a fractional delta on each move. The first
 * call captures a baseline into mBrightness or mVolume, and later calls add their delta to that
 * same baseline. hideVolumeBrightnessLayout clears both baselines and hides the overlay half a
 * second later. Both slide paths apply the new value to the window or the audio stream, redraw the
 * shared icon and StepProgressBar, and send an exposure report tagged as full or half screen.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.widget.StepProgressBar;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户控制手机亮度和音量显示的view
 */
public class VolumeBrightnessOperationView extends FrameLayout {

    private static final String TAG = "VolumeBrightnessOperationView";

    private View mVolumeBrightnessLayout;        // 提示亮度和音量大小布局
    private ImageView mOperationBg;
    private StepProgressBar mProgressBar;  // 亮度和音量进度
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * -1 marks that no baseline has been captured; the first onVolumeSlide of a gesture sets it
     * and hideVolumeBrightnessLayout resets it.
     */
    private int mVolume = -1;                // 当前声音
    /**
     * Baseline brightness in 0..1 for the current gesture; it is negative while no baseline has
     * been captured.
     */
    private float mBrightness = -1f;            // 当前亮度
    /**
     * Number of steps the progress bar shows; both slide paths scale their level into
     * 0..mMaxProgress.
     */
    private int mMaxProgress = 16;     // 最大亮度/音量等级

    public VolumeBrightnessOperationView(Context context) {
        super(context);
        init();
    }

    public VolumeBrightnessOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VolumeBrightnessOperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The maximum is read once at construction and used afterwards to scale both the gesture
        // delta and the progress step.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.layout_classroom_operation, this);
        mVolumeBrightnessLayout = view.findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) view.findViewById(R.id.operation_bg);
        mProgressBar = (StepProgressBar) (view.findViewById(R.id.progressbar));
    }

    private void report(String gesture, boolean isFullScreen) {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("gesture", gesture);
        Report.reportExposed(isFullScreen ? "gesture_fullscreen" : "gesture_halfscreen", extras, false);
    }

    /**
     * Ends a gesture: clearing the baselines makes the next slide re-read the current level.
     * Removing any pending message first restarts the 500 ms timer, so repeated calls hide the
     * overlay once, after the last call.
     */
    public void hideVolumeBrightnessLayout() {
        mVolume = -1;
        mBrightness = -1f;
        mVolumeBrightnessDismissHandler.removeMessages(0);
        mVolumeBrightnessDismissHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * It is created without an explicit Looper, so it runs on the thread that constructs the view;
     * any message hides the overlay.
     */
    private Handler mVolumeBrightnessDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
        }
    };

    /**
     * percent is a delta added to the gesture's baseline, not an absolute level. The context must
     * be an Activity, because its window attributes are read and written.
     */
    public void onBrightnessSlide(float percent, boolean isFullScreen) {
        if (mBrightness < 0) {
            mBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            // A window brightness of -1 means the window follows the system setting, so the
            // baseline comes from the system value, stored as 0..255 and scaled here; for example,
            // 128 gives about 0.50. If the read throws, the value stays -1 and the next check
            // replaces it.
            if (mBrightness == -1) {
                try {
                    // 获取屏幕亮度值
                    int brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    mBrightness = brightness * 1f / 255;
                    EduLog.i(TAG, "brightness:" + brightness);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            // Any non-positive baseline falls back to half brightness.
            if (mBrightness <= 0) {
                mBrightness = 0.5f;
            }

            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
        }
        WindowManager.LayoutParams lpa = ((Activity) getContext()).getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        // The sum is clamped to 0.01..1.0 so the window never goes fully dark; for example,
        // baseline 0.5 plus 0.7 gives 1.2, which is stored as 1.0.
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        ((Activity) getContext()).getWindow().setAttributes(lpa);
        SettingUtil.setScreenBrightness(lpa.screenBrightness);
        // Truncates to a whole step; for example, 0.7 * 16 = 11.2 shows step 11.
        int step = (int) (lpa.screenBrightness * mMaxProgress);

        mProgressBar.update(step, mMaxProgress);
        mOperationBg.setImageResource(R.drawable.bri_high);
        // The icon view is shared with the volume path, so its top margin is set again on every
        // call.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mOperationBg.getLayoutParams();
        lp.topMargin = PixelUtil.dp2px(23);
        mOperationBg.setLayoutParams(lp);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        report("brightness", isFullScreen);
    }

    public void onVolumeSlide(float percent, boolean isFullScreen) {
        if (mVolume == -1) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
        }

        // The delta is scaled by the maximum volume and truncated toward zero. With a maximum of
        // 15, percent 0.3 gives 4, and any percent smaller in size than 1/15 gives 0, which leaves
        // the volume at the baseline.
        int index = (int) (percent * mMaxVolume);
        int curVolume = mVolume + index;
        LogUtils.d(TAG, "onVolumeSlide:mVolume:%d, curVolume:%d, mMaxVolume:%d", mVolume, curVolume, mMaxVolume);

        // For example, baseline 13 plus 4 gives 17, which is clamped to 15.
        if (curVolume > mMaxVolume) {
            curVolume = mMaxVolume;
        } else if (curVolume < 0) {
            curVolume = 0;
        }

        // Flags of 0 change the music stream without showing the system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);

        int step = 0;
        // The guard avoids dividing by a zero maximum; for example, 11 of 15 gives 11/15 * 16 =
        // 11.7, shown as step 11.
        if (mMaxVolume > 0) {
            step = (int) (((float) curVolume / (float) mMaxVolume) * mMaxProgress);
        }

        mProgressBar.update(step, mMaxProgress);
        mOperationBg.setImageResource(curVolume == 0 ? R.drawable.vol_none:R.drawable.vol_high);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mOperationBg.getLayoutParams();
        lp.topMargin = PixelUtil.dp2px(32);
        mOperationBg.setLayoutParams(lp);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        report("volume", isFullScreen);
    }
}
