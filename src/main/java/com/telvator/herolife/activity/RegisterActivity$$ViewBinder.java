/*
 * Binds the register screen's layout views to the fields of a RegisterActivity, looking each one
 * up by resource id in bind and clearing each one in unbind. bind must run after the layout is
 * set, because every lookup is required and fails if its id is absent from the layout. unbind
 * resets exactly the fields that bind sets, so the activity keeps no view references after
 * teardown.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.register_user, "field 'usernameView'");
    target.usernameView = finder.castView(view, R.id.register_user, "field 'usernameView'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'passwordView'");
    target.passwordView = finder.castView(view, R.id.register_password, "field 'passwordView'");
    view = finder.findRequiredView(source, R.id.re_password, "field 'rePasswordView'");
    target.rePasswordView = finder.castView(view, R.id.re_password, "field 'rePasswordView'");
    view = finder.findRequiredView(source, R.id.mailbox, "field 'emailView'");
    target.emailView = finder.castView(view, R.id.mailbox, "field 'emailView'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.phone, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'commit'");
    target.commit = finder.castView(view, R.id.tv_register, "field 'commit'");
    // backgroundView is declared as a plain View, so the view that was found is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.usernameView = null;
    target.passwordView = null;
    target.rePasswordView = null;
    target.emailView = null;
    target.phoneView = null;
    target.commit = null;
    target.backgroundView = null;
  }
}
