/*
 * Connects TelevisionStudyActivity's annotated fields and click handler to its layout. bind looks
 * up each view by id, casts it to the field's type, stores it, and for every button except the
 * background attaches a click listener that forwards to the activity's single onClick. That method
 * then switches on the view id. unbind clears every field reference so the views are no longer
 * held after the activity unbinds.
 */
package com.telvator.herolife.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvator.herolife.R;

public class TelevisionStudyActivity$$ViewBinder<T extends com.telvator.herolife.activity.TelevisionStudyActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when the activity calls ButterKnife.bind(this) in onCreate, so all fields are set before
   * initViews reads them. source is the activity itself, and finder resolves ids against it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout. The quoted description names
    // the field, so the error message shows which binding failed. A layout without any of these
    // ids therefore stops onCreate.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts to the declared field type, Toolbar here. A view of a different class in
    // the layout fails at this point instead of later.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.top_tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.top_tips, "field 'tips'");
    // The description mentions both the field and the method because this view is stored in learn
    // and also receives the click listener.
    view = finder.findRequiredView(source, R.id.start_to_learn, "field 'learn' and method 'onClick'");
    target.learn = finder.castView(view, R.id.start_to_learn, "field 'learn'");
    // The debouncing listener filters rapid repeated taps. This keeps a double tap from sending
    // two commands before the loading indicator appears.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every button forwards to the same onClick with the tapped view. The activity tells the
        // buttons apart by view id, not by which listener fired.
        target.onClick(p0);
      }
    });
    // The remaining buttons repeat the same three steps: find the view, cast and store it, then
    // attach the forwarding listener. A new button needs all three steps, plus an id in the
    // activity's @OnClick list and a key in hashtable.
    view = finder.findRequiredView(source, R.id.common_mute, "field 'mute' and method 'onClick'");
    target.mute = finder.castView(view, R.id.common_mute, "field 'mute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_power, "field 'power' and method 'onClick'");
    target.power = finder.castView(view, R.id.common_power, "field 'power'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_menu, "field 'menu' and method 'onClick'");
    target.menu = finder.castView(view, R.id.common_menu, "field 'menu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_1, "field 'num1' and method 'onClick'");
    target.num1 = finder.castView(view, R.id.common_num_1, "field 'num1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_2, "field 'num2' and method 'onClick'");
    target.num2 = finder.castView(view, R.id.common_num_2, "field 'num2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_3, "field 'num3' and method 'onClick'");
    target.num3 = finder.castView(view, R.id.common_num_3, "field 'num3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_4, "field 'num4' and method 'onClick'");
    target.num4 = finder.castView(view, R.id.common_num_4, "field 'num4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_5, "field 'num5' and method 'onClick'");
    target.num5 = finder.castView(view, R.id.common_num_5, "field 'num5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_6, "field 'num6' and method 'onClick'");
    target.num6 = finder.castView(view, R.id.common_num_6, "field 'num6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_7, "field 'num7' and method 'onClick'");
    target.num7 = finder.castView(view, R.id.common_num_7, "field 'num7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_8, "field 'num8' and method 'onClick'");
    target.num8 = finder.castView(view, R.id.common_num_8, "field 'num8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_num_9, "field 'num9' and method 'onClick'");
    target.num9 = finder.castView(view, R.id.common_num_9, "field 'num9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_back, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.common_back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // num0 is bound after back, matching the field order. The activity maps it to key "13", not
    // "0".
    view = finder.findRequiredView(source, R.id.common_num_0, "field 'num0' and method 'onClick'");
    target.num0 = finder.castView(view, R.id.common_num_0, "field 'num0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_channel, "field 'channel' and method 'onClick'");
    target.channel = finder.castView(view, R.id.common_channel, "field 'channel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_left_up, "field 'leftUp' and method 'onClick'");
    target.leftUp = finder.castView(view, R.id.common_left_up, "field 'leftUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_left_down, "field 'leftDown' and method 'onClick'");
    target.leftDown = finder.castView(view, R.id.common_left_down, "field 'leftDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_dpad_up, "field 'dpadUp' and method 'onClick'");
    target.dpadUp = finder.castView(view, R.id.common_dpad_up, "field 'dpadUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_dpad_left, "field 'dpadLeft' and method 'onClick'");
    target.dpadLeft = finder.castView(view, R.id.common_dpad_left, "field 'dpadLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // dpadOk is cast to TextView, unlike the other dpad views, which are ImageView. In setCheck
    // that gives it a background highlight instead of the selected state.
    view = finder.findRequiredView(source, R.id.common_dpad_ok, "field 'dpadOk' and method 'onClick'");
    target.dpadOk = finder.castView(view, R.id.common_dpad_ok, "field 'dpadOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_dpad_right, "field 'dpadRight' and method 'onClick'");
    target.dpadRight = finder.castView(view, R.id.common_dpad_right, "field 'dpadRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_dpad_down, "field 'dpadDown' and method 'onClick'");
    target.dpadDown = finder.castView(view, R.id.common_dpad_down, "field 'dpadDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_right_up, "field 'rightUp' and method 'onClick'");
    target.rightUp = finder.castView(view, R.id.common_right_up, "field 'rightUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_right_down, "field 'rightDown' and method 'onClick'");
    target.rightDown = finder.castView(view, R.id.common_right_down, "field 'rightDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The background gets no listener and no cast, because its field is a plain View. It is used
    // only by loadImageFromStorage in onResume.
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  /**
   * Sets every bound field to null. The click listeners attached in bind are not removed here, so
   * the views still hold them.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.title = null;
    target.tips = null;
    target.learn = null;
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
