/*
 * Wires the lock keypad screen's views into its fields. bind looks up each view in the given
 * source by id, casts it to the field's type and stores it on the target. For the twelve keypad
 * keys and the commit button it also installs a click listener that forwards to the target's
 * onClick. unbind clears the same fifteen fields, so it pairs with an earlier bind on the same
 * target; the description string passed with each lookup only feeds the error text when a view is
 * missing.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.herolife.R;

/**
 * Typed to LockControlActivity or a subclass because it writes that class's package-visible fields
 * directly.
 */
public class LockControlActivity$$ViewBinder<T extends LockControlActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws instead of returning null when the id is
   * absent from source, so every bound field is non-null once this returns; when bound via
   * ButterKnife.bind(this), source is the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view reference serves both the field assignment and the listener registration, and
    // this find, cast, listen order repeats for each of the thirteen clickable views.
    view = finder.findRequiredView(source, R.id.activity_control_number_1, "field 'number_1' and method 'onClick'");
    target.number_1 = finder.castView(view, R.id.activity_control_number_1, "field 'number_1'");
    // DebouncingOnClickListener collapses rapid repeated clicks into one. Every listener here
    // passes the raw view to the single onClick, which tells the keys apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_2, "field 'number_2' and method 'onClick'");
    target.number_2 = finder.castView(view, R.id.activity_control_number_2, "field 'number_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_3, "field 'number_3' and method 'onClick'");
    target.number_3 = finder.castView(view, R.id.activity_control_number_3, "field 'number_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_4, "field 'number_4' and method 'onClick'");
    target.number_4 = finder.castView(view, R.id.activity_control_number_4, "field 'number_4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_5, "field 'number_5' and method 'onClick'");
    target.number_5 = finder.castView(view, R.id.activity_control_number_5, "field 'number_5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_6, "field 'number_6' and method 'onClick'");
    target.number_6 = finder.castView(view, R.id.activity_control_number_6, "field 'number_6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_7, "field 'number_7' and method 'onClick'");
    target.number_7 = finder.castView(view, R.id.activity_control_number_7, "field 'number_7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_8, "field 'number_8' and method 'onClick'");
    target.number_8 = finder.castView(view, R.id.activity_control_number_8, "field 'number_8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_9, "field 'number_9' and method 'onClick'");
    target.number_9 = finder.castView(view, R.id.activity_control_number_9, "field 'number_9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_star, "field 'number_star' and method 'onClick'");
    target.number_star = finder.castView(view, R.id.activity_control_number_star, "field 'number_star'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_0, "field 'number_0' and method 'onClick'");
    target.number_0 = finder.castView(view, R.id.activity_control_number_0, "field 'number_0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_control_number_hash, "field 'number_hash' and method 'onClick'");
    target.number_hash = finder.castView(view, R.id.activity_control_number_hash, "field 'number_hash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Commit follows the same pattern; its onClick case starts the request instead of editing the
    // display.
    view = finder.findRequiredView(source, R.id.activity_control_commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.activity_control_commit, "field 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back-delete button and the display get fields only, no click listener; the back button's
    // behaviour comes from the touch listener the activity attaches in init.
    view = finder.findRequiredView(source, R.id.activity_control_fallback, "field 'fallback'");
    target.fallback = finder.castView(view, R.id.activity_control_fallback, "field 'fallback'");
    view = finder.findRequiredView(source, R.id.activity_control_display, "field 'display'");
    target.display = finder.castView(view, R.id.activity_control_display, "field 'display'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding view references; code that
   * reads these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.number_1 = null;
    target.number_2 = null;
    target.number_3 = null;
    target.number_4 = null;
    target.number_5 = null;
    target.number_6 = null;
    target.number_7 = null;
    target.number_8 = null;
    target.number_9 = null;
    target.number_star = null;
    target.number_0 = null;
    target.number_hash = null;
    target.commit = null;
    target.fallback = null;
    target.display = null;
  }
}
