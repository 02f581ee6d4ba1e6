/*
 * Connects CommonStudyActivity's fields to the views of its layout and sends clicks back to it.
 * bind runs through a fixed list of ids. For each id it finds the view in source through the
 * Finder, casts it to the field's type and stores it on the target. For the seventeen clickable
 * ids it also attaches a debounced listener that forwards the click to the target's single
 * onClick(View). unbind only clears the twenty-one fields, so it belongs after bind and leaves the
 * listeners on the views.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

/**
 * T is bounded to the activity so the binder can write its package-private fields directly, which
 * works because both classes share one package.
 */
public class CommonStudyActivity$$ViewBinder<T extends com.telvator.herolife.activity.CommonStudyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each block overwrites it, so a listener must be
    // attached before the next findRequiredView call replaces it.
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description goes
    // into the message. A layout missing any one of these ids therefore stops bind partway instead
    // of leaving a single field null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView checks the view against the field's declared type (Toolbar here) and reports a
    // mismatch with the same description, so changing a widget type in the layout needs the field
    // type changed too.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.common_study_top_tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.common_study_top_tips, "field 'tips'");
    // The description names both the field and the handler because this id feeds two bindings. The
    // same found view is used for the cast and for the listener below.
    view = finder.findRequiredView(source, R.id.start_to_learn, "field 'learn' and method 'onClick'");
    target.learn = finder.castView(view, R.id.start_to_learn, "field 'learn'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released, so a fast double tap reaches onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // Every listener passes the raw view to the same onClick, which tells the buttons apart by
        // view.getId(). The binder adds no per-button logic.
        target.onClick(p0);
      }
    });
    // common_study_00 and 01 are cast to ImageView, while 02 to 10 are cast to TextView, matching
    // how the fields are declared.
    view = finder.findRequiredView(source, R.id.common_study_00, "field 'common_study_00' and method 'onClick'");
    target.common_study_00 = finder.castView(view, R.id.common_study_00, "field 'common_study_00'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_study_01, "field 'common_study_01' and method 'onClick'");
    target.common_study_01 = finder.castView(view, R.id.common_study_01, "field 'common_study_01'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_study_02, "field 'common_study_02' and method 'onClick'");
    target.common_study_02 = finder.castView(view, R.id.common_study_02, "field 'common_study_02'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_study_03, "field 'common_study_03' and method 'onClick'");
    target.common_study_03 = finder.castView(view, R.id.common_study_03, "field 'common_study_03'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_study_04, "field 'common_study_04' and method 'onClick'");
    target.common_study_04 = finder.castView(view, R.id.common_study_04, "field 'common_study_04'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_study_05, "field 'common_study_05' and method 'onClick'");
    target.common_study_05 = finder.castView(view, R.id.common_study_05, "field 'common_study_05'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_study_06, "field 'common_study_06' and method 'onClick'");
    target.common_study_06 = finder.castView(view, R.id.common_study_06, "field 'common_study_06'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_study_07, "field 'common_study_07' and method 'onClick'");
    target.common_study_07 = finder.castView(view, R.id.common_study_07, "field 'common_study_07'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_study_08, "field 'common_study_08' and method 'onClick'");
    target.common_study_08 = finder.castView(view, R.id.common_study_08, "field 'common_study_08'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_study_09, "field 'common_study_09' and method 'onClick'");
    target.common_study_09 = finder.castView(view, R.id.common_study_09, "field 'common_study_09'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_study_10, "field 'common_study_10' and method 'onClick'");
    target.common_study_10 = finder.castView(view, R.id.common_study_10, "field 'common_study_10'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // From here the ids stop matching the field names: iv_up, iv_left, ok, iv_right and iv_down
    // fill common_study_11 to 15 in that order. This is the same numbering that setCheck and
    // onClick use.
    view = finder.findRequiredView(source, R.id.iv_up, "field 'common_study_11' and method 'onClick'");
    target.common_study_11 = finder.castView(view, R.id.iv_up, "field 'common_study_11'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_left, "field 'common_study_12' and method 'onClick'");
    target.common_study_12 = finder.castView(view, R.id.iv_left, "field 'common_study_12'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // ok is cast to TextView, unlike the image views around it, because common_study_13 is
    // declared as a TextView.
    view = finder.findRequiredView(source, R.id.ok, "field 'common_study_13' and method 'onClick'");
    target.common_study_13 = finder.castView(view, R.id.ok, "field 'common_study_13'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'common_study_14' and method 'onClick'");
    target.common_study_14 = finder.castView(view, R.id.iv_right, "field 'common_study_14'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_down, "field 'common_study_15' and method 'onClick'");
    target.common_study_15 = finder.castView(view, R.id.iv_down, "field 'common_study_15'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // bg is stored without castView because the field is a plain View. It gets no listener since
    // onClick has no case for it.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, in the same order bind assigned them; the click listeners set
    // in bind stay on their views.
    target.toolbar = null;
    target.title = null;
    target.tips = null;
    target.learn = null;
    target.common_study_00 = null;
    target.common_study_01 = null;
    target.common_study_02 = null;
    target.common_study_03 = null;
    target.common_study_04 = null;
    target.common_study_05 = null;
    target.common_study_06 = null;
    target.common_study_07 = null;
    target.common_study_08 = null;
    target.common_study_09 = null;
    target.common_study_10 = null;
    target.common_study_11 = null;
    target.common_study_12 = null;
    target.common_study_13 = null;
    target.common_study_14 = null;
    target.common_study_15 = null;
    target.backgroundView = null;
  }
}
