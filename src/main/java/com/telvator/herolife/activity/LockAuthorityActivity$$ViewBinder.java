/*
 * Wires the six view fields of the lock authority screen to views found by id in the given source,
 * and clears them again. bind looks up each required view by id and casts it to its field's type,
 * except backgroundView, which is stored as a plain View. unbind sets all six fields back to null,
 * so any code that touches them after unbinding sees null.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class LockAuthorityActivity$$ViewBinder<T extends com.telvator.herolife.activity.LockAuthorityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error that ButterKnife raises when the view is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.activity_authority_expandable_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.activity_authority_expandable_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_add, "field 'add'");
    target.add = finder.castView(view, R.id.toolbar_add, "field 'add'");
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.author_swipe, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.author_swipe, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'addRL'");
    target.addRL = finder.castView(view, R.id.rl_add, "field 'addRL'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.toolbar = null;
    target.add = null;
    target.backgroundView = null;
    target.refreshLayout = null;
    target.addRL = null;
  }
}
