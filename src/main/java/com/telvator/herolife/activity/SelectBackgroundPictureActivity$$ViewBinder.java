/*
 * Finds the background picker's toolbar, confirm text view and recycler grid by id in a source,
 * casts each to its field's type and stores it in the activity; unbind nulls all three.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class SelectBackgroundPictureActivity$$ViewBinder<T extends SelectBackgroundPictureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // Each lookup is a required one, so a layout lacking any of these ids fails the bind instead
    // of leaving a field null.
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view = finder.findRequiredView(source, R.id.rv_grid_view, "field 'rvGridView'");
    target.rvGridView = finder.castView(view, R.id.rv_grid_view, "field 'rvGridView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvSure = null;
    target.rvGridView = null;
  }
}
