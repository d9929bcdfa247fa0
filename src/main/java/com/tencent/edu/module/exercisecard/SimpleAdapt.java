package com.tencent.edu.module.exercisecard;

import android.view.animation.Animation;

/**
 * An animation listener that does nothing, for callers that want only some of the events.
 */
public class SimpleAdapt implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
