/*
 * Shows one web page inside the app: startWithUrl puts the address in the intent under the URL
 * key, findView reads it back, and initView enables JavaScript, keeps navigation in this WebView
 * and loads it. The read in findView must come before initView, an order BaseActivity's onCreate
 * keeps.
 */
package com.brideto.aiyouyou.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.WebViewActivityPresenter;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

/**
 * 网页详情 (资讯文章)
 */
public class WebViewActivity extends BaseActivity<WebViewActivity, WebViewActivityPresenter> {
    /**
     * Extra key shared by startWithUrl and findView; changing it on one side only leaves mUrl
     * null.
     */
    private static final String URL = "url";
    private Toolbar mToolbar;
    private WebView mWebView;
    private String mUrl;

    public static void startWithUrl(Context context, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(URL, url);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void findView() {
        mUrl = getIntent().getStringExtra(URL);
        mToolbar = findViewById(R.id.toolbar);
        mWebView = findViewById(R.id.webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "资讯详情", this)
                .setNavigationOnClickListener(v -> onBackPressed());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link taps load inside this view instead of being handed to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected WebViewActivityPresenter createPresenter() {
        return null;
    }
}
