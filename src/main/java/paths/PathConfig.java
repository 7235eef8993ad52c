package paths;

import java.io.File;

import app.runtime.AppRuntime;

/** The folder the SDK's own makeup files live in; template paths not found under their template folder are read from here. */
public final class PathConfig {

    private PathConfig() {
    }

    /** The folder, with a trailing slash. */
    public static String getBasePath() {
        return new File(AppRuntime.getContext().getFilesDir(), "perfectlib").getAbsolutePath() + File.separator;
    }
}
