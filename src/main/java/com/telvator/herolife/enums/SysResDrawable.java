/*
 * Enumerates a few platform drawables, loading each one once at enum initialization from the
 * system Resources and using the theme-taking overload on API 23 and later.
 */
package com.telvator.herolife.enums;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;

public enum SysResDrawable {
    Ic_Delete(android.R.drawable.ic_delete),
    Ic_Btn_Speak_Now(android.R.drawable.ic_menu_add),
    Ic_Menu_Share(android.R.drawable.ic_menu_share),
    ;


    private Drawable drawable;

    SysResDrawable(@DrawableRes int resId) {
        drawable = getResDrawable(resId);
    }

    /**
     * Every caller gets the same cached Drawable instance, so changes such as bounds or tint made
     * by one caller are seen by all.
     */
    public Drawable getDrawable() {
        return drawable;
    }

    @SuppressWarnings("deprecation")
    private Drawable getResDrawable(@DrawableRes int resId) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? Resources.getSystem().getDrawable(resId, null)
                : Resources.getSystem().getDrawable(resId);
    }
}
