/*
 * Binds the twelve view fields of AddAirConditionActivity by id and sets them all back to null on
 * unbind. For each field a required view is looked up, failing with the quoted field name if the
 * layout lacks the id, and then cast to the field's declared type.
 */
package com.telvator.herolife.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class AddAirConditionActivity$$ViewBinder<T extends AddAirConditionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // title is rewritten per mode in initView, and devName is the text that every commit path
    // reads and checks for emptiness.
    view = finder.findRequiredView(source, R.id.add_device_title, "field 'title'");
    target.title = finder.castView(view, R.id.add_device_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.add_device_dev_name, "field 'devName'");
    target.devName = finder.castView(view, R.id.add_device_dev_name, "field 'devName'");
    // ll01 and ll02 are the rows that initView hides outside "irac" mode. Each is followed by its
    // spinner container, arrow image and value text.
    view = finder.findRequiredView(source, R.id.add_device_ll01, "field 'll01'");
    target.ll01 = finder.castView(view, R.id.add_device_ll01, "field 'll01'");
    // brandLayout is both the click target and the popup's anchor, and its width sets the popup's
    // width.
    view = finder.findRequiredView(source, R.id.add_device_brand_spinner, "field 'brandLayout'");
    target.brandLayout = finder.castView(view, R.id.add_device_brand_spinner, "field 'brandLayout'");
    view = finder.findRequiredView(source, R.id.add_device_brand_spinner_img, "field 'brandImg'");
    target.brandImg = finder.castView(view, R.id.add_device_brand_spinner_img, "field 'brandImg'");
    view = finder.findRequiredView(source, R.id.add_device_brand_spinner_text, "field 'brandTxt'");
    target.brandTxt = finder.castView(view, R.id.add_device_brand_spinner_text, "field 'brandTxt'");
    view = finder.findRequiredView(source, R.id.add_device_ll02, "field 'll02'");
    target.ll02 = finder.castView(view, R.id.add_device_ll02, "field 'll02'");
    view = finder.findRequiredView(source, R.id.add_device_type_spinner, "field 'matchTypeLayout'");
    target.matchTypeLayout = finder.castView(view, R.id.add_device_type_spinner, "field 'matchTypeLayout'");
    view = finder.findRequiredView(source, R.id.add_device_type_spinner_img, "field 'matchTypeImg'");
    target.matchTypeImg = finder.castView(view, R.id.add_device_type_spinner_img, "field 'matchTypeImg'");
    view = finder.findRequiredView(source, R.id.add_device_type_spinner_text, "field 'matchTypeTxt'");
    target.matchTypeTxt = finder.castView(view, R.id.add_device_type_spinner_text, "field 'matchTypeTxt'");
    // Click listeners for commit and cancel are attached by the activity in initView, not by this
    // binder.
    view = finder.findRequiredView(source, R.id.add_device_commit, "field 'commit'");
    target.commit = finder.castView(view, R.id.add_device_commit, "field 'commit'");
    view = finder.findRequiredView(source, R.id.add_device_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.add_device_cancel, "field 'cancel'");
  }

  @Override
  public void unbind(T target) {
    // Once unbound, every field above reads null, so views must not be touched after this.
    target.title = null;
    target.devName = null;
    target.ll01 = null;
    target.brandLayout = null;
    target.brandImg = null;
    target.brandTxt = null;
    target.ll02 = null;
    target.matchTypeLayout = null;
    target.matchTypeImg = null;
    target.matchTypeTxt = null;
    target.commit = null;
    target.cancel = null;
  }
}
