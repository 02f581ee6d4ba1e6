/*
 * Enumerates platform dimension resources and reads each one once, at enum initialization, as a
 * float from the system Resources.
 */
package com.telvator.herolife.enums;

import android.content.res.Resources;
import android.support.annotation.DimenRes;

public enum SysResDimen {
    App_Icon_Size(android.R.dimen.app_icon_size),
    Dialog_Min_Width_Major(android.R.dimen.dialog_min_width_major),
    Dialog_Min_Width_Minor(android.R.dimen.dialog_min_width_minor),
    Notification_Large_Icon_Height(android.R.dimen.notification_large_icon_height),
    Notification_Large_Icon_Width(android.R.dimen.notification_large_icon_width),
    Thumbnail_Height(android.R.dimen.thumbnail_height),
    Thumbnail_width(android.R.dimen.thumbnail_width);


    private float dimen;

    SysResDimen(@DimenRes int resId) {
        // getDimension converts the resource using the system display metrics, so the cached value
        // is in pixels, not dp.
        dimen = getResDimen(resId);
    }


    public float getDimen() {
        return dimen;
    }

    private float getResDimen(@DimenRes int resId) {
        return Resources.getSystem().getDimension(resId);
    }
}
