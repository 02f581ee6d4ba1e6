/*
 * Wires the eleven view fields of a SettingFragment to their views in a layout, and clears them
 * again. bind looks up each id in the given source through the Finder and casts the result to the
 * field's declared type. unbind nulls the same fields, so the two lists must stay in step whenever
 * a field is added to or removed from the fragment.
 */
package com.telvator.herolife.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.widget.CircleImageView;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id makes findRequiredView fail, with the quoted field text
   * in its message. In that case the fields bound before the failure stay set and the rest stay
   * null. The single view local is reused for each lookup, and castView performs the cast to the
   * field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.ll_gesture, "field 'llGesture'");
    target.llGesture = finder.castView(view, R.id.ll_gesture, "field 'llGesture'");
    view = finder.findRequiredView(source, R.id.ll_background_setting, "field 'llBackgroundSetting'");
    target.llBackgroundSetting = finder.castView(view, R.id.ll_background_setting, "field 'llBackgroundSetting'");
    view = finder.findRequiredView(source, R.id.ll_update, "field 'llUpdate'");
    target.llUpdate = finder.castView(view, R.id.ll_update, "field 'llUpdate'");
    view = finder.findRequiredView(source, R.id.ll_about, "field 'llAbout'");
    target.llAbout = finder.castView(view, R.id.ll_about, "field 'llAbout'");
    view = finder.findRequiredView(source, R.id.ll_login_out, "field 'llLoginOut'");
    target.llLoginOut = finder.castView(view, R.id.ll_login_out, "field 'llLoginOut'");
    view = finder.findRequiredView(source, R.id.tv_versin, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.tv_versin, "field 'versionTv'");
    view = finder.findRequiredView(source, R.id.ll_mail, "field 'llMail'");
    target.llMail = finder.castView(view, R.id.ll_mail, "field 'llMail'");
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tvQq'");
    target.tvQq = finder.castView(view, R.id.tv_qq, "field 'tvQq'");
  }

  /**
   * Drops every view reference set in bind so the fragment keeps no views once its layout is gone.
   * After this, any code that touches these fields, such as the click handler, would hit null.
   */
  @Override public void unbind(T target) {
    target.profileImage = null;
    target.username = null;
    target.email = null;
    target.llGesture = null;
    target.llBackgroundSetting = null;
    target.llUpdate = null;
    target.llAbout = null;
    target.llLoginOut = null;
    target.versionTv = null;
    target.llMail = null;
    target.tvQq = null;
  }
}
