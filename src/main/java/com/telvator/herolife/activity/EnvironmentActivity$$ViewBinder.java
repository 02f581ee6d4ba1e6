/*
 * Binds EnvironmentActivity's eight view fields to views from its layout and clears them on
 * unbind. Each view is required and found by resource id. All but the background are cast to the
 * field's declared type, such as the four ChangeColorIconView tabs, the ViewPager, the Toolbar and
 * the refresh TextView. unbind nulls the same eight fields so the activity keeps no view
 * references after it.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class EnvironmentActivity$$ViewBinder<T extends com.telvator.herolife.activity.EnvironmentActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No cast is needed because backgroundView is declared as a plain View.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
        
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView checks that the found view fits the field's type and reports the quoted field name
    // if it does not.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        
    view = finder.findRequiredView(source, R.id.environment_tab_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.environment_tab_viewpager, "field 'mViewPager'");
        
    view = finder.findRequiredView(source, R.id.environment_tab_pm, "field 'environmentTabPm'");
    target.environmentTabPm = finder.castView(view, R.id.environment_tab_pm, "field 'environmentTabPm'");
        
    view = finder.findRequiredView(source, R.id.environment_tab_voc, "field 'environmentTabVoc'");
    target.environmentTabVoc = finder.castView(view, R.id.environment_tab_voc, "field 'environmentTabVoc'");
        
    view = finder.findRequiredView(source, R.id.environment_tab_hum, "field 'environmentTabHum'");
    target.environmentTabHum = finder.castView(view, R.id.environment_tab_hum, "field 'environmentTabHum'");
        
    view = finder.findRequiredView(source, R.id.environment_tab_tem, "field 'environmentTabTem'");
    target.environmentTabTem = finder.castView(view, R.id.environment_tab_tem, "field 'environmentTabTem'");
        
    view = finder.findRequiredView(source, R.id.toolbar_refresh, "field 'toolbarRefresh'");
    target.toolbarRefresh = finder.castView(view, R.id.toolbar_refresh, "field 'toolbarRefresh'");
  }

  /**
   * Clears every field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.backgroundView = null;
    target.toolbar = null;
    target.mViewPager = null;
    target.environmentTabPm = null;
    target.environmentTabVoc = null;
    target.environmentTabHum = null;
    target.environmentTabTem = null;
    target.toolbarRefresh = null;
  }
}
