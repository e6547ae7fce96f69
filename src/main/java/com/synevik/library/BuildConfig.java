package com.synevik.library;

/**
 * The library module's build constants (what the Android build generates), release build like the app's.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.synevik.library";
  public static final String BUILD_TYPE = "release";
}
