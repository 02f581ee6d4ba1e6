/*
 * Binds the fields of a LockRecordActivity to views in its inflated layout and clears them again.
 * bind runs when the activity calls ButterKnife.bind, and unbind runs when it calls
 * ButterKnife.unbind, so the fields hold views only between those two calls.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class LockRecordActivity$$ViewBinder<T extends LockRecordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id, using the quoted field name in the error raised for a missing
   * required view, and is then cast to the field's declared type. backgroundView is a plain View,
   * so it needs no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.activity_record_rl, "field 'tips'");
    target.tips = finder.castView(view, R.id.activity_record_rl, "field 'tips'");
    view = finder.findRequiredView(source, R.id.bg, "field 'backgroundView'");
    target.backgroundView = view;
    view = finder.findRequiredView(source, R.id.activity_record_tips, "field 'goTOPushIV'");
    target.goTOPushIV = finder.castView(view, R.id.activity_record_tips, "field 'goTOPushIV'");
    view = finder.findRequiredView(source, R.id.pullLoadMoreRecyclerView, "field 'mPullLoadMoreRecyclerView'");
    target.mPullLoadMoreRecyclerView = finder.castView(view, R.id.pullLoadMoreRecyclerView, "field 'mPullLoadMoreRecyclerView'");
  }

  /**
   * Drops every bound view reference so the activity stops holding its views once it is destroyed.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tips = null;
    target.backgroundView = null;
    target.goTOPushIV = null;
    target.mPullLoadMoreRecyclerView = null;
  }
}
