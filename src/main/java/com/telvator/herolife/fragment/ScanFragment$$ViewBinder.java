/*
 * Fills ScanFragment's eight view fields from the source by id, and nulls them again on unbind.
 */
package com.telvator.herolife.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class ScanFragment$$ViewBinder<T extends ScanFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: a missing id throws an exception that names the field, so the layout
   * must contain all eight ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_qr, "field 'llQr'");
    target.llQr = finder.castView(view, R.id.ll_qr, "field 'llQr'");
    view = finder.findRequiredView(source, R.id.ll_add_byhand, "field 'llAddByhand'");
    target.llAddByhand = finder.castView(view, R.id.ll_add_byhand, "field 'llAddByhand'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
    // scan and add_byhand are the images that switch between the ll_qr and ll_add_byhand panels;
    // iv_qr opens the camera from ScanFragment.
    view = finder.findRequiredView(source, R.id.scan, "field 'scan'");
    target.scan = finder.castView(view, R.id.scan, "field 'scan'");
    view = finder.findRequiredView(source, R.id.add_byhand, "field 'addByhand'");
    target.addByhand = finder.castView(view, R.id.add_byhand, "field 'addByhand'");
    view = finder.findRequiredView(source, R.id.iv_qr, "field 'ivQr'");
    target.ivQr = finder.castView(view, R.id.iv_qr, "field 'ivQr'");
    // Field names differ from their ids here: ll_smart_lock fills lock, and ll_smart_xiao_rui
    // fills robot.
    view = finder.findRequiredView(source, R.id.ll_smart_lock, "field 'lock'");
    target.lock = finder.castView(view, R.id.ll_smart_lock, "field 'lock'");
    view = finder.findRequiredView(source, R.id.ll_smart_xiao_rui, "field 'robot'");
    target.robot = finder.castView(view, R.id.ll_smart_xiao_rui, "field 'robot'");
  }

  /**
   * Nulling the fields stops the fragment from holding views of a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.llQr = null;
    target.llAddByhand = null;
    target.rlContent = null;
    target.scan = null;
    target.addByhand = null;
    target.ivQr = null;
    target.lock = null;
    target.robot = null;
  }
}
