package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's NotificationMessage (a pushed notification). This stand-in
 * receives no pushes, so none is ever made; it holds the field the app reads: the extras JSON.
 */
public class NotificationMessage {

    public String notificationExtras;
}
