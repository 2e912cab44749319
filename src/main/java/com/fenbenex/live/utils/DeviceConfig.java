/*
 * Reports whether a package with the given name is installed: a null context or a lookup that
 * throws NameNotFoundException yields false, and a successful getPackageInfo yields true.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceConfig {

    public static boolean isAppInstalled(Context context, String packagename) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean isAppInstalled = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        return isAppInstalled;
    }
}
