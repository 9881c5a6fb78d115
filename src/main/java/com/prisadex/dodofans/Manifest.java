/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.prisadex.dodofans;

public final class Manifest {
  public static final class permission {
    public final static String JPUSH_MESSAGE="com.prisadex.dodofans.permission.JPUSH_MESSAGE";
  }
}
