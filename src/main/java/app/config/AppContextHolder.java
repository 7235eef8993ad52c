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
     * Where debug data dumps go: the app's external files folder (where the debug switches file
     * is read), else its files folder.
     */
    public static String getDumpBaseDir() {
        final java.io.File dir = registered.getExternalFilesDir(null);
        return (dir != null ? dir : registered.getFilesDir()).getPath();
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
