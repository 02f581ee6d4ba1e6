/*
 * Connects TelevisionActivity's layout to its fields and handlers. bind looks up each required
 * view by id and casts it into the matching field. For the 24 remote buttons it also installs a
 * click listener that forwards to onClick and a long-click listener that forwards to onLongClick.
 * The activity's onCreate calls ButterKnife.bind(this) after setContentView, which reaches bind
 * here, so every id must exist in activity_television or binding fails. unbind clears the fields
 * again, but the listeners stay on the views.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.herolife.R;

/**
 * Typed over TelevisionActivity and its subclasses. Fields are assigned directly on target, so
 * none of them can be private in the activity.
 */
public class TelevisionActivity$$ViewBinder<T extends com.telvator.herolife.activity.TelevisionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, citing the description text, if the id is absent from source.
    // castView fails the same way if the view is not of the field's type; here the view must be a
    // Toolbar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The title view is written by initViews and by the update-finish branch of the receiver, so
    // it must be bound before either of them runs.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    // From here on, every remote button gets the same three steps: assign the field, send
    // debounced clicks to onClick, and send long clicks to onLongClick. Mute is key "0" in both
    // handlers.
    view = finder.findRequiredView(source, R.id.common_mute, "field 'mute', method 'onClick', and method 'onLongClick'");
    target.mute = finder.castView(view, R.id.common_mute, "field 'mute'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been let
    // through, so a fast double tap does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself; onClick switches on its id, so one method serves every
        // button.
        target.onClick(p0);
      }
    });
    // Returns whatever onLongClick returns, which is always true, so a long press does not also
    // produce a click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // Power is key "1" for both tap and long press.
    view = finder.findRequiredView(source, R.id.common_power, "field 'power', method 'onClick', and method 'onLongClick'");
    target.power = finder.castView(view, R.id.common_power, "field 'power'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // Menu is key "2".
    view = finder.findRequiredView(source, R.id.common_menu, "field 'menu', method 'onClick', and method 'onLongClick'");
    target.menu = finder.castView(view, R.id.common_menu, "field 'menu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // Digit buttons are offset by two: num1 is key "3", and the keys run upward to num9 at "11".
    view = finder.findRequiredView(source, R.id.common_num_1, "field 'num1', method 'onClick', and method 'onLongClick'");
    target.num1 = finder.castView(view, R.id.common_num_1, "field 'num1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // num2 is key "4", slot 4 of param01 and name01.
    view = finder.findRequiredView(source, R.id.common_num_2, "field 'num2', method 'onClick', and method 'onLongClick'");
    target.num2 = finder.castView(view, R.id.common_num_2, "field 'num2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // num3 is key "5".
    view = finder.findRequiredView(source, R.id.common_num_3, "field 'num3', method 'onClick', and method 'onLongClick'");
    target.num3 = finder.castView(view, R.id.common_num_3, "field 'num3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // num4 is key "6".
    view = finder.findRequiredView(source, R.id.common_num_4, "field 'num4', method 'onClick', and method 'onLongClick'");
    target.num4 = finder.castView(view, R.id.common_num_4, "field 'num4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // num5 is key "7".
    view = finder.findRequiredView(source, R.id.common_num_5, "field 'num5', method 'onClick', and method 'onLongClick'");
    target.num5 = finder.castView(view, R.id.common_num_5, "field 'num5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // num6 is key "8".
    view = finder.findRequiredView(source, R.id.common_num_6, "field 'num6', method 'onClick', and method 'onLongClick'");
    target.num6 = finder.castView(view, R.id.common_num_6, "field 'num6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // num7 is key "9", the last key read from the first lists.
    view = finder.findRequiredView(source, R.id.common_num_7, "field 'num7', method 'onClick', and method 'onLongClick'");
    target.num7 = finder.castView(view, R.id.common_num_7, "field 'num7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // num8 is key "10", the first key held in the second lists (param02 and name02 at index 0).
    view = finder.findRequiredView(source, R.id.common_num_8, "field 'num8', method 'onClick', and method 'onLongClick'");
    target.num8 = finder.castView(view, R.id.common_num_8, "field 'num8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // num9 is key "11", index 1 of the second lists.
    view = finder.findRequiredView(source, R.id.common_num_9, "field 'num9', method 'onClick', and method 'onLongClick'");
    target.num9 = finder.castView(view, R.id.common_num_9, "field 'num9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // Back is key "12", which falls between num9 and num0 in the numbering.
    view = finder.findRequiredView(source, R.id.common_back, "field 'back', method 'onClick', and method 'onLongClick'");
    target.back = finder.castView(view, R.id.common_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // num0 is key "13", not "0", so it reads index 3 of the second lists.
    view = finder.findRequiredView(source, R.id.common_num_0, "field 'num0', method 'onClick', and method 'onLongClick'");
    target.num0 = finder.castView(view, R.id.common_num_0, "field 'num0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // Channel is key "14".
    view = finder.findRequiredView(source, R.id.common_channel, "field 'channel', method 'onClick', and method 'onLongClick'");
    target.channel = finder.castView(view, R.id.common_channel, "field 'channel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // leftUp is key "15", but its neighbour leftDown is "21", so the paired buttons are not
    // adjacent in the numbering.
    view = finder.findRequiredView(source, R.id.common_left_up, "field 'leftUp', method 'onClick', and method 'onLongClick'");
    target.leftUp = finder.castView(view, R.id.common_left_up, "field 'leftUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // leftDown is key "21", index 1 of the third lists.
    view = finder.findRequiredView(source, R.id.common_left_down, "field 'leftDown', method 'onClick', and method 'onLongClick'");
    target.leftDown = finder.castView(view, R.id.common_left_down, "field 'leftDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // D-pad keys are up "16", left "18", ok "19", right "20" and down "22"; rightUp's "17" sits
    // between up and left.
    view = finder.findRequiredView(source, R.id.common_dpad_up, "field 'dpadUp', method 'onClick', and method 'onLongClick'");
    target.dpadUp = finder.castView(view, R.id.common_dpad_up, "field 'dpadUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_dpad_left, "field 'dpadLeft', method 'onClick', and method 'onLongClick'");
    target.dpadLeft = finder.castView(view, R.id.common_dpad_left, "field 'dpadLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // dpadOk is cast to a TextView, unlike the other d-pad buttons, because its field in the
    // activity is a TextView.
    view = finder.findRequiredView(source, R.id.common_dpad_ok, "field 'dpadOk', method 'onClick', and method 'onLongClick'");
    target.dpadOk = finder.castView(view, R.id.common_dpad_ok, "field 'dpadOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // dpadRight is key "20", index 0 of the third lists.
    view = finder.findRequiredView(source, R.id.common_dpad_right, "field 'dpadRight', method 'onClick', and method 'onLongClick'");
    target.dpadRight = finder.castView(view, R.id.common_dpad_right, "field 'dpadRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // dpadDown is key "22".
    view = finder.findRequiredView(source, R.id.common_dpad_down, "field 'dpadDown', method 'onClick', and method 'onLongClick'");
    target.dpadDown = finder.castView(view, R.id.common_dpad_down, "field 'dpadDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // rightUp is key "17".
    view = finder.findRequiredView(source, R.id.common_right_up, "field 'rightUp', method 'onClick', and method 'onLongClick'");
    target.rightUp = finder.castView(view, R.id.common_right_up, "field 'rightUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // rightDown is key "23", the highest key any button produces, at index 3 of the third lists.
    view = finder.findRequiredView(source, R.id.common_right_down, "field 'rightDown', method 'onClick', and method 'onLongClick'");
    target.rightDown = finder.castView(view, R.id.common_right_down, "field 'rightDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // The background gets no listeners and its field is a plain View, so no cast is needed; the
    // activity loads an image into it on every resume.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, backgroundView included. Nothing here removes the click or
    // long-click listeners, so they remain attached to the views.
    target.toolbar = null;
    target.toolbar_title = null;
    target.mute = null;
    target.power = null;
    target.menu = null;
    target.num1 = null;
    target.num2 = null;
    target.num3 = null;
    target.num4 = null;
    target.num5 = null;
    target.num6 = null;
    target.num7 = null;
    target.num8 = null;
    target.num9 = null;
    target.back = null;
    target.num0 = null;
    target.channel = null;
    target.leftUp = null;
    target.leftDown = null;
    target.dpadUp = null;
    target.dpadLeft = null;
    target.dpadOk = null;
    target.dpadRight = null;
    target.dpadDown = null;
    target.rightUp = null;
    target.rightDown = null;
    target.backgroundView = null;
  }
}
