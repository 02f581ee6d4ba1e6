/*
 * Connects the views of an inflated InfraredActivity layout to the activity's fields and clears
 * them again. bind looks up each required view by id, casts it to the field's type and assigns it.
 * It also gives the rl_add view a click listener that forwards to the activity's onClick. unbind
 * nulls the same six fields, so none of them may be used after it runs.
 */
package com.telvator.herolife.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.herolife.R;

public class InfraredActivity$$ViewBinder<T extends InfraredActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so each of these ids
    // must exist in the source being bound.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    // No cast is needed because backgroundView is declared as a plain View.
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_add, "field 'add'");
    target.add = (ImageView) finder.castView(view, R.id.toolbar_add, "field 'add'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'addRL' and method 'onClick'");
    target.addRL = (RelativeLayout) finder.castView(view, R.id.rl_add, "field 'addRL'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // on the add area reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.infrared_recycler, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.infrared_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.infrared_swipe_ly, "field 'swipeLayout'");
    target.swipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.infrared_swipe_ly, "field 'swipeLayout'");
  }

  @Override public void unbind(T target) {
    target.backgroundView = null;
    target.toolbar = null;
    target.add = null;
    target.addRL = null;
    target.recyclerView = null;
    target.swipeLayout = null;
  }
}
