package com.cfmmc.app.cfmmckh.common;

/**
 * Stand-in for the CFMMC account-opening SDK's ManagerUtil. The CFMMC service is not available
 * here and nothing is sent: getCfmmcUrl reports fail("-1") on a background thread of its own, the
 * way the SDK reports a failed request.
 */
public class ManagerUtil {

    public static void getCfmmcUrl(String serverUrl, String brokerId, String localIp,
                                   final HttpCallback callback) {
        Thread thread = new Thread(() -> callback.fail("-1"), "cfmmc-request");
        // The app may run a Looper on this thread after the answer; it must not keep the process.
        thread.setDaemon(true);
        thread.start();
    }
}
