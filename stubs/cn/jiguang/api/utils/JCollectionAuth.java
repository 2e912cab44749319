package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for JCore's JCollectionAuth: whether the user allows the SDK to collect data. This
 * stand-in collects nothing; the choice is kept as "collection_auth" in the "jpush" preferences
 * so it can be observed.
 */
public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
        context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE)
                .edit().putBoolean("collection_auth", auth).apply();
    }
}
