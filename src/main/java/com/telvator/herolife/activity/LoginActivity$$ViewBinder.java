/*
 * Fills LoginActivity's view fields from its layout and clears them again. bind finds each view by
 * resource id with findRequiredView, whose quoted text names the field if the id is absent. It
 * then converts the view to the field's declared type with castView. unbind nulls the same seven
 * fields so the activity stops referencing its views.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.edt_user, "field 'edtUser'");
		target.edtUser = finder.castView(view, R.id.edt_user, "field 'edtUser'");
		view = finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
		target.edtPassword = finder.castView(view, R.id.edt_password, "field 'edtPassword'");
		view = finder.findRequiredView(source, R.id.login_in, "field 'loginIn'");
		target.loginIn = finder.castView(view, R.id.login_in, "field 'loginIn'");
		view = finder.findRequiredView(source, R.id.modify_password, "field 'modifyPassword'");
		target.modifyPassword = finder.castView(view, R.id.modify_password, "field 'modifyPassword'");
		view = finder.findRequiredView(source, R.id.register, "field 'register'");
		target.register = finder.castView(view, R.id.register, "field 'register'");
		view = finder.findRequiredView(source, R.id.qq, "field 'qq'");
		target.qq = finder.castView(view, R.id.qq, "field 'qq'");
		// No castView call is needed here because backgroundView is declared as a plain View.
		view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
		target.backgroundView = view;
	}

	/**
	 * Sets exactly the fields that bind assigned to null, and nothing else.
	 */
	@Override public void unbind(T target) {
		target.edtUser = null;
		target.edtPassword = null;
		target.loginIn = null;
		target.modifyPassword = null;
		target.register = null;
		target.qq = null;
		target.backgroundView = null;
	}
}
