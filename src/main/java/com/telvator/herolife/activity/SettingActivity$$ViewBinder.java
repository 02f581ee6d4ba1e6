/*
 * Connects SettingActivity's annotated view fields to its layout and releases them again. bind
 * looks up each id with findRequiredView and casts the view to the field's type, passing a
 * description that names the field in lookup errors. unbind sets every field back to null, and
 * SettingActivity triggers it from onDestroy.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {

	@Override 
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		// Every id must exist in the inflated layout, because findRequiredView fails on a missing
		// view; a new field here needs a matching view id.
		View view;
		view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
		target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");

		view = finder.findRequiredView(source, R.id.activity_setting_img2, "field 'circleImg'");
		target.circleImg = finder.castView(view, R.id.activity_setting_img2, "field 'circleImg'");

		view = finder.findRequiredView(source, R.id.activity_setting_img, "field 'setImg'");
		target.setImg = finder.castView(view, R.id.activity_setting_img, "field 'setImg'");

		view = finder.findRequiredView(source, R.id.activity_setting_commit, "field 'commit'");
		target.commit = finder.castView(view, R.id.activity_setting_commit, "field 'commit'");

		view = finder.findRequiredView(source, R.id.activity_setting_pass_old, "field 'oldPass'");
		target.oldPass = finder.castView(view, R.id.activity_setting_pass_old, "field 'oldPass'");

		view = finder.findRequiredView(source, R.id.activity_setting_pass_new, "field 'newPass'");
		target.newPass = finder.castView(view, R.id.activity_setting_pass_new, "field 'newPass'");

		view = finder.findRequiredView(source, R.id.activity_setting_pass_re, "field 'rePass'");
		target.rePass = finder.castView(view, R.id.activity_setting_pass_re, "field 'rePass'");

		view = finder.findRequiredView(source, R.id.activity_setting_pass01, "field 'oldRl'");
		target.oldRl = finder.castView(view, R.id.activity_setting_pass01, "field 'oldRl'");

		view = finder.findRequiredView(source, R.id.activity_setting_pass02, "field 'newRl'");
		target.newRl = finder.castView(view, R.id.activity_setting_pass02, "field 'newRl'");

		view = finder.findRequiredView(source, R.id.activity_setting_pass03, "field 'reRl'");
		target.reRl = finder.castView(view, R.id.activity_setting_pass03, "field 'reRl'");

		view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
		// backgroundView is declared as a plain View, so it is assigned without a cast.
		target.backgroundView = view;

		view = finder.findRequiredView(source, R.id.activity_setting_user_name, "field 'userName'");
		target.userName = finder.castView(view, R.id.activity_setting_user_name, "field 'userName'");
	}

	/**
	 * Must clear exactly the fields that bind set, so the views are not held after the activity is
	 * destroyed.
	 */
	@Override public void unbind(T target) {
		target.toolbar = null;
		target.circleImg = null;
		target.setImg = null;
		target.commit = null;
		target.oldPass = null;
		target.newPass = null;
		target.rePass = null;
		target.oldRl = null;
		target.newRl = null;
		target.reRl = null;
		target.backgroundView = null;
		target.userName = null;
	}
}
