package com.quabevik.main;

/**
 * Handle on the video of a banner or full ad, from getQuabevikVideoController. The app calls no
 * controls on it.
 */
public interface QuabevikVideoController {
}
