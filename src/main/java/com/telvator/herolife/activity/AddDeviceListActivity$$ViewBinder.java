/*
 * Binds the toolbar, the smart lock row and the background view by id for AddDeviceListActivity,
 * and unbind sets all three back to null. A missing id fails with the quoted field name.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class AddDeviceListActivity$$ViewBinder<T extends AddDeviceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ll_smart_lock, "field 'llSmartLock'");
    target.llSmartLock = finder.castView(view, R.id.ll_smart_lock, "field 'llSmartLock'");
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    // No cast is needed here, because the field is declared as a plain View.
    target.backgroundView = view;
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.llSmartLock = null;
    target.backgroundView = null;
  }
}
