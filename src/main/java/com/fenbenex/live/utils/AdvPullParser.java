/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.fenbenex.live.utils;

public class AdvPullParser {
}
