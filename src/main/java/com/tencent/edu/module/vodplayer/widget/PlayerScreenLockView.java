/*
 * Full-screen lock toggle for the video player: each tap on the view plays a fifteen-frame lock or
 * unlock animation in its image and flips the lock state. Both animations are built lazily once
 * and then reused. The tap also posts a runnable on the shared UI-thread handler that, 550 ms
 * later, stops the animation, shows the final static frame and reports the new state to the
 * registered listener. Every tap first removes all pending runnables, so only the latest tap's
 * completion reaches the listener. A separate runnable is rescheduled 5000 ms after construction
 * and after each tap.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edutea.R;

public class PlayerScreenLockView extends RelativeLayout {
    private ImageView mLockImage; // 锁图片

    /**
     * True while the view is locked or animating into the locked state; it flips on the tap
     * itself, before the listener hears about it 550 ms later.
     */
    private boolean isLockState;

    private AnimationDrawable mLockGifDrawable; // 动画(锁屏)

    private AnimationDrawable mUnlockGifDrawble; // 动画(解锁动画)

    /**
     * May stay null; both completion runnables check it before calling.
     */
    private IScreenLockListener mListener;

    public PlayerScreenLockView(Context context) {
        super(context);
        initView(context);
    }

    public PlayerScreenLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Builds the lock animation on first use only: 15 frames at 40 ms each, 600 ms in all. Later
     * calls keep the existing drawable, so the same instance is restarted on every lock tap.
     */
    private void initLockGifDrawable() {
        if (mLockGifDrawable == null) {
            mLockGifDrawable = new AnimationDrawable();
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock1), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock2), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock3), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock4), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock5), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock6), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock7), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock8), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock9), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock10), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock11), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock12), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock13), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock14), 40);
            mLockGifDrawable.addFrame(this.getResources().getDrawable(R.drawable.lock15), 40);
            // One-shot, so the sequence stops on its last frame instead of looping.
            mLockGifDrawable.setOneShot(true);
        }
    }

    private void initUnLockGifDrawable() {
        if (mUnlockGifDrawble == null) {
            mUnlockGifDrawble = new AnimationDrawable();
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock1), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock2), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock3), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock4), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock5), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock6), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock7), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock8), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock9), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock10), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock11), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock12), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock13), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock14), 40);
            mUnlockGifDrawble.addFrame(this.getResources().getDrawable(R.drawable.unlock15), 40);
            mUnlockGifDrawble.setOneShot(true);
        }
    }

    public void show(boolean isp) {
    }

    /**
     * Posted 5000 ms after construction and after every tap; each tap removes it first, so it runs
     * only once 5 s pass without a tap.
     */
    private Runnable mGoneRunnable = new Runnable() {
        public void run() {
            show(false);
        }
    };

    /**
     * Runs 550 ms after a lock tap, which at 40 ms per frame falls in the fourteenth frame. It
     * stops the drawable, sets the last static frame directly, then reports locked (true) to the
     * listener.
     */
    private Runnable mLockRunnable = new Runnable() {
        public void run() {
            if (mLockGifDrawable != null) {
                mLockGifDrawable.stop();
            }
            mLockImage.setImageResource(R.drawable.lock15);
            if (mListener != null) {
                mListener.onLockScreenShow(true);
            }
        }
    };

    /**
     * Unlock counterpart of the lock runnable: it stops the unlock drawable, shows the unlock
     * sequence's last frame and reports unlocked (false).
     */
    private Runnable mUnlockRunnable = new Runnable() {
        public void run() {
            if (mUnlockGifDrawble != null) {
                mUnlockGifDrawble.stop();
            }
            mLockImage.setImageResource(R.drawable.unlock15);
            if (mListener != null) {
                mListener.onLockScreenShow(false);
            }
        }
    };

    /**
     * Inflates the layout into this view, so R.id.lockimage must exist in it; mLockImage is used
     * without a null check by the tap handler and both runnables.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_fs_lockscreen, this);

        mLockImage = (ImageView) findViewById(R.id.lockimage);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels any completion still pending from an earlier tap. With two taps inside
                // 550 ms, the first toggle's listener call is dropped and only the second's is
                // delivered.
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mUnlockRunnable);
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mLockRunnable);
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mGoneRunnable);

                // The current state picks the animation: a locked view plays unlock, an unlocked
                // view plays lock.
                if (isLockState) {
                    if (mUnlockGifDrawble == null) {
                        initUnLockGifDrawable();
                    }
                    mLockImage.setImageDrawable(mUnlockGifDrawble);
                    mUnlockGifDrawble.start();
                    // Completion is timed by the UI-thread handler, not by the drawable reaching
                    // its own end.
                    ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mUnlockRunnable, 550);
                } else {
                    if (mLockGifDrawable == null) {
                        initLockGifDrawable();
                    }
                    mLockImage.setImageDrawable(mLockGifDrawable);
                    mLockGifDrawable.start();
                    ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mLockRunnable, 550);
                }

                // Flipped right after the animation starts, so isLockState() already returns the
                // new state while the frames are still playing.
                isLockState = !isLockState;

                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mGoneRunnable, 5000);
            }
        });
        // Starts the same 5000 ms schedule that each tap resets, counted here from construction.
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mGoneRunnable);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mGoneRunnable, 5000);
    }

    public boolean isLockState() {
        return isLockState;
    }

    public void setIScreenLockListener(IScreenLockListener listener) {
        mListener = listener;
    }

    /**
     * Callback for finished toggles: isLock is true after the lock animation completes and false
     * after the unlock one.
     */
    public interface IScreenLockListener {
        public void onLockScreenShow(boolean isLock);

    }
}
