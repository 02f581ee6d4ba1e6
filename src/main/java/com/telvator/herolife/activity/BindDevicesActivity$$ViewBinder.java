/*
 * Binds BindDevicesActivity's annotated fields to their views by resource id, and clears them
 * again. bind must run before any of these fields is used, as ButterKnife.bind does in onCreate.
 * unbind sets every field back to null.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class BindDevicesActivity$$ViewBinder<T extends BindDevicesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, so every id listed here
   * must exist in it. Each description string names the field in that failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backgroundView is declared as a plain View, so it needs no castView; the other fields are
    // cast to their declared types.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.bottom_all_check, "field 'allCheck'");
    target.allCheck = finder.castView(view, R.id.bottom_all_check, "field 'allCheck'");
    view = finder.findRequiredView(source, R.id.bottom_all_uncheck, "field 'allUnCheck'");
    target.allUnCheck = finder.castView(view, R.id.bottom_all_uncheck, "field 'allUnCheck'");
    view = finder.findRequiredView(source, R.id.scene_tab01, "field 'tab01'");
    target.tab01 = finder.castView(view, R.id.scene_tab01, "field 'tab01'");
    view = finder.findRequiredView(source, R.id.scene_tab02, "field 'tab02'");
    target.tab02 = finder.castView(view, R.id.scene_tab02, "field 'tab02'");
    view = finder.findRequiredView(source, R.id.scene_tab03, "field 'tab03'");
    target.tab03 = finder.castView(view, R.id.scene_tab03, "field 'tab03'");
    view = finder.findRequiredView(source, R.id.scene_tab04, "field 'tab04'");
    target.tab04 = finder.castView(view, R.id.scene_tab04, "field 'tab04'");
    view = finder.findRequiredView(source, R.id.scene_device_list, "field 'deviceList'");
    target.deviceList = finder.castView(view, R.id.scene_device_list, "field 'deviceList'");
    view = finder.findRequiredView(source, R.id.scene_button_commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.scene_button_commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.scene_button_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.scene_button_cancel, "field 'cancel'");
  }

  /**
   * After this runs, any use of these fields throws a NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.backgroundView = null;
    target.toolbar = null;
    target.allCheck = null;
    target.allUnCheck = null;
    target.tab01 = null;
    target.tab02 = null;
    target.tab03 = null;
    target.tab04 = null;
    target.deviceList = null;
    target.commit = null;
    target.cancel = null;
  }
}
