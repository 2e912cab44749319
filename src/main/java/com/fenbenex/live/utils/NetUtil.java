/*
 * Reports whether the device has a connected active network, asking the system connectivity
 * service through the application singleton.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenbenex.live.LiveApplication;

/**
 * Network state of the device, read through the application context.
 */
public class NetUtil {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) LiveApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
