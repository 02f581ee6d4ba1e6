/*
 * Fragment that implements the line-chart value listener with empty callbacks, so selecting or
 * deselecting a chart point changes nothing in it.
 */
package com.telvator.herolife.fragment;

import android.support.v4.app.Fragment;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;

/**
 * Description : 环境的Fragment
 */

public class EnvironmentFragment extends Fragment implements LineChartOnValueSelectListener {
    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {

    }

    @Override
    public void onValueDeselected() {

    }
}
