/*
 * Connects CurtainActivity's view fields to the views of its layout, and clears them again. bind
 * resolves seven ids from source and stores each typed view in a package-visible field of target.
 * unbind sets the same seven fields back to null. The field names on target must match the ones
 * assigned here, so renaming or retyping a field in CurtainActivity means changing the matching
 * line.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.telvator.herolife.R;

public class CurtainActivity$$ViewBinder<T extends CurtainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up with findRequiredView, so a layout lacking any of these ids fails the
     * bind. The quoted field text labels that failure and any type mismatch found by castView.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        target.toolbar_title = (AppCompatTextView) finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
        view = (View) finder.findRequiredView(source, R.id.bg_open, "field 'bgOpen'");
        target.bgOpen = (AppCompatImageView) finder.castView(view, R.id.bg_open, "field 'bgOpen'");
        view = (View) finder.findRequiredView(source, R.id.bg_close, "field 'bgClose'");
        target.bgClose = (AppCompatImageView) finder.castView(view, R.id.bg_close, "field 'bgClose'");
        view = (View) finder.findRequiredView(source, R.id.curtain_open, "field 'open'");
        target.open = (AppCompatImageView) finder.castView(view, R.id.curtain_open, "field 'open'");
        view = (View) finder.findRequiredView(source, R.id.curtain_stop, "field 'stop'");
        target.stop = (AppCompatImageView) finder.castView(view, R.id.curtain_stop, "field 'stop'");
        view = (View) finder.findRequiredView(source, R.id.curtain_close, "field 'close'");
        target.close = (AppCompatImageView) finder.castView(view, R.id.curtain_close, "field 'close'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.toolbar_title = null;
        target.bgOpen = null;
        target.bgClose = null;
        target.open = null;
        target.stop = null;
        target.close = null;
    }
}
