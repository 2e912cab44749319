package com.quabevik.main;

/**
 * Listener of a QuabevikFullAd, set with setFullAdListener. All calls come on the main thread.
 */
public interface FullAdListener {
	/** The ad is loaded; show(root) may now place it. */
	void onReadyFullAd(int displayInterval);

	void onShowFullAd();

	void onAdsImpressed();

	/** Return true when the app opens clickUrl itself; false opens it in QuabevikBrowser. */
	boolean onClickFullAd(String clickUrl);

	void onFailedFullAd(int code);

	void onDismissFullAd();
}
