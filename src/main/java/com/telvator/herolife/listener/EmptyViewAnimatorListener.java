package com.telvator.herolife.listener;

import android.view.animation.Animation;

/**
 * Animation listener that does nothing, so users override only the callbacks they need.
 */
public class EmptyViewAnimatorListener implements Animation.AnimationListener {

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
