package app.dev;

/**
 * Whether the host app started the SDK in developer mode.
 */
public final class DeveloperFlags {

    public static volatile boolean enabled;

    private DeveloperFlags() {
    }
}
