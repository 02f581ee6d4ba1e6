/*
 * Connects MainActivity's annotated view fields to the inflated layout and later clears them. bind
 * looks up each id through the finder and stores the result on the target. The lookup fails with
 * the quoted field description when a view is missing or has the wrong type. unbind sets the same
 * twelve fields back to null so the activity no longer holds its views.
 */
package com.telvator.herolife.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup. Each pair of lines first requires the id to
   * exist in source, then casts the view to the field's declared type. A change to any id or
   * widget type in the layout must therefore be matched in MainActivity's fields, or binding fails
   * when the activity starts.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (FrameLayout) finder.castView(view, R.id.content, "field 'content'");
    view = (View) finder.findRequiredView(source, R.id.iv_scan, "field 'ivScan'");
    target.ivScan = (ImageView) finder.castView(view, R.id.iv_scan, "field 'ivScan'");
    view = (View) finder.findRequiredView(source, R.id.tv_scan, "field 'tvScan'");
    target.tvScan = (TextView) finder.castView(view, R.id.tv_scan, "field 'tvScan'");
    view = (View) finder.findRequiredView(source, R.id.rl_scan, "field 'rlScan'");
    target.rlScan = (RelativeLayout) finder.castView(view, R.id.rl_scan, "field 'rlScan'");
    view = (View) finder.findRequiredView(source, R.id.iv_home, "field 'ivHome'");
    target.ivHome = (ImageView) finder.castView(view, R.id.iv_home, "field 'ivHome'");
    view = (View) finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'");
    target.tvHome = (TextView) finder.castView(view, R.id.tv_home, "field 'tvHome'");
    view = (View) finder.findRequiredView(source, R.id.rl_home, "field 'rlHome'");
    target.rlHome = (RelativeLayout) finder.castView(view, R.id.rl_home, "field 'rlHome'");
    view = (View) finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting'");
    target.ivSetting = (ImageView) finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
    view = (View) finder.findRequiredView(source, R.id.tv_setting, "field 'tvSetting'");
    target.tvSetting = (TextView) finder.castView(view, R.id.tv_setting, "field 'tvSetting'");
    view = (View) finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting'");
    target.rlSetting = (RelativeLayout) finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
    view = (View) finder.findRequiredView(source, R.id.ll_bottom_tab, "field 'llBottomTab'");
    target.llBottomTab = (LinearLayout) finder.castView(view, R.id.ll_bottom_tab, "field 'llBottomTab'");
    // backgroundView is declared as a plain View, so it is assigned directly with no castView type
    // check.
    view = (View) finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
  }

  /**
   * Must clear exactly the fields that bind sets. A field left out here would keep its view
   * referenced after MainActivity calls ButterKnife.unbind in onDestroy.
   */
  @Override
  public void unbind(T target) {
    target.content = null;
    target.ivScan = null;
    target.tvScan = null;
    target.rlScan = null;
    target.ivHome = null;
    target.tvHome = null;
    target.rlHome = null;
    target.ivSetting = null;
    target.tvSetting = null;
    target.rlSetting = null;
    target.llBottomTab = null;
    target.backgroundView = null;
  }
}
