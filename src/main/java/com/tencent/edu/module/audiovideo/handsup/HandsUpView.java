/*
 * Shows a student's hand-raise status as one of three containers (queued, waiting to be called,
 * speaking), plus a hand icon that flies toward the queued icon. Each public transition leaves at
 * most one container visible, and that visibility is itself the state read by isHandUp,
 * getVisibleRect and showHandsUpWithAnimation. Taps on the containers are forwarded to an
 * IHandsUpOptListener; taps on the waiting and speaking targets also drop the view back to the
 * queued state. While speaking, a Timer thread posts a message every second to a main-looper
 * Handler, which adds 1000 ms to the shared time field and redraws the speaking duration.
 */
package com.tencent.edu.module.audiovideo.handsup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.utils.IEduListener;
import com.tencent.edutea.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 举手、发言等生命周期小方块的View
 */
class HandsUpView extends RelativeLayout{
    private static final String TAG = "HandsUpView";

    /**
     * The hand icon shrinks to half its size on both axes during the 1000 ms fly-in animation.
     */
    private static final float SCALE = 0.5f;//缩放比例
    public ImageView mIvHandsup;//举手按钮（缩放）
    public RelativeLayout mHandsup_line_rl;//排队中状态的容器
    public ImageView mIvHandsupLine;//排队中状态的举手图标
    public RelativeLayout mHandsup_wait_rl;//等待老师点名状态的容器
    private TextView mHandsup_wait_text;//等待老师点名状态的文字
    public LinearLayout mHandsup_talk_rl;//发言中状态的容器
    private ImageView mHandsup_talk_iv;//发言中状态的取消按钮
    public TextView mHhandsup_talk_time;//发言中状态的说话时间

    /**
     * 动画
     */
    private AnimationSet animationSet;
    private ScaleAnimation animation_scale;
    private TranslateAnimation animation_translate;
    /**
     * True only between the start and end callbacks of the fly-in, so setAnimationEnd can jump to
     * the queued state while the animation is still running.
     */
    private boolean isPlayingAnimation;

    /**
     * Advanced by 1000 on each timer tick on the main thread and reset to 0 only by cancelTalk and
     * cancelHandsUp, so calling showTalk again continues from the current value.
     */
    private int time;//发言时长（单位：毫秒）

    private IHandsUpOptListener mOptListener;
    private UpdateTimerTask mUpdateTimerTask;
    /**
     * Null whenever no timer runs; startUpdateTimerTask checks it for null so that it never
     * schedules a second timer.
     */
    private Timer mTimer;
    /**
     * Bound to the main looper, so ticks sent from the Timer thread touch views only on the UI
     * thread.
     */
    private Handler mUIHandler;

    /**
     * Taps are routed by view id. The queued container raises the hand through onHandsUp. The
     * waiting container and the speaking cancel icon notify the listener and then return to the
     * queued state through cancelTalk. With no listener set, a tap does nothing, not even the
     * local state change.
     */
    private final View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.handsup_line_rl:
                    if (mOptListener != null) {
                        mOptListener.onHandsUp();
                    }
                    break;
                case R.id.handsup_wait_rl:
                    if (mOptListener != null) {
                        mOptListener.onHandsUpCancel();
                        cancelTalk();
                    }
                    break;
                case R.id.handsup_talk:
                    if (mOptListener != null) {
                        mOptListener.onTalkCancel();
                        cancelTalk();
                    }
                    break;
                default:
            }
        }
    };

    public HandsUpView(Context context) {
        super(context);
        initLayout();
    }

    /**
     * 把毫秒数格式化成 "00:00:00" 格式
     *
     * @param difftimestamp 毫秒数
     * @return 格式化后的时间，负数时为 "00:00"
     */
    private String formatTime(int difftimestamp) {
        String timeStr = "00:00";
        if (difftimestamp >= 0) {
            // Example: 3725000 ms gives 3725 s, which is hour 1, min 2, second 5, shown as
            // 01:02:05. Hours are not wrapped at 24, so 100 hours or more prints three hour
            // digits.
            int seconds = difftimestamp / 1000;
            int hour = (seconds / 3600);
            int min = (seconds / 60) % 60;
            int second = seconds % 60;
            StringBuilder hb = new StringBuilder();
            StringBuilder mb = new StringBuilder();
            StringBuilder sb = new StringBuilder();
            // Each builder gets a leading 0 for a single-digit value, so every field is at least
            // two digits wide.
            if (hour < 10) {
                hb.append(0);
            }
            if (min < 10) {
                mb.append(0);
            }
            if (second < 10) {
                sb.append(0);
            }
            timeStr = String.format("%1$s:%2$s:%3$s", hb.append(hour), mb.append(min), sb.append(second));
        }
        return timeStr;
    }

    /**
     * Shrinks the hand icon to half size while sliding it, over 1000 ms, by the offset between its
     * window position and the queued icon's, both measured at the top-left corner. The listener
     * receives onComplete(0, rect) at start and onComplete(1, rect) at end. The rect is the queued
     * icon's global visible rectangle, taken before the animation runs.
     */
    private void handsUpTweenByCodeHandup(IEduListener<Rect> listener) {
        animation_scale = new ScaleAnimation(1, SCALE, 1, SCALE);
        animation_scale.setDuration(1000);

        // 获取举手按钮屏幕绝对坐标 （左上角）
        final int[] handsup = new int[2];
        mIvHandsup.getLocationInWindow(handsup);

        // 获取排队中心按钮屏幕绝对坐标 (左上角)
        int[] handsup_line = new int[2];
        mIvHandsupLine.getLocationInWindow(handsup_line);

        // Captured once here, so both callbacks report the same rectangle.
        final Rect ivHandsUpLineRect = new Rect();
        mIvHandsupLine.getGlobalVisibleRect(ivHandsUpLineRect);

        // 计算偏移值
        int diffX = handsup_line[0] - handsup[0];
        int diffY = handsup_line[1] - handsup[1];

        isPlayingAnimation = false;

        animation_translate = new TranslateAnimation(0, diffX, 0, diffY);
        animation_translate.setDuration(1000);// 设置动画持续时间

        //动画集合
        animationSet = new AnimationSet(true);

        // The set was built with true, so the scale and translate share one interpolator and
        // finish together.
        animationSet.addAnimation(animation_scale);
        animationSet.addAnimation(animation_translate);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isPlayingAnimation = true;

                listener.onComplete(0, ivHandsUpLineRect);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束
                isPlayingAnimation = false;
                // The icon is hidden at the end because the view animation does not keep its final
                // transform; the queued container shows in its place.
                mIvHandsup.setVisibility(View.INVISIBLE);
                handsupAppearToLine();

                listener.onComplete(1, ivHandsUpLineRect);
            }
        });

        mIvHandsup.startAnimation(animationSet);
    }

    /**
     * Shows only the queued container and clears the wait text, so a later switch to waiting
     * starts blank.
     */
    private void handsupAppearToLine() {
        mHandsup_line_rl.setVisibility(View.VISIBLE);
        mHandsup_wait_rl.setVisibility(View.GONE);
        mHandsup_talk_rl.setVisibility(View.GONE);
        mHandsup_wait_text.setText("");
    }

    /**
     * Inflates the layout into this view, wires the three tap targets to the shared listener and
     * creates the main-thread handler. Every view field is null until this runs, and the
     * constructor runs it.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_handsup, this);

        mIvHandsup = (ImageView)findViewById(R.id.handsup);

        mHandsup_line_rl = (RelativeLayout)findViewById(R.id.handsup_line_rl);
        mHandsup_line_rl.setOnClickListener(listener);
        mIvHandsupLine = (ImageView)findViewById(R.id.handsup_line);

        mHandsup_wait_rl = (RelativeLayout)findViewById(R.id.handsup_wait_rl);
        mHandsup_wait_rl.setOnClickListener(listener);
        mHandsup_wait_text = (TextView)findViewById(R.id.handsup_wait_text);

        mHandsup_talk_rl = (LinearLayout)findViewById(R.id.handsup_talk_rl);
        mHandsup_talk_iv = (ImageView)findViewById(R.id.handsup_talk);
        mHandsup_talk_iv.setOnClickListener(listener);
        mHhandsup_talk_time = (TextView)findViewById(R.id.handsup_talk_time);

        mUIHandler = new Handler(Looper.getMainLooper(), mTaskOperateMessageListener);
    }

    /**
     * Only what == 1000 is handled, and that is the code the timer task sends, so each tick adds
     * one second and redraws the text. Returning true marks every message as handled.
     */
    private Handler.Callback mTaskOperateMessageListener = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000: {
                    time = time + 1000;
                    mHhandsup_talk_time.setText(formatTime(time));
                    break;
                }
                default:
            }
            return true;
        }
    };

    /**
     * 开始每秒更新发言时长
     */
    private void startUpdateTimerTask() {
        if (mTimer == null) {
            mTimer = new Timer();
            mUpdateTimerTask = new UpdateTimerTask();
            // The first tick fires 500 ms after scheduling and then every 1000 ms, so the display
            // reads 00:00:01 about half a second after speaking starts.
            mTimer.scheduleAtFixedRate(mUpdateTimerTask, 500, 1000);
        }
    }

    /**
     * Hides all three containers, which makes isHandUp false, then zeroes and stops the speaking
     * timer. The hand icon's visibility is left unchanged.
     */
    public void cancelHandsUp() {
        mHandsup_line_rl.setVisibility(View.GONE);
        mHandsup_wait_rl.setVisibility(View.GONE);
        mHandsup_talk_rl.setVisibility(View.GONE);

        time = 0;
        mHhandsup_talk_time.setText(formatTime(time));

        stopUpdateTimerTask();
    }

    /**
     * Returns to the queued state rather than hiding everything, after zeroing the time display
     * and stopping the timer.
     */
    public void cancelTalk() {
        time = 0;
        mHhandsup_talk_time.setText(formatTime(time));

        handsupAppearToLine();
        stopUpdateTimerTask();
    }

    /**
     * Changes only the left and right of outRect, using each visible container's edges in parent
     * coordinates; top and bottom are untouched. Each edge becomes the larger of its current value
     * and the container's, e.g. outRect 0..100 with a visible container at 20..150 becomes
     * 20..150.
     */
    public void getVisibleRect(Rect outRect) {
        if (mHandsup_talk_rl.getVisibility() == View.VISIBLE) {
            outRect.left = outRect.left > mHandsup_talk_rl.getLeft() ? outRect.left : mHandsup_talk_rl.getLeft();
            outRect.right = outRect.right > mHandsup_talk_rl.getRight() ? outRect.right : mHandsup_talk_rl.getRight();
        }
        if (mHandsup_wait_rl.getVisibility() == View.VISIBLE) {
            outRect.left = outRect.left > mHandsup_wait_rl.getLeft() ? outRect.left : mHandsup_wait_rl.getLeft();
            outRect.right = outRect.right > mHandsup_wait_rl.getRight() ? outRect.right : mHandsup_wait_rl.getRight();
        }
        if (mHandsup_line_rl.getVisibility() == View.VISIBLE) {
            outRect.left = outRect.left > mHandsup_line_rl.getLeft() ? outRect.left : mHandsup_line_rl.getLeft();
            outRect.right = outRect.right > mHandsup_line_rl.getRight() ? outRect.right : mHandsup_line_rl.getRight();
        }
    }

    /**
     * Moves to the waiting state. The text stays empty until updateWaitNumber or showTips sets it.
     */
    public void handsUpLineToWait() {
        mHandsup_line_rl.setVisibility(View.GONE);
        mHandsup_talk_rl.setVisibility(View.GONE);

        mHandsup_wait_rl.setVisibility(View.VISIBLE);
        mHandsup_wait_text.setText("");
    }

    /**
     * Any of the three containers showing counts as raised.
     */
    public boolean isHandUp() {
        return (mHandsup_line_rl.getVisibility() == View.VISIBLE || mHandsup_wait_rl.getVisibility() == View.VISIBLE || mHandsup_talk_rl.getVisibility() == View.VISIBLE);
    }

    /**
     * Stops the timer, so its thread no longer posts ticks for this view.
     */
    public void onDestroy() {
        stopUpdateTimerTask();
    }

    /**
     * Forces the queued end state of a running fly-in without waiting for its end callback. This
     * does nothing when no animation is marked as playing, and it sends no onComplete(1) to the
     * listener.
     */
    public void setAnimationEnd() {
        if (isPlayingAnimation) {
            isPlayingAnimation = false;
            mIvHandsup.setVisibility(View.INVISIBLE);
            handsupAppearToLine();
        }
    }

    public void setOptListener(IHandsUpOptListener listaner) {
        mOptListener = listaner;
    }

    /**
     * Runs 20 ms later on the main thread, and only if no container is visible, so calling it
     * while the hand is already raised starts no second animation.
     */
    public void showHandsUpWithAnimation(final IEduListener<Rect> listener) {
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mHandsup_line_rl.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (mHandsup_wait_rl.getVisibility() == View.VISIBLE) {
                    return;
                }

                if (mHandsup_talk_rl.getVisibility() == View.VISIBLE) {
                    return;
                }
                HandsUpView.this.handsUpTweenByCodeHandup(listener);
            }
        }, 20);
    }

    /**
     * Switches to speaking and starts the timer if none is running; time is not reset here.
     */
    public void showTalk() {
        mHandsup_line_rl.setVisibility(View.GONE);
        mHandsup_wait_rl.setVisibility(View.GONE);
        mHandsup_talk_rl.setVisibility(View.VISIBLE);

        startUpdateTimerTask();
    }

    /**
     * Tips are shown only in the waiting state; in any other state the text is dropped.
     */
    public void showTips(String tips) {
        if (mHandsup_wait_rl.getVisibility() == View.VISIBLE) {
            mHandsup_wait_text.setText(tips);
        }
    }

    /**
     * 停止更新发言时长
     */
    public void stopUpdateTimerTask() {
        // Both fields are set to null so a later startUpdateTimerTask creates a fresh Timer,
        // because a cancelled Timer cannot be scheduled again.
        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Gives all three containers the same bottom margin, so they sit at the same height whichever
     * one is showing.
     */
    public void updateMarginBottom(int marginBottom) {
        updateMarginBottom(mHandsup_line_rl, marginBottom);
        updateMarginBottom(mHandsup_wait_rl, marginBottom);
        updateMarginBottom(mHandsup_talk_rl, marginBottom);
    }

    /**
     * Writes the wait text whenever any container is visible, not only while waiting. A waitNumber
     * of 0 shows the wait-for-call message; any other number, including a negative one, shows the
     * remaining count.
     */
    public void updateWaitNumber(int waitNumber) {
        if (isHandUp()) {
            if (waitNumber == 0) {
                mHandsup_wait_text.setText("等待老师点名");
            } else {
                mHandsup_wait_text.setText("还需等待" + waitNumber + "人");
            }
        }
    }

    /**
     * The cast requires each container to sit directly inside a RelativeLayout. setLayoutParams is
     * called again so the new margin takes effect in the next layout.
     */
    private void updateMarginBottom(View view, int marginBottom) {
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.bottomMargin = marginBottom;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Runs on the Timer thread and only posts what 1000 to the main handler, leaving all view work
     * to the handler callback.
     */
    private class UpdateTimerTask extends TimerTask {
        @Override
        public void run() {
            Message msg = mUIHandler.obtainMessage();
            msg.what = 1000;
            msg.sendToTarget();
        }
    }
}
