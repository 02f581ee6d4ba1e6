/*
 * Fills the view fields of EditCommonActivity from its layout and clears them again: bind looks up
 * each of the five views by resource id through the ButterKnife Finder and casts it to the field's
 * declared type, and unbind sets the same five fields back to null.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class EditCommonActivity$$ViewBinder<T extends com.telvator.herolife.activity.EditCommonActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // that drops any of these ids breaks binding.
    view = finder.findRequiredView(source, R.id.common_device_title, "field 'title'");
    target.title = finder.castView(view, R.id.common_device_title, "field 'title'");
        
    view = finder.findRequiredView(source, R.id.common_device_dev_name, "field 'devName'");
    target.devName = finder.castView(view, R.id.common_device_dev_name, "field 'devName'");
        
    view = finder.findRequiredView(source, R.id.common_device_key_name, "field 'keyName'");
    target.keyName = finder.castView(view, R.id.common_device_key_name, "field 'keyName'");
        
    view = finder.findRequiredView(source, R.id.common_device_commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.common_device_commit, "field 'commit'");
        
    view = finder.findRequiredView(source, R.id.common_device_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.common_device_cancel, "field 'cancel'");
  }

  /**
   * After this runs, the activity's view fields are null.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.devName = null;
    target.keyName = null;
    target.commit = null;
    target.cancel = null;
  }
}
