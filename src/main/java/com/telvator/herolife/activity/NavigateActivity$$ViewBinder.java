/*
 * Connects NavigateActivity's four CircleView dot fields to the ids dot_1 to dot_4 and nulls them
 * again on unbind. Each lookup requires the view to exist and to be a CircleView; otherwise the
 * finder fails with the quoted field name.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.widget.CircleView;

public class NavigateActivity$$ViewBinder<T extends NavigateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.dot_1, "field 'dot1'");
    target.dot1 = (CircleView) finder.castView(view, R.id.dot_1, "field 'dot1'");
    view = (View) finder.findRequiredView(source, R.id.dot_2, "field 'dot2'");
    target.dot2 = (CircleView) finder.castView(view, R.id.dot_2, "field 'dot2'");
    view = (View) finder.findRequiredView(source, R.id.dot_3, "field 'dot3'");
    target.dot3 = (CircleView) finder.castView(view, R.id.dot_3, "field 'dot3'");
    view = (View) finder.findRequiredView(source, R.id.dot_4, "field 'dot4'");
    target.dot4 = (CircleView) finder.castView(view, R.id.dot_4, "field 'dot4'");
  }

  /**
   * Clears the same four fields that bind sets, so the activity keeps no view references after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
    target.dot4 = null;
  }
}
