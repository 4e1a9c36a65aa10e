package app.viewbinding2;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "androidx.viewbinding";
  public static final String BUILD_TYPE = "release";
}
