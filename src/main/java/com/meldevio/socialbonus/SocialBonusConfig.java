/*
 * Build constants for the release variant of this package, with debug switched off.
 */
package com.meldevio.socialbonus;

/**
 * Simple data holder class.
 */
public final class SocialBonusConfig {
  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.meldevio.socialbonus";
}
