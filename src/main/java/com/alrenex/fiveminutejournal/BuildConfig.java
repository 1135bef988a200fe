/**
 * Written by hand in place of the build-generated BuildConfig; only APPLICATION_ID is used.
 */
package com.alrenex.fiveminutejournal;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.alrenex.fiveminutejournal";
}
