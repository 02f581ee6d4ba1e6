/*
 * Connects AddWifiListActivity's toolbar, list and background fields to views in its layout. bind
 * looks up each id as a required view and casts the first two to their field types. unbind sets
 * all three to null again when ButterKnife.unbind runs from onDestroy.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class AddWifiListActivity$$ViewBinder<T extends AddWifiListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_wifi_list_view, "field 'wifiList'");
    target.wifiList = finder.castView(view, R.id.activity_wifi_list_view, "field 'wifiList'");
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.wifiList = null;
    target.backgroundView = null;
  }
}
