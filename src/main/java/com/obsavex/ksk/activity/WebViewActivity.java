/*
 * Loads the page named by the "url" extra in a JavaScript-enabled web view.
 */
package com.obsavex.ksk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * Shows the page of the "url" extra.
 */
public class WebViewActivity extends BaseActivity {

    /** The page shown last. */
    public static String currentUrl;

    public String CTAG = "WebViewActivity0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this view instead of passing it to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The static value is replaced on every open, with null when the extra is missing, and in
        // that case no page is loaded.
        currentUrl = getIntent().getStringExtra("url");
        if (currentUrl != null) {
            webView.loadUrl(currentUrl);
        }
    }
}
