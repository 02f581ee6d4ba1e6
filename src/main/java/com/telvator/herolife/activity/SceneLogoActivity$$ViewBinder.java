/*
 * Looks up the scene screen's grid, toolbar and background views in a given source, stores them
 * into the activity's fields, and clears the same three fields again on unbind.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class SceneLogoActivity$$ViewBinder<T extends SceneLogoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scene_grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.scene_grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The background field is a plain View, so it is stored as found without a cast step.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.toolbar = null;
    target.backgroundView = null;
  }
}
