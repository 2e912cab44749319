package com.quabevik.main;

/**
 * Told of the video of a banner or full ad: it ended, failed to load, or is ready to play.
 */
public interface AdMediaPlayerCallback {
	void onCompletion();

	void onLoadFail();

	void onPrepared();
}
