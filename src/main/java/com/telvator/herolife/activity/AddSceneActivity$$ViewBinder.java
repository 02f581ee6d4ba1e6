/*
 * Fills the view fields of AddSceneActivity from a layout and clears them again. bind looks up
 * each required view by its id in source, casts it to the field's type through the finder, and
 * assigns it to the target. The text passed with each lookup names the field so a missing or
 * wrongly typed view can be reported, and unbind sets every one of these fields back to null.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class AddSceneActivity$$ViewBinder<T extends AddSceneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // backgroundView is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // The other fields have narrower types, so each found view goes through castView with the same
    // id and field name before it is assigned.
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (AppCompatTextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_save, "field 'save'");
    target.save = (TextView) finder.castView(view, R.id.toolbar_save, "field 'save'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'logo'");
    target.logo = (ImageView) finder.castView(view, R.id.iv_logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.Rl2, "field 'Rl2'");
    target.Rl2 = (RelativeLayout) finder.castView(view, R.id.Rl2, "field 'Rl2'");
    view = finder.findRequiredView(source, R.id.scene_tab01, "field 'tab01'");
    target.tab01 = (TextView) finder.castView(view, R.id.scene_tab01, "field 'tab01'");
    view = finder.findRequiredView(source, R.id.scene_tab02, "field 'tab02'");
    target.tab02 = (TextView) finder.castView(view, R.id.scene_tab02, "field 'tab02'");
    view = finder.findRequiredView(source, R.id.scene_tab03, "field 'tab03'");
    target.tab03 = (TextView) finder.castView(view, R.id.scene_tab03, "field 'tab03'");
    view = finder.findRequiredView(source, R.id.scene_tab04, "field 'tab04'");
    target.tab04 = (TextView) finder.castView(view, R.id.scene_tab04, "field 'tab04'");
    view = finder.findRequiredView(source, R.id.scene_device_list, "field 'deviceList'");
    target.deviceList = (ListView) finder.castView(view, R.id.scene_device_list, "field 'deviceList'");
    view = finder.findRequiredView(source, R.id.scene_button_finish, "field 'finishBtn'");
    target.finishBtn = (AppCompatTextView) finder.castView(view, R.id.scene_button_finish, "field 'finishBtn'");
    view = finder.findRequiredView(source, R.id.scene_name, "field 'sceneName'");
    target.sceneName = (EditText) finder.castView(view, R.id.scene_name, "field 'sceneName'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'mIvClear'");
    target.mIvClear = (ImageView) finder.castView(view, R.id.iv_clear, "field 'mIvClear'");
    view = finder.findRequiredView(source, R.id.rl_edict, "field 'editDevice'");
    target.editDevice = (RelativeLayout) finder.castView(view, R.id.rl_edict, "field 'editDevice'");
    view = finder.findRequiredView(source, R.id.rl_add, "field 'addDevice'");
    target.addDevice = (RelativeLayout) finder.castView(view, R.id.rl_add, "field 'addDevice'");
  }

  /**
   * Clears all sixteen fields set in bind, so the activity no longer holds its views once unbound.
   */
  @Override public void unbind(T target) {
    target.backgroundView = null;
    target.toolbar = null;
    target.mToolbarTitle = null;
    target.save = null;
    target.logo = null;
    target.Rl2 = null;
    target.tab01 = null;
    target.tab02 = null;
    target.tab03 = null;
    target.tab04 = null;
    target.deviceList = null;
    target.finishBtn = null;
    target.sceneName = null;
    target.mIvClear = null;
    target.editDevice = null;
    target.addDevice = null;
  }
}
