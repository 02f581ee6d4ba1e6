/*
 * Connects TempFragment's velocimeter and lineChart fields to the views with ids velocimeter2 and
 * line_chart in the inflated layout, using findRequiredView for both. unbind sets both fields back
 * to null.
 */
package com.telvator.herolife.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.widget.VelocimeterView;

import lecho.lib.hellocharts.view.LineChartView;

public class TempFragment$$ViewBinder<T extends TempFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.velocimeter2, "field 'velocimeter'");
    target.velocimeter = finder.castView(view, R.id.velocimeter2, "field 'velocimeter'");
    view = finder.findRequiredView(source, R.id.line_chart, "field 'lineChart'");
    target.lineChart = finder.castView(view, R.id.line_chart, "field 'lineChart'");
  }

  /**
   * Reached through ButterKnife.unbind in TempFragment.onDestroyView, so the fragment keeps no
   * references to views that have been destroyed.
   */
  @Override public void unbind(T target) {
    target.velocimeter = null;
    target.lineChart = null;
  }
}
