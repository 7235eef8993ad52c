package app.config;

import android.content.Context;

import java.util.Objects;

/**
 * Holds the application context the SDK was started with.
 */
public final class AppContextHolder {

    static volatile Context registered;

    private final Context context;

    public AppContextHolder(Context context) {
        this.context = Objects.requireNonNull(context, "context can't be null").getApplicationContext();
    }

    public void register() {
        registered = context;
    }

    public static Context get() {
        return registered;
    }

    /**
     * Throws when no context has been registered yet.
     */
    public static void ensureRegistered() {
        if (registered == null) {
            throw new IllegalStateException("application context isn't registered");
        }
    }
}
