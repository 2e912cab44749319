/*
 * Shows the page at the intent's url extra in a WebView with JavaScript on, file access and
 * password saving off, and three built-in JavaScript bridge names removed; clicked links keep
 * loading in the same view, and the action bar title follows each finished page's title.
 */
package com.fenbenex.live.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaeger.library.StatusBarUtil;
import com.fenbenex.live.R;

/**
 * 直播条款界面
 */
public class LiveTermActivity extends BaseActivity {

    private WebView mWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_term);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle("");

        mWeb.getSettings().setAllowFileAccess(false);
        mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        mWeb.removeJavascriptInterface("accessibility");
        mWeb.removeJavascriptInterface("accessibilityTraversal");
        mWeb.getSettings().setSavePassword(false);
        mWeb.getSettings().setJavaScriptEnabled(true);

        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Replaces the empty title set in onCreate with the title of the page that just
                // finished loading.
                getSupportActionBar().setTitle(view.getTitle());
            }
        };
        mWeb.setWebViewClient(wvc);

        String url = getIntent().getStringExtra("url");
        mWeb.loadUrl(url);

    }


    /**
     * 实例化所有控件
     */
    public void bindViews() {
        mWeb = (WebView) findViewById(R.id.webview);
    }

}
