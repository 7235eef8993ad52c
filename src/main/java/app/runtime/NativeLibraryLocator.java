package app.runtime;

/**
 * Where the app's native libraries are installed.
 */
public final class NativeLibraryLocator {

    private NativeLibraryLocator() {
    }

    public static String getLibraryDir() {
        return AppRuntime.getContext().getApplicationInfo().nativeLibraryDir;
    }
}
