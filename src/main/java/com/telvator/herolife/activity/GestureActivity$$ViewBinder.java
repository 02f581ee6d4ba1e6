/*
 * Connects the gesture screen's layout views to the activity's fields and later drops them again.
 * bind looks up each view by resource id through the ButterKnife finder and stores it in the
 * matching field. unbind nulls the same fields. bind must run only after the layout is in place,
 * because every lookup searches the given source. The quoted field name passed with each id labels
 * the error ButterKnife raises when a required view is missing or has the wrong type.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.widget.GestureLockViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class GestureActivity$$ViewBinder<T extends com.telvator.herolife.activity.GestureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is first found as a plain View, then cast to the field's declared type by
    // castView, so a layout with a different widget class fails here rather than later.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = (AppCompatTextView) finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = (View) finder.findRequiredView(source, R.id.gesture_photo, "field 'gesturePhoto'");
    target.gesturePhoto = (CircleImageView) finder.castView(view, R.id.gesture_photo, "field 'gesturePhoto'");
    view = (View) finder.findRequiredView(source, R.id.gesture_prompt, "field 'gesturePrompt'");
    target.gesturePrompt = (AppCompatTextView) finder.castView(view, R.id.gesture_prompt, "field 'gesturePrompt'");
    view = (View) finder.findRequiredView(source, R.id.set_gesture_lock_view, "field 'gestureLockView'");
    target.gestureLockView = (GestureLockViewGroup) finder.castView(view, R.id.set_gesture_lock_view, "field 'gestureLockView'");
    view = (View) finder.findRequiredView(source, R.id.gesture_forget, "field 'gestureForget'");
    target.gestureForget = (AppCompatTextView) finder.castView(view, R.id.gesture_forget, "field 'gestureForget'");
    view = (View) finder.findRequiredView(source, R.id.change_account, "field 'changeAccount'");
    target.changeAccount = (AppCompatTextView) finder.castView(view, R.id.change_account, "field 'changeAccount'");
    // The backgroundView field is typed as plain View, so the found view is assigned without a
    // castView step.
    view = (View) finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  @Override
  public void unbind(T target) {
    // All eight references set in bind are cleared here, so the activity stops holding its views
    // once it is unbound.
    target.toolbar = null;
    target.toolbarTitle = null;
    target.gesturePhoto = null;
    target.gesturePrompt = null;
    target.gestureLockView = null;
    target.gestureForget = null;
    target.changeAccount = null;
    target.backgroundView = null;
  }
}
