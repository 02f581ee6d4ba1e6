/*
 * Connects DeviceRegisterActivity's toolbar, device grid, progress ring and floating button to
 * their layout views, and clears them in unbind. Each of the four ids must exist in source and
 * hold the type cast here, or binding fails with the quoted field name in its message.
 */
package com.telvator.herolife.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.telvator.herolife.R;

public class DeviceRegisterActivity$$ViewBinder<T extends DeviceRegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.device_register_recycler, "field 'recycler'");
        target.recycler = (RecyclerView) finder.castView(view, R.id.device_register_recycler, "field 'recycler'");
        view = (View) finder.findRequiredView(source, R.id.show_pm_fab_progress, "field 'fabProgress'");
        target.fabProgress = (FABProgressCircle) finder.castView(view, R.id.show_pm_fab_progress, "field 'fabProgress'");
        view = (View) finder.findRequiredView(source, R.id.show_pm_fab, "field 'fab'");
        target.fab = (FloatingActionButton) finder.castView(view, R.id.show_pm_fab, "field 'fab'");
    }

    /**
     * Nulling all four fields drops the activity's references to its views; any use of them after
     * unbind hits a null field.
     */
    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.recycler = null;
        target.fabProgress = null;
        target.fab = null;
    }
}
