/*
 * Shows one fixed web page inside a WebView, with a toolbar back arrow and a loading spinner.
 * onCreate binds the views, applies the web settings and only then loads the page, so settings
 * such as JavaScript already apply to the first load. loadURL shows the spinner before the page is
 * requested, and a WebViewClient hides it when a page finishes. Links followed inside the page
 * also load in this same WebView.
 */
package com.telvator.herolife.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.herolife.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AboutHeroLifeActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.avi)
    AVLoadingIndicatorView avi;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_herolife);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);

        // Must run before loadURL, because the settings affect how the first page is fetched and
        // rendered.
        initWebsetting();

        alertDialog = new AlertDialog.Builder(this).create();

        loadURL();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes the screen, and b stays true to mark the item as
            // handled.
            case android.R.id.home:
                supportFinishAfterTransition();
                break;
            default:
                // Any other item is passed to the superclass, and its answer is returned.
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    private void loadURL() {
        startAnim();
        WebViewClient wvc = new WebViewClient(){

            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another browser app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                stopAnim();
            }
        };
        webview.setWebViewClient(wvc);
        webview.loadUrl("http://www.vendor.example/?q=about-herolife");
    }

    void startAnim(){
        avi.smoothToShow();
    }

    /**
     * avi is null once ButterKnife.unbind has run, and onDestroy calls this after that, so the
     * check stops a NullPointerException there.
     */
    void stopAnim(){
        if (avi != null) {
            avi.smoothToHide();
        }
    }

    @SuppressWarnings("deprecation")
    private void initWebsetting() {
        WebSettings mWebSettings;
        mWebSettings = webview.getSettings();
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 用于设置webview放大
        mWebSettings.setSupportZoom(true);
        // 设置以概览模式加载页面
        mWebSettings.setLoadWithOverviewMode(true);
        // 设置是否开启JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        // 设置加载进来的页面自适应手机屏幕
        mWebSettings.setUseWideViewPort(true);

        // 设定编码格式，utf-8
        mWebSettings.setDefaultTextEncodingName("UTF8");
        // 设置是否自动加载图片
        boolean loadImages = true;
        mWebSettings.setLoadsImagesAutomatically(loadImages);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears avi, so the stopAnim call below only reaches its null check.
        ButterKnife.unbind(this);
        stopAnim();
    }
}
