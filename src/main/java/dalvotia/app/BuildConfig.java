package dalvotia.app;

/**
 * Build constants of the app. {@code isTest} marks a build that talks to the test back end (the
 * push alias type and a start-up log read it).
 */
public final class BuildConfig {

    public static final boolean isTest = false;
}
