/*
 * Binds the gesture setup screen: finds the toolbar, nine indicator circles, prompt text, gesture
 * lock view group, delete button and background view by id in a source, casts each to its field's
 * type and stores it in the activity; unbind sets every one of those fields back to null.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.widget.CircleView;
import com.telvator.herolife.widget.GestureLockViewGroup;

public class SetGestureActivity$$ViewBinder<T extends SetGestureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout missing any of these ids stops the bind at
    // that point; the quoted text names the field in the failure message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // circle1 through circle9 map in order to set_gesture_circle_1 through set_gesture_circle_9;
    // the activity fills circles by the block numbers 1 to 9 it receives, so this pairing decides
    // which circle lights for which block.
    view = finder.findRequiredView(source, R.id.set_gesture_circle_1, "field 'circle1'");
    target.circle1 = finder.castView(view, R.id.set_gesture_circle_1, "field 'circle1'");
    view = finder.findRequiredView(source, R.id.set_gesture_circle_2, "field 'circle2'");
    target.circle2 = finder.castView(view, R.id.set_gesture_circle_2, "field 'circle2'");
    view = finder.findRequiredView(source, R.id.set_gesture_circle_3, "field 'circle3'");
    target.circle3 = finder.castView(view, R.id.set_gesture_circle_3, "field 'circle3'");
    view = finder.findRequiredView(source, R.id.set_gesture_circle_4, "field 'circle4'");
    target.circle4 = finder.castView(view, R.id.set_gesture_circle_4, "field 'circle4'");
    view = finder.findRequiredView(source, R.id.set_gesture_circle_5, "field 'circle5'");
    target.circle5 = finder.castView(view, R.id.set_gesture_circle_5, "field 'circle5'");
    view = finder.findRequiredView(source, R.id.set_gesture_circle_6, "field 'circle6'");
    target.circle6 = finder.castView(view, R.id.set_gesture_circle_6, "field 'circle6'");
    view = finder.findRequiredView(source, R.id.set_gesture_circle_7, "field 'circle7'");
    target.circle7 = finder.castView(view, R.id.set_gesture_circle_7, "field 'circle7'");
    view = finder.findRequiredView(source, R.id.set_gesture_circle_8, "field 'circle8'");
    target.circle8 = finder.castView(view, R.id.set_gesture_circle_8, "field 'circle8'");
    view = finder.findRequiredView(source, R.id.set_gesture_circle_9, "field 'circle9'");
    target.circle9 = finder.castView(view, R.id.set_gesture_circle_9, "field 'circle9'");
    view = finder.findRequiredView(source, R.id.set_gesture_prompt, "field 'gesturePrompt'");
    target.gesturePrompt = finder.castView(view, R.id.set_gesture_prompt, "field 'gesturePrompt'");
    // This view group reports the drawn blocks and the match results that drive the activity's
    // setup flow.
    view = finder.findRequiredView(source, R.id.set_gesture_lock_view, "field 'gestureLockView'");
    target.gestureLockView = finder.castView(view, R.id.set_gesture_lock_view, "field 'gestureLockView'");
    view = finder.findRequiredView(source, R.id.set_gesture_delete_button, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.set_gesture_delete_button, "field 'deleteBtn'");
    // Stored without a cast because the field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views, leaving them null until
    // bind runs again.
    target.toolbar = null;
    target.circle1 = null;
    target.circle2 = null;
    target.circle3 = null;
    target.circle4 = null;
    target.circle5 = null;
    target.circle6 = null;
    target.circle7 = null;
    target.circle8 = null;
    target.circle9 = null;
    target.gesturePrompt = null;
    target.gestureLockView = null;
    target.deleteBtn = null;
    target.backgroundView = null;
  }
}
