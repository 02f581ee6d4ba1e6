package com.telvator.herolife.animator;

import android.view.animation.RotateAnimation;

/**
 * AirRotateAnimation extends RotateAnimation
 *
 * AirRotateAnimation, a full turn around the view center.
 */
public class AirRotateAnimation extends RotateAnimation {

    /**
     * Has no effect on the rotation; it is carried for callers through getIndex and setIndex.
     */
    private int index;


    public AirRotateAnimation() {
        // 359.9 rather than 360 keeps the end frame from matching the start frame, so a repeating
        // turn does not show the same angle twice at the seam.
        super(0F, 359.9F, RELATIVE_TO_SELF, 0.5F, RELATIVE_TO_SELF, 0.5F);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
