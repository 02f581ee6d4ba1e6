/*
 * Enumerates a set of platform color resources and resolves each one to a packed ARGB color once,
 * when the enum class initializes, through Resources.getSystem(), so no Context is needed.
 */
package com.telvator.herolife.enums;

import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.ColorRes;

public enum SysResColor {
    Holo_Red_Dark(android.R.color.holo_red_dark),
    Holo_Red_Light(android.R.color.holo_red_light),
    Holo_Green_Dark(android.R.color.holo_green_dark),
    Holo_Green_Light(android.R.color.holo_green_light),
    Holo_Blue_Dark(android.R.color.holo_blue_dark),
    Holo_Blue_Light(android.R.color.holo_blue_light),
    Holo_Blue_Bright(android.R.color.holo_blue_bright),
    Holo_Orange_Dark(android.R.color.holo_orange_dark),
    Holo_Orange_Light(android.R.color.holo_orange_light),
    Holo_Purple(android.R.color.holo_purple),
    White(android.R.color.white),
    Black(android.R.color.black),
    Darker_Gray(android.R.color.darker_gray),
    Transparent(android.R.color.transparent),;

    private int color;

    SysResColor(@ColorRes int resId) {
        // The color is looked up in the constructor, so getColor only returns the cached value and
        // does not reflect later theme or configuration changes.
        color = getResColor(resId);
    }

    public int getColor() {
        return color;
    }

    @SuppressWarnings("deprecation")
    private int getResColor(@ColorRes int resId) {
        // API 23 added the overload that takes a theme, and passing null resolves the color
        // without one; older versions use the deprecated one-argument call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? Resources.getSystem().getColor(resId, null)
                : Resources.getSystem().getColor(resId);
    }
}
