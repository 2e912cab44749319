/*
 * Stand-in for the ad SDK's AdWebView, the WebView of the ad browser. The SDK is not rebuilt:
 * openUrl loads the page in this view.
 */
package com.xxx.view;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {

	public AdWebView(Context context) {
		super(context);
	}

	/** flag is an SDK option that the stand-in has no use for. */
	public void openUrl(Context context, String url, boolean flag) {
		loadUrl(url);
	}
}
