/*
 * Static logging entry points at five levels, each with and without a Throwable; every method body
 * is empty, so calls compile and run but produce no output.
 */
package com.fenbenex.stocklibrary.log;

public class Logger
{
static public void debug(String tag, String line){}

static public void debug(String tag, String line, Throwable exception){}

static public void info(String tag, String line){}

static public void info(String tag, String line, Throwable exception){}

static public void verbose(String tag, String line){}

static public void verbose(String tag, String line, Throwable exception){}

static public void warn(String tag, String line){}

static public void warn(String tag, String line, Throwable exception){}

static public void error(String tag, String line){}

static public void error(String tag, String line, Throwable exception){}


}
