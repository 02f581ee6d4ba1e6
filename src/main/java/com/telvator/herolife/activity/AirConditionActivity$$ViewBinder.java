/*
 * Binds AirConditionActivity's view fields to the views of its layout and routes the clicks of ten
 * controls to the activity's single onClick handler. bind looks up each id in source through the
 * finder, casts the view to the field's type and stores it on the target. unbind later sets the
 * same sixteen fields back to null. bind has to run after the layout is in place, because every
 * lookup is required.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.herolife.R;

public class AirConditionActivity$$ViewBinder<T extends AirConditionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error quoting its description string when the id is
   * absent. A layout missing one of these ids therefore stops binding at that view, and fields
   * bound before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for every lookup, so each listener must be attached right after its
    // own lookup and before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView returns the found view typed as the target field's type; a view of another class
    // makes this step fail with the description in the message.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.tv_air_condition_celsius, "field 'celsius'");
    target.celsius = finder.castView(view, R.id.tv_air_condition_celsius, "field 'celsius'");
    view = finder.findRequiredView(source, R.id.tv_mode, "field 'modeTv'");
    target.modeTv = finder.castView(view, R.id.tv_mode, "field 'modeTv'");
    view = finder.findRequiredView(source, R.id.iv_air_minus, "field 'minusiv' and method 'onClick'");
    target.minusiv = finder.castView(view, R.id.iv_air_minus, "field 'minusiv'");
    // DebouncingOnClickListener ignores a second click that lands before the re-enable posted by
    // the first one has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every control passes itself as p0, so the activity tells the controls apart by view id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bubble_seek_bar, "field 'mBubbleSeekBar'");
    target.mBubbleSeekBar = finder.castView(view, R.id.bubble_seek_bar, "field 'mBubbleSeekBar'");
    view = finder.findRequiredView(source, R.id.iv_air_add, "field 'addIV' and method 'onClick'");
    target.addIV = finder.castView(view, R.id.iv_air_add, "field 'addIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.air_condition_cooling, "field 'cooling' and method 'onClick'");
    target.cooling = finder.castView(view, R.id.air_condition_cooling, "field 'cooling'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.air_on_off, "field 'power' and method 'onClick'");
    target.power = finder.castView(view, R.id.air_on_off, "field 'power'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.air_condition_drying, "field 'drying' and method 'onClick'");
    target.drying = finder.castView(view, R.id.air_condition_drying, "field 'drying'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.air_condition_heating, "field 'heating' and method 'onClick'");
    target.heating = finder.castView(view, R.id.air_condition_heating, "field 'heating'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.air_condition_venting, "field 'venting' and method 'onClick'");
    target.venting = finder.castView(view, R.id.air_condition_venting, "field 'venting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.air_condition_speed, "field 'speed' and method 'onClick'");
    target.speed = finder.castView(view, R.id.air_condition_speed, "field 'speed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.air_condition_swing_hand, "field 'swingHand' and method 'onClick'");
    target.swingHand = finder.castView(view, R.id.air_condition_swing_hand, "field 'swingHand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.air_condition_swing_auto, "field 'swingAuto' and method 'onClick'");
    target.swingAuto = finder.castView(view, R.id.air_condition_swing_auto, "field 'swingAuto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The background is stored as a plain View with no cast, so any view class under this id fits.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  /**
   * Clears the sixteen fields set by bind so the target no longer holds the views. Click listeners
   * already set on those views are left in place.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.toolbar_title = null;
    target.celsius = null;
    target.modeTv = null;
    target.minusiv = null;
    target.mBubbleSeekBar = null;
    target.addIV = null;
    target.cooling = null;
    target.power = null;
    target.drying = null;
    target.heating = null;
    target.venting = null;
    target.speed = null;
    target.swingHand = null;
    target.swingAuto = null;
    target.backgroundView = null;
  }
}
