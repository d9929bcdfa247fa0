/*
 * Wraps a VodPlayerCommonView plus a "continue" mask with a countdown, both created on the first
 * setVodPlayerVisibility call. Lifecycle and listener setters check for the player and do nothing
 * before it exists, but play, showFullScreenBtn, playOnFullScreen and the mask methods need it
 * created first. The mask counts down after showContinueMaskView; reaching 100 fires the finished
 * listener, the continue button fires the next-lesson listener, and cancel stops and hides it.
 * playOnFullScreen switches the view, player and mask between a 16:9 portrait height and
 * match-parent.
 */
package com.tencent.edu.module.nextdegree;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.nextdegree.listener.ISimplePlayActionListener;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class NextVideoPlayerView extends FrameLayout {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private VodPlayerCommonView mVodPlayerCommonView;

    /**
     * Null until the player is created; it is added after the player so the FrameLayout draws it
     * on top.
     */
    private View mContinueMaskView;
    private boolean mIsFullScreen;
    /**
     * Cached portrait height; 0 means not yet computed, and the first return to portrait fills it.
     */
    private int mVodPlayerPortraitHeight;
    private TextView mCancelText;
    private TextView mNextCourseName;
    private NextCountDownProgress mNextCountDownProgress;
    private ImageView mIvContinuePlay;
    private CountDownFinishedListener mCountDownFinishedListener;
    private ClickToNextLessonListener mClickToNextLessonListener;

    public NextVideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public NextVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NextVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void showFullScreenBtn(boolean isShow) {
        mVodPlayerCommonView.showFullScreenBtn(isShow);
    }

    private void init(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Runs its body once. The player gets a pending intent that opens
     * NextDegreeSubTaskListActivity, is sized 16:9 from screen width, and the mask is added after
     * it.
     */
    private void initMediaPlayerView(Context context) {
        if (mVodPlayerCommonView == null) {
            mVodPlayerCommonView = new VodPlayerCommonView(context);
            mVodPlayerCommonView.setPendingIntent(getBackToCoursePendingIntent());
            mVodPlayerCommonView.setNextDegreeClass(true);
            // 设置返回播放器的按键到回到集合页
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                         ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) (DeviceInfo.getScreenWidth(mContext) / 1.7777778f);
            mVodPlayerCommonView.setLayoutParams(layoutParams);
            addView(mVodPlayerCommonView);

            addContinuePlayMaskView(context);
        }
    }

    public void play(MediaInfoPacket packet) {
        mVodPlayerCommonView.play(packet);
    }

    /**
     * The casts need the parent to be a LinearLayout and the mask params to be FrameLayout params.
     * Portrait height comes from the cache or from screen width, for example 720 / 1.7777778 = 405
     * px, and is then cached. Full screen sets width and height to match-parent on all three.
     */
    public void playOnFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        LinearLayout.LayoutParams PlayerLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        FrameLayout.LayoutParams vodCommonLayoutParams = (FrameLayout.LayoutParams) mVodPlayerCommonView.getLayoutParams();
        FrameLayout.LayoutParams maskLayoutParams = (FrameLayout.LayoutParams) mContinueMaskView.getLayoutParams();
        if (!isFullScreen) {
            int height = mVodPlayerPortraitHeight > 0 ? mVodPlayerPortraitHeight
                    : (int) (DeviceInfo.getScreenWidth(mContext) / 1.7777778f);
            mVodPlayerPortraitHeight = height;
            vodCommonLayoutParams.height = mVodPlayerPortraitHeight;
            PlayerLayoutParams.height = mVodPlayerPortraitHeight;
            maskLayoutParams.height = mVodPlayerPortraitHeight;
        } else {
            PlayerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            PlayerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            maskLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            maskLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            vodCommonLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            vodCommonLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(PlayerLayoutParams);
        mVodPlayerCommonView.setLayoutParams(vodCommonLayoutParams);

        // The inner player is told the mode only after its new size is set.
        mVodPlayerCommonView.switchScreenOrientation(mIsFullScreen);
    }

    /**
     * Creates the player if needed and hides the mask on every call, so a prompt left from the
     * previous lesson does not show.
     */
    public void setVodPlayerVisibility(boolean isVisiable) {
        initMediaPlayerView(mContext);
        setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        hideContinueMaskView();
    }

    public void onDestroy() {
        if (mVodPlayerCommonView != null) {
            mVodPlayerCommonView.stop();
        }
    }

    public void onPause() {
        if (mVodPlayerCommonView != null) {
            mVodPlayerCommonView.onActivityPause();
        }
    }

    public void onResume() {
        if (mVodPlayerCommonView != null) {
            mVodPlayerCommonView.onActivityResume();
        }
    }

    public void setOrientationChangeListener(IOrientationChangeListener orientationChangeListener) {
        if (mVodPlayerCommonView != null) {
            mVodPlayerCommonView.setOrientationChangeListener(orientationChangeListener);
        }
    }

    public void setPlayerActionListener(ISimplePlayActionListener actionListener) {
        if (mVodPlayerCommonView != null) {
            mVodPlayerCommonView.setPlayerActionListener(actionListener);
        }
    }

    public void showContinueMaskView(String nextLessonName) {
        mContinueMaskView.setVisibility(VISIBLE);
        setNextCourseName(nextLessonName);
        startCountDown();
    }

    public void hideContinueMaskView() {
        mContinueMaskView.setVisibility(GONE);
    }

    public void startCountDown() {
        if (null != mNextCountDownProgress) {
            mNextCountDownProgress.start();
        }
    }

    public void setClickToNextLessonListener(ClickToNextLessonListener listener) {
        mClickToNextLessonListener = listener;
    }

    /**
     * Names longer than 10 characters are cut to the first 10 plus "..." before the fixed prefix;
     * a 12-character name shows 10 characters and the dots.
     */
    public void setNextCourseName(String nextCourseName) {
        if (mNextCourseName != null) {
            if (nextCourseName.length() > 10) {
                nextCourseName = nextCourseName.substring(0, 10) + "...";
            }
            mNextCourseName.setText("即将播放：" + nextCourseName);
        }
    }

    public void setCountDownFinishedListener(CountDownFinishedListener countDownFinishedListener) {
        mCountDownFinishedListener = countDownFinishedListener;
    }

    /**
     * The mask is inflated without a parent; its RelativeLayout params are converted to
     * FrameLayout params by addView, which playOnFullScreen relies on when it casts them.
     */
    private void addContinuePlayMaskView(final Context context) {
        mContinueMaskView = mLayoutInflater.inflate(R.layout.coding_video_continue_mask_portrait, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) (DeviceInfo.getScreenWidth(context) / 1.7777778f);
        mContinueMaskView.setLayoutParams(layoutParams);

        mIvContinuePlay = (ImageView) mContinueMaskView.findViewById(R.id.ivContinuePlay);
        mCancelText = (TextView) mContinueMaskView.findViewById(R.id.tvCancel);
        // Stops the countdown before firing the listener, so it cannot also reach 100 and fire the
        // finished listener; hiding the mask is left to the listener.
        mIvContinuePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNextCountDownProgress.stop();
                mClickToNextLessonListener.onNextLesson();
            }
        });
        mCancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNextCountDownProgress.stop();
                hideContinueMaskView();
            }
        });

        mNextCountDownProgress = (NextCountDownProgress) mContinueMaskView.findViewById(R.id.nextCountDownProgress);
        mNextCountDownProgress.setProgressType(
                NextCountDownProgress.ProgressType.COUNT);
        // At progress 100 the finished listener runs first, then the countdown stops and the mask
        // hides. Both listeners must be set before the countdown starts.
        mNextCountDownProgress.setProgressListener(new NextCountDownProgress.OnProgressListener() {
            @Override
            public void onProgress(int progress) {
                EduLog.d("onProgress", String.valueOf(progress));
                if (progress == 100) {
                    mCountDownFinishedListener.countDownFinished();
                    mNextCountDownProgress.stop();
                    hideContinueMaskView();
                }
            }
        });
        mNextCourseName = (TextView) mContinueMaskView.findViewById(R.id.tvCourseName);

        addView(mContinueMaskView);
        // The mask starts hidden until showContinueMaskView.
        hideContinueMaskView();
    }


    /**
     * The intent carries the boolean extra is_bcak_to_class; FLAG_CANCEL_CURRENT replaces any
     * existing pending intent with request code 0 for the same intent.
     */
    private PendingIntent getBackToCoursePendingIntent() {
        Intent returnIntent = new Intent(mContext, NextDegreeSubTaskListActivity.class);
        returnIntent.putExtra("is_bcak_to_class", true);
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, returnIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pi;
    }

    public void stop() {
        if (mVodPlayerCommonView != null) {
            mVodPlayerCommonView.stop();
        }
    }

    /**
     * Set by the screen wrapper to move on to the next lesson once the countdown ends.
     */
    interface CountDownFinishedListener {
        void countDownFinished();
    }

    /**
     * Set by the screen wrapper for a tap on the continue button.
     */
    interface ClickToNextLessonListener {
        void onNextLesson();
    }


}
