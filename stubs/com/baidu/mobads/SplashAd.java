package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu ad SDK's SplashAd. No ad is fetched or shown: right after it is made it
 * reports onAdFailed on the main thread, so the app goes on.
 */
public class SplashAd {

    private static int maxVideoCacheCapacityMb;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable failure;

    public static void setMaxVideoCacheCapacityMb(int mb) {
        maxVideoCacheCapacityMb = mb;
    }

    public SplashAd(Context context, ViewGroup adsParent, final SplashAdListener listener,
                    final String adPlaceId, boolean canClick) {
        failure = () -> listener.onAdFailed("no ad: the Baidu ad service is not available here (place "
                + adPlaceId + ")");
        handler.post(failure);
    }

    /** A failure report not yet delivered is dropped. */
    public void destroy() {
        handler.removeCallbacks(failure);
    }
}
