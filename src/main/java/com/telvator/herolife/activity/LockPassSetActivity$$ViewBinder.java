/*
 * Connects the activity's annotated view fields to the views found by ID in the source, and clears
 * them again on unbind. findRequiredView fails with the quoted field description when an ID is
 * absent, and castView converts to each field's declared type.
 */
package com.telvator.herolife.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class LockPassSetActivity$$ViewBinder<T extends LockPassSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_pass_set_list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.activity_pass_set_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // backgroundView is a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.toolbar_add, "field 'add'");
    target.add = finder.castView(view, R.id.toolbar_add, "field 'add'");
    view = finder.findRequiredView(source, R.id.password_swipe, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.password_swipe, "field 'refreshLayout'");
  }

  /**
   * Nulls every field bound above; ButterKnife.unbind in LockPassSetActivity.onDestroy reaches
   * this.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.toolbar = null;
    target.backgroundView = null;
    target.add = null;
    target.refreshLayout = null;
  }
}
