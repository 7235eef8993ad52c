package pipeline;

import java.io.File;

/**
 * A model file used in place in a model folder; copyFile checks that the folder holds it.
 */
public final class FileModelLoader {

    private final String fullName;

    public FileModelLoader(String fullName) {
        this.fullName = fullName;
    }

    public static void copyFile(String dir, FileModelLoader loader) {
        if (!new File(dir, loader.fullName).isFile()) {
            throw new IllegalStateException("Model " + loader.fullName + " not found in " + dir);
        }
    }
}
