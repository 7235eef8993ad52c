package app.runtime;

import android.content.Context;

import app.nativelib.NativeLibraryLinker;

/**
 * Loads the SDK's native libraries (the MNN runtime and the hand AR library, the ones the SDK names)
 * once, before the first native binding of a jniproxy class is linked.
 */
public final class NativeLibraryLoader {

    private static boolean loaded;

    private NativeLibraryLoader() {
    }

    public static synchronized void load() {
        if (loaded) {
            return;
        }
        final Context context = AppRuntime.getContext();
        NativeLibraryLinker.loadLibrary(context, "PFMNN");
        NativeLibraryLinker.loadLibrary(context, "venus_handar");
        loaded = true;
    }
}
