package cache;

import java.io.File;

import app.runtime.AppRuntime;

/** Where the SDK keeps downloaded id-system components (pattern, palette and texture files and zips). */
public final class CacheDirs {

    private CacheDirs() {
    }

    public static String rootDir() {
        final File dir = new File(AppRuntime.getContext().getFilesDir(), "perfectlib/idsystem");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
