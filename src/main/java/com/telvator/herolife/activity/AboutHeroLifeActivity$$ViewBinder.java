/*
 * Fills the activity's toolbar, webview and avi fields from the inflated layout by id, and clears
 * them again on unbind. findRequiredView fails when an id is absent, using the quoted field name
 * in its message; castView converts the view to the field's declared type.
 */
package com.telvator.herolife.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AboutHeroLifeActivity$$ViewBinder<T extends AboutHeroLifeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.avi, "field 'avi'");
    target.avi = finder.castView(view, R.id.avi, "field 'avi'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, which is why the activity's stopAnim checks avi.
    target.toolbar = null;
    target.webview = null;
    target.avi = null;
  }
}
