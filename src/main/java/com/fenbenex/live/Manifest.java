/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.fenbenex.live;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.fenbenex.live.permission.JPUSH_MESSAGE";
  }
}
