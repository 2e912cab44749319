package com.quabevik.main;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the ad browser's progress bar while a page loads.
 */
class BrowserChromeClient extends WebChromeClient {
	private final QuabevikBrowser browser;

	BrowserChromeClient(QuabevikBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		browser.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
