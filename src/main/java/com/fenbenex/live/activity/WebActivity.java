package com.fenbenex.live.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenbenex.live.R;

/**
 * 网页界面: shows the page of the url extra. Links open in the same WebView. The title follows the
 * page title unless a subclass gives a fixed one through getPageTitle.
 */
public class WebActivity extends BaseActivity {

    protected WebView mWeb;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        final String title = getPageTitle();
        mTxtTitle.setText(title);

        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setDomStorageEnabled(true);
        mWeb.getSettings().setAllowFileAccess(false);
        mWeb.getSettings().setSavePassword(false);
        mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        mWeb.removeJavascriptInterface("accessibility");
        mWeb.removeJavascriptInterface("accessibilityTraversal");
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (TextUtils.isEmpty(title)) {
                    mTxtTitle.setText(view.getTitle());
                }
            }
        });
        mWeb.loadUrl(getPageUrl());
    }

    @Override
    public void bindViews() {
        mWeb = (WebView) findViewById(R.id.webview);
    }

    /**
     * The address to show; here the url extra.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * A fixed title, or null to take the page's own title once it has loaded.
     */
    protected String getPageTitle() {
        return null;
    }
}
