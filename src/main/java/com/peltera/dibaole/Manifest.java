/*
 * Holds the string name of the app's JPUSH_MESSAGE custom permission.
 */
package com.peltera.dibaole;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.peltera.dibaole.permission.JPUSH_MESSAGE";
  }
}
