/*
 * Static logging calls at five levels (debug, info, verbose, warn and error), each taking a tag
 * and a message, with an overload that also takes a Throwable.
 */
package com.fenbenex.live.log;

public class Logger {
    
    public static void debug(String tag, String msg){
    }

    public static void debug(String tag, String msg, Throwable throwable) {
    }

    public static void info(String tag, String msg){
    }

    public static void info(String tag, String msg, Throwable throwable) {
    }

    public static void verbose(String tag, String msg){
    }

    public static void verbose(String tag, String msg, Throwable throwable) {
    }

    public static void warn(String tag, String msg){
    }

    public static void warn(String tag, String msg, Throwable throwable) {
    }

    public static void error(String tag, String msg){
    }

    public static void error(String tag, String msg, Throwable throwable) {
    }
}
