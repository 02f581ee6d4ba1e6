/*
 * Binds HumFragment's humidity gauge and line chart fields to views in its layout and sets them
 * back to null; ButterKnife.bind and ButterKnife.unbind in HumFragment reach bind and unbind here.
 */
package com.telvator.herolife.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.telvator.herolife.widget.VelocimeterView;

import lecho.lib.hellocharts.view.LineChartView;

public class HumFragment$$ViewBinder<T extends HumFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails if the id is not in source, and castView fails if the view has
        // the wrong type; the quoted field name goes into the error message.
        view = (View) finder.findRequiredView(source, R.id.velocimeter2, "field 'velocimeter'");
        target.velocimeter = (VelocimeterView) finder.castView(view, R.id.velocimeter2, "field 'velocimeter'");
        view = (View) finder.findRequiredView(source, R.id.line_chart, "field 'lineChart'");
        target.lineChart = (LineChartView) finder.castView(view, R.id.line_chart, "field 'lineChart'");
    }

    @Override
    public void unbind(T target) {
        target.velocimeter = null;
        target.lineChart = null;
    }
}
