/*
 * Connects the fourteen view fields of SwitchTestActivity to the views of its layout, and later
 * clears them. bind must run once the content view exists, as ButterKnife.bind(this) in onCreate
 * does. unbind drops every reference that bind set. Each field is tied to a fixed resource id, so
 * a renamed id or field must be changed both here and in the activity's @Bind annotations.
 */
package com.telvator.herolife.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class SwitchTestActivity$$ViewBinder<T extends SwitchTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // A single View local is reused. Each pair of lines finds the view by id in source, then
    // castView assigns it to the field's declared type, so an id that points to the wrong kind of
    // view fails at bind time rather than later. The quoted text names the field in the error
    // raised when a required view is missing.
    View view;
    view = finder.findRequiredView(source, R.id.device_register_commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.device_register_commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.device_register_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.device_register_cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.device_register_ll01, "field 'll01'");
    target.ll01 = finder.castView(view, R.id.device_register_ll01, "field 'll01'");
    // The image and edit text in each row pair up as switchN and devNameN. The activity relies on
    // this pairing when it reads names and sends tests by switch number.
    view = finder.findRequiredView(source, R.id.device_register_1st_img, "field 'switch1'");
    target.switch1 = finder.castView(view, R.id.device_register_1st_img, "field 'switch1'");
    view = finder.findRequiredView(source, R.id.device_register_1st_edt, "field 'devName1'");
    target.devName1 = finder.castView(view, R.id.device_register_1st_edt, "field 'devName1'");
    view = finder.findRequiredView(source, R.id.device_register_ll02, "field 'll02'");
    target.ll02 = finder.castView(view, R.id.device_register_ll02, "field 'll02'");
    view = finder.findRequiredView(source, R.id.device_register_2nd_img, "field 'switch2'");
    target.switch2 = finder.castView(view, R.id.device_register_2nd_img, "field 'switch2'");
    view = finder.findRequiredView(source, R.id.device_register_2nd_edt, "field 'devName2'");
    target.devName2 = finder.castView(view, R.id.device_register_2nd_edt, "field 'devName2'");
    view = finder.findRequiredView(source, R.id.device_register_ll03, "field 'll03'");
    target.ll03 = finder.castView(view, R.id.device_register_ll03, "field 'll03'");
    view = finder.findRequiredView(source, R.id.device_register_3rd_img, "field 'switch3'");
    target.switch3 = finder.castView(view, R.id.device_register_3rd_img, "field 'switch3'");
    view = finder.findRequiredView(source, R.id.device_register_3rd_edt, "field 'devName3'");
    target.devName3 = finder.castView(view, R.id.device_register_3rd_edt, "field 'devName3'");
    view = finder.findRequiredView(source, R.id.device_register_ll04, "field 'll04'");
    target.ll04 = finder.castView(view, R.id.device_register_ll04, "field 'll04'");
    view = finder.findRequiredView(source, R.id.device_register_4th_img, "field 'switch4'");
    target.switch4 = finder.castView(view, R.id.device_register_4th_img, "field 'switch4'");
    view = finder.findRequiredView(source, R.id.device_register_4th_edt, "field 'devName4'");
    target.devName4 = finder.castView(view, R.id.device_register_4th_edt, "field 'devName4'");
  }

  @Override
  public void unbind(T target) {
    // Sets the same fourteen fields back to null, in bind's order, so the activity stops holding
    // its views. Any later use of them would throw NullPointerException.
    target.commit = null;
    target.cancel = null;
    target.ll01 = null;
    target.switch1 = null;
    target.devName1 = null;
    target.ll02 = null;
    target.switch2 = null;
    target.devName2 = null;
    target.ll03 = null;
    target.switch3 = null;
    target.devName3 = null;
    target.ll04 = null;
    target.switch4 = null;
    target.devName4 = null;
  }
}
