/*
 * Binds the air-conditioner scene screen's views to the fields of a SceneAirActivity: the toolbar,
 * nine control icons, the toolbar title and the background. bind looks up each view by resource id
 * and casts it to the field's type. Every lookup fails if its id is missing from the layout, so
 * bind must run after the content view is set. unbind sets the same twelve fields back to null,
 * leaving the activity with no view references.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class SceneAirActivity$$ViewBinder<T extends SceneAirActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.air_condition_speed, "field 'speed'");
    target.speed = finder.castView(view, R.id.air_condition_speed, "field 'speed'");
    view = finder.findRequiredView(source, R.id.air_condition_power, "field 'power'");
    target.power = finder.castView(view, R.id.air_condition_power, "field 'power'");
    view = finder.findRequiredView(source, R.id.air_condition_celsius, "field 'celsius'");
    target.celsius = finder.castView(view, R.id.air_condition_celsius, "field 'celsius'");
    view = finder.findRequiredView(source, R.id.air_condition_cooling, "field 'cooling'");
    target.cooling = finder.castView(view, R.id.air_condition_cooling, "field 'cooling'");
    view = finder.findRequiredView(source, R.id.air_condition_swing_hand, "field 'swingHand'");
    target.swingHand = finder.castView(view, R.id.air_condition_swing_hand, "field 'swingHand'");
    view = finder.findRequiredView(source, R.id.air_condition_swing_auto, "field 'swingAuto'");
    target.swingAuto = finder.castView(view, R.id.air_condition_swing_auto, "field 'swingAuto'");
    view = finder.findRequiredView(source, R.id.air_condition_heating, "field 'heating'");
    target.heating = finder.castView(view, R.id.air_condition_heating, "field 'heating'");
    view = finder.findRequiredView(source, R.id.air_condition_venting, "field 'venting'");
    target.venting = finder.castView(view, R.id.air_condition_venting, "field 'venting'");
    view = finder.findRequiredView(source, R.id.air_condition_drying, "field 'drying'");
    target.drying = finder.castView(view, R.id.air_condition_drying, "field 'drying'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    // backgroundView is typed as a plain View, so it is stored as found, with no cast.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  /**
   * Reached through ButterKnife.unbind. Each field that bind assigns must also be nulled here when
   * fields are added.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.speed = null;
    target.power = null;
    target.celsius = null;
    target.cooling = null;
    target.swingHand = null;
    target.swingAuto = null;
    target.heating = null;
    target.venting = null;
    target.drying = null;
    target.title = null;
    target.backgroundView = null;
  }
}
