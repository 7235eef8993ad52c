package app.nativelib;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library by name, and when the system loader can't find it, from the app's
 * native library folder by path.
 */
public final class NativeLibraryLinker {

    interface LibraryLoader {
        void loadLibrary(String libName);

        String[] supportedAbis();

        void loadLibraryPath(String path);

        String mapLibraryName(String libName);
    }

    private static final LibraryLoader LOADER = new NativeLibraryLoader();

    private NativeLibraryLinker() {
    }

    public static void loadLibrary(Context context, String libName) {
        try {
            LOADER.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            final File file = new File(context.getApplicationInfo().nativeLibraryDir, LOADER.mapLibraryName(libName));
            if (!file.isFile()) {
                throw e;
            }
            LOADER.loadLibraryPath(file.getAbsolutePath());
        }
    }
}
