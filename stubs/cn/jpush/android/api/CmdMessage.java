package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's CmdMessage (a command result of the push service). This stand-in
 * runs no service commands, so none is ever made; the app only logs it.
 */
public class CmdMessage {
}
