package com.telvator.herolife.data;

import android.widget.ImageView;

import com.telvator.herolife.activity.AirConditionActivity;
import com.telvator.herolife.animator.FlipCenterX;

/**
 * AirConditionButtonData
 *
 * AirConditionButtonData holds a control parameter selection button,
 * its flip animation and its view.
 *
 */
public class AirConditionButtonData {

    /** FlipCenterX animation of the button. */
    private FlipCenterX flipCenterX;
    /** Parameter selection button view. */
    private ImageView view;

    /**
     * The activity becomes the view's click listener, so it must implement View.OnClickListener.
     * Each button gets its own FlipCenterX bound to this same view.
     */
    public AirConditionButtonData(AirConditionActivity activity, ImageView view) {
        this.flipCenterX = new FlipCenterX(activity, view);
        this.view = view;
        this.view.setOnClickListener(activity);
    }

    public FlipCenterX getFlipCenterX() {
        return flipCenterX;
    }

    public ImageView getView() {
        return view;
    }
}
