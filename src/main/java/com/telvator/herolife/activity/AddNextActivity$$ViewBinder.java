/*
 * Binds the AddNextActivity's annotated view fields to views found by id in the given source, and
 * clears them again on unbind. Each field is looked up as a required view, cast to its declared
 * type and assigned, and unbind nulls the same eight fields.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class AddNextActivity$$ViewBinder<T extends AddNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and the quoted field name goes into the error ButterKnife raises
    // when the id is absent from the layout, so a missing view fails at bind time instead of later
    // as a null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.fragment_next, "field 'next'");
    target.next = finder.castView(view, R.id.fragment_next, "field 'next'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_add_method, "field 'addMenthod'");
    target.addMenthod = finder.castView(view, R.id.tv_add_method, "field 'addMenthod'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tv_tips, "field 'tips'");
    // The background field is typed as plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.tv_second, "field 'tvSecond'");
    target.tvSecond = finder.castView(view, R.id.tv_second, "field 'tvSecond'");
    view = finder.findRequiredView(source, R.id.ll_count_time, "field 'countTimeLl'");
    target.countTimeLl = finder.castView(view, R.id.ll_count_time, "field 'countTimeLl'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.next = null;
    target.title = null;
    target.addMenthod = null;
    target.tips = null;
    target.backgroundView = null;
    target.tvSecond = null;
    target.countTimeLl = null;
  }
}
