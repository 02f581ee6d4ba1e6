/*
 * Static helpers: the screen size and density come from the system-wide Resources object rather
 * than an app Context, and the color, dimension and drawable getters hand the call on to the given
 * enum constant's own getter.
 */
package com.telvator.herolife.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.telvator.herolife.enums.SysResColor;
import com.telvator.herolife.enums.SysResDimen;
import com.telvator.herolife.enums.SysResDrawable;

public class SystemRes {

	/**
	 * Every screen helper below reads its value from this one DisplayMetrics, so each call returns
	 * the current metrics.
	 */
	public static DisplayMetrics getDisplayMetrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public static int getHeight() {
		return getDisplayMetrics().heightPixels;
	}

	public static int getWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static float getDensity() {
		return getDisplayMetrics().density;
	}

	public static int getColor(SysResColor color) {
		return color.getColor();
	}

	public static float getDimen(SysResDimen dimen) {
		return dimen.getDimen();
	}

	public static Drawable getDrawable(SysResDrawable drawable) {
		return drawable.getDrawable();
	}

}
