/*
 * Binds ForgetPassActivity's toolbar, username-or-mail field, send button and background view from
 * its layout by resource id, and unbind sets those four fields back to null. The background is
 * stored as a plain View without a cast. The others are cast to their field types.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class ForgetPassActivity$$ViewBinder<T extends com.telvator.herolife.activity.ForgetPassActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        
    view = finder.findRequiredView(source, R.id.edt_username_or_mail, "field 'edtUsernameOrMail'");
    target.edtUsernameOrMail = finder.castView(view, R.id.edt_username_or_mail, "field 'edtUsernameOrMail'");
        
    view = finder.findRequiredView(source, R.id.tv_send_password, "field 'tvSendPassword'");
    target.tvSendPassword = finder.castView(view, R.id.tv_send_password, "field 'tvSendPassword'");
        
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.edtUsernameOrMail = null;
    target.tvSendPassword = null;
    target.backgroundView = null;
  }
}
