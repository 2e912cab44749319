package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's CustomMessage (a pushed custom message). This stand-in receives no
 * pushes, so none is ever made; it holds the field the app reads.
 */
public class CustomMessage {

    public String message;
}
