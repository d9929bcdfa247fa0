/*
 * A tab GIF view that stops its animation at the first completed loop, rewinds to the first frame
 * and notifies a GifAnimationListener. setGifRes stores a resource that play loads lazily while
 * mGifDrawable, inherited from GifImageViewExt, is null. initGif adds a completion listener to the
 * drawable it sets up. destroy drops the listener before the superclass tears down.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import pl.droidsonroids.gif.AnimationListener;

public class TabGifImageView extends GifImageViewExt
{
    private GifAnimationListener mListener;
    private int mGifRes;

    public TabGifImageView(Context context)
    {
        super(context);
    }

    public TabGifImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TabGifImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void destroy()
    {
        // Cleared before super.destroy; the null check in the completion callback then skips
        // notification after destruction.
        mListener = null;
        super.destroy();
    }

    @Override
    public void initGif(int gifRes)
    {
        super.initGif(gifRes);
        try {
            mGifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    try {
                        // On completion, the drawable is stopped if running and seeked to frame 0,
                        // so the next play starts from the beginning. A recycled drawable is left
                        // alone.
                        destroyDrawingCache();
                        if (mGifDrawable != null && !mGifDrawable.isRecycled()) {
                            if (mGifDrawable.isRunning()) {
                                mGifDrawable.stop();
                            }
                            mGifDrawable.seekTo(0);
                        }

                        // The listener is notified only while this view is visible, so a hidden
                        // tab's GIF finishes silently.
                        if (getVisibility() == View.VISIBLE) {
                            if (mListener != null) {
                                mListener.onGifFinish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play()
    {
        try {
            // Loads the drawable from the stored resource on demand; if setGifRes was never
            // called, mGifRes is still 0.
            if (mGifDrawable == null) {
                initGif(mGifRes);
            }
            // A GIF already playing is not restarted; otherwise the view is made visible and
            // started.
            if (mGifDrawable != null && !mGifDrawable.isPlaying()) {
                setVisibility(View.VISIBLE);
                mGifDrawable.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGifRes(int gifRes)
    {
        mGifRes = gifRes;
    }

    public void setListener(GifAnimationListener listener)
    {
        mListener = listener;
    }

    public interface GifAnimationListener
    {
        void onGifFinish();
    }
}
