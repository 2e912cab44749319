package com.quabevik.main;

/**
 * The QuabevikVideoController of a banner.
 */
class BannerVideoController implements QuabevikVideoController {
	final QuabevikBannerAd banner;

	BannerVideoController(QuabevikBannerAd banner) {
		this.banner = banner;
	}
}
