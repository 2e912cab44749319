package com.quabevik.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the ad browser. When a page has loaded it hides the progress bar, keeps the
 * page's URL and enables back and forward as the history allows.
 */
class BrowserWebViewClient extends WebViewClient {
	private final QuabevikBrowser browser;

	BrowserWebViewClient(QuabevikBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		browser.progressBar.setVisibility(View.GONE);
		browser.currentUrl = url;
		browser.backButton.setEnabled(view.canGoBack());
		browser.forwardButton.setEnabled(view.canGoForward());
	}
}
