/*
 * Compile-time constants giving the application id, version name and code, and a release build
 * type with debugging turned off.
 */
package app.version;

public final class VersionConfig {

    public static final String APPLICATION_ID = "me.everything";

    public static final String VERSION_NAME = "1.0";

    public static final int VERSION_CODE = 1;

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;
}
