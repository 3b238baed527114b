package com.tapque.tools;

/**
 * The build constants of the com.tapque.tools module that a Gradle build generates; this Maven
 * build writes none, so they stand here. The module is built for release.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
