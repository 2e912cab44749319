package com.baidu.mobads;

/**
 * Stand-in for the Baidu ad SDK's SplashAdListener: the events of a splash ad.
 */
public interface SplashAdListener {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
