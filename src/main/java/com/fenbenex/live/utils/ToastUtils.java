/*
 * Shows short toasts from either a string or a string resource id.
 */
package com.fenbenex.live.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * @描述 带文本的toast
 */
public class ToastUtils {


    /**
     * 普通文本
     */
    public static void showText(Context context, String msg) {
        // Uses the application context, so the toast holds no reference to an Activity passed in.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }


}
