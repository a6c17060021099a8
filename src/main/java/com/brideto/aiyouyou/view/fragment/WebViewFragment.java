/*
 * Hosts a WebView with JavaScript turned on that loads the URL given through setUrl. Every link it
 * follows stays inside the same WebView. Back presses walk its history before they reach the host.
 */
package com.brideto.aiyouyou.view.fragment;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.WebViewFragmentPresenter;

import me.raldator.baseframework.base.BaseFragment;

public class WebViewFragment extends BaseFragment<WebViewFragment, WebViewFragmentPresenter> {
    private String mUrl;

    private WebView mWebView;

    /**
     * Must be called before initView, which is where the URL is loaded; a URL set later is stored
     * but never loaded.
     */
    public WebViewFragment setUrl(String url){
        mUrl = url;
        return this;
    }

    @Override
    protected void findView(View rootView) {
        mWebView = rootView.findViewById(R.id.webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View rootView) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Each navigation is loaded by hand in this same WebView, and returning true tells WebView
        // the URL has been handled.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // If no URL was set, the WebView stays blank.
        if(mUrl != null) {
            mWebView.loadUrl(mUrl);
        }


        // Back steps through the WebView history first, once per press (on key down); once there
        // is none, the event is left unhandled for the host to process.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            boolean handled = false;
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                mWebView.goBack();
                handled = true;
            }
            return handled;
        });
    }

    @Override
    protected WebViewFragmentPresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_web_view;
    }
}
