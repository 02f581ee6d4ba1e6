/*
 * Plays a two-phase flip on one view. The out and in animations are loaded from resources once.
 * run starts the out phase, and its end callback sets up and starts the in phase. The listener is
 * told before the flip, between the phases and after the in phase ends.
 */
package com.telvator.herolife.animator;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.telvator.herolife.R;
import com.telvator.herolife.listener.EmptyViewAnimatorListener;
import com.telvator.herolife.listener.FlipCenterXListener;

/**
 * FlipCenterX
 *
 * FlipCenterX, flipping effects around the X axis of the view center.
 */
public class FlipCenterX {

    private View view;
    private FlipCenterXListener listener;

    private Animation out;
    private Animation in;

    public FlipCenterX(Context context, View view) {
        this.view = view;
        this.out = AnimationUtils.loadAnimation(context, R.anim.flip_center_x_out);
        this.in = AnimationUtils.loadAnimation(context, R.anim.flip_center_x_in);
    }

    /**
     * Returns this so the call can be chained, as in new FlipCenterX(context,
     * view).setListener(l).run().
     */
    public FlipCenterX setListener(FlipCenterXListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * setListener must be called first, since listener is used without a null check. Each phase
     * runs 170 ms at a linear rate, about 340 ms in all.
     */
    public void run() {
        // Before running.
        listener.beforeRunning();
        // Flip out first.
        out.setDuration(170L);
        out.setInterpolator(new LinearInterpolator());
        out.setAnimationListener(new EmptyViewAnimatorListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                in.setDuration(170L);
                in.setInterpolator(new LinearInterpolator());
                in.setAnimationListener(new EmptyViewAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        listener.onInEnd();
                    }
                });
                // Flipped out, now flip back in.
                listener.onOutEnd();
                view.startAnimation(in);
            }
        });
        view.startAnimation(out);
    }
}
