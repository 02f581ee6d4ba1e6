/*
 * Maps a gravity and a show or hide flag to a default slide animation resource.
 */
package com.telvator.herolife.widget.pickerview.utils;

import android.view.Gravity;

import com.telvator.herolife.R;

public class PickerViewAnimateUtil {



    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:

                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                // Every gravity except BOTTOM returns INVALID (-1), so callers can tell that no
                // default exists.
                return INVALID;
        }
    }
}
