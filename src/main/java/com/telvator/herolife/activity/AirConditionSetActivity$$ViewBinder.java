/*
 * Connects AirConditionSetActivity's fourteen bound fields to views in its layout and routes seven
 * of those views to the activity's onClick. bind looks up each id as a required view and casts it
 * to the field's declared type. For the two spinners, the three test buttons, commit and cancel,
 * it also attaches a click listener that passes the view to target.onClick, where the view id
 * picks the action. unbind sets every field to null but leaves the listeners on the views.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.herolife.R;

public class AirConditionSetActivity$$ViewBinder<T extends AirConditionSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. The description string names
    // the field, and where relevant the method, for that error.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ir_set_title_text, "field 'title'");
    target.title = finder.castView(view, R.id.ir_set_title_text, "field 'title'");
    view = finder.findRequiredView(source, R.id.ir_set_brand_spinner_img, "field 'brandImg'");
    target.brandImg = finder.castView(view, R.id.ir_set_brand_spinner_img, "field 'brandImg'");
    view = finder.findRequiredView(source, R.id.ir_set_brand_spinner_text, "field 'brandTxt'");
    target.brandTxt = finder.castView(view, R.id.ir_set_brand_spinner_text, "field 'brandTxt'");
    view = finder.findRequiredView(source, R.id.ir_set_brand_spinner, "field 'brandLayout' and method 'onClick'");
    target.brandLayout = finder.castView(view, R.id.ir_set_brand_spinner, "field 'brandLayout'");
    // DebouncingOnClickListener ignores further clicks from any bound view until the first one has
    // been handled. This keeps a quick double tap on a spinner or commit from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_set_match_type_left_spinner_img, "field 'matchTypeImg'");
    target.matchTypeImg = finder.castView(view, R.id.ir_set_match_type_left_spinner_img, "field 'matchTypeImg'");
    view = finder.findRequiredView(source, R.id.ir_set_match_type_left_spinner_text, "field 'matchTypeTxt'");
    target.matchTypeTxt = finder.castView(view, R.id.ir_set_match_type_left_spinner_text, "field 'matchTypeTxt'");
    view = finder.findRequiredView(source, R.id.ir_set_match_type_left_spinner, "field 'matchTypeLayout' and method 'onClick'");
    target.matchTypeLayout = finder.castView(view, R.id.ir_set_match_type_left_spinner, "field 'matchTypeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The three test controls (cooling, on and temperature) all go through the same onClick, which
    // tells them apart by view id and calls tryToControl with different arguments.
    view = finder.findRequiredView(source, R.id.ir_set_test_cooling, "field 'cooling' and method 'onClick'");
    target.cooling = finder.castView(view, R.id.ir_set_test_cooling, "field 'cooling'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_set_test_on, "field 'onOrOff' and method 'onClick'");
    target.onOrOff = finder.castView(view, R.id.ir_set_test_on, "field 'onOrOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_set_test_tempnum, "field 'testTemperature' and method 'onClick'");
    target.testTemperature = finder.castView(view, R.id.ir_set_test_tempnum, "field 'testTemperature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Commit and cancel both end the activity through onClick, with results 98 or 99 set by the
    // activity.
    view = finder.findRequiredView(source, R.id.ir_set_commit, "field 'commit' and method 'onClick'");
    target.commit = finder.castView(view, R.id.ir_set_commit, "field 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_set_cancel, "field 'cancel' and method 'onClick'");
    target.cancel = finder.castView(view, R.id.ir_set_cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    // The background field is declared as a plain View, so no cast is needed.
    target.backgroundView = view;
  }

  @Override
  public void unbind(T target) {
    // Runs through ButterKnife.unbind from the activity's onDestroy. Afterwards any use of these
    // fields, such as a late dropdown callback touching the text views, would see null.
    target.toolbar = null;
    target.title = null;
    target.brandImg = null;
    target.brandTxt = null;
    target.brandLayout = null;
    target.matchTypeImg = null;
    target.matchTypeTxt = null;
    target.matchTypeLayout = null;
    target.cooling = null;
    target.onOrOff = null;
    target.testTemperature = null;
    target.commit = null;
    target.cancel = null;
    target.backgroundView = null;
  }
}
