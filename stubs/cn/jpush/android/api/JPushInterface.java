package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for the JPush SDK's JPushInterface: the push service is not rebuilt and nothing is
 * sent or received over the network. The calls keep their state in the "jpush" preferences
 * (push_stopped, alias, badge_number), so they can be observed, and an alias change is reported
 * to the app's JPushMessageReceiver as the SDK does. The action and extra names are the SDK's.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("push_stopped", false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("push_stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("push_stopped", false).apply();
    }

    /** Ignored while push is stopped, as the SDK ignores calls then. */
    public static void setAlias(Context context, int sequence, String alias) {
        if (isPushStopped(context)) {
            return;
        }
        prefs(context).edit().putString("alias", alias).apply();
        reportAlias(context, sequence, alias);
    }

    /** Ignored while push is stopped, as the SDK ignores calls then. */
    public static void deleteAlias(Context context, int sequence) {
        if (isPushStopped(context)) {
            return;
        }
        prefs(context).edit().remove("alias").apply();
        reportAlias(context, sequence, null);
    }

    public static void setBadgeNumber(Context context, int num) {
        prefs(context).edit().putInt("badge_number", num).apply();
    }

    /** This stand-in schedules no local notifications, so there are none to remove. */
    public static void clearLocalNotifications(Context context) {
    }

    /** Sends the result to the app's JPushMessageReceiver (onAliasOperatorResult). */
    private static void reportAlias(Context context, int sequence, String alias) {
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("operation", "alias");
        intent.putExtra("sequence", sequence);
        intent.putExtra("alias", alias);
        context.sendBroadcast(intent);
    }
}
