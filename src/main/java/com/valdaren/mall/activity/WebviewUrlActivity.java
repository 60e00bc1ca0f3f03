/*
 * Loads the web page given in the String extra "url" in a WebView. Links open inside the same
 * WebView, and the title bar shows the page's own title once it is known.
 */
package com.valdaren.mall.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.valdaren.mall.R;
import com.valdaren.mall.base.BaseActivity;

/**
 * 网页
 */
public class WebviewUrlActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setOnTitle("");
        setIBtnLeft(R.drawable.icon_back_white);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setOnTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
