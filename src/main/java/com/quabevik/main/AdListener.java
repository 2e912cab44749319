package com.quabevik.main;

/**
 * Listener of a QuabevikBannerAd, set with setAdListener.
 */
public interface AdListener {
	void onReceiveAd(QuabevikBannerAd ad);

	/** code 401 no ad, 501 no network, 0 a broken answer. */
	void onReceiveFailed(QuabevikBannerAd ad, int code);

	/** The ad's files are loaded. Called at most once per banner. */
	void onReadyAd(QuabevikBannerAd ad);

	void onSwitchAd(QuabevikBannerAd ad);

	void onAdsImpressed();
}
