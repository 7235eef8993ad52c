package app.prefs;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File and stream helpers.
 */
public final class StreamCopier {

    private StreamCopier() {
    }

    public static String readText(String path) throws IOException {
        return Files.asCharSource(new File(path), StandardCharsets.UTF_8).read();
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return ByteStreams.copy(in, out);
    }

    /**
     * Copies the file, or the folder with all it holds, to the target path.
     */
    public static void copy(File from, File to) throws IOException {
        final File[] children = from.listFiles();
        if (children == null) {
            Files.copy(from, to);
            return;
        }
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("can't create " + to);
        }
        for (File child : children) {
            copy(child, new File(to, child.getName()));
        }
    }

    /**
     * Deletes the file, or the folder with all it holds; false if something stayed.
     */
    public static boolean deleteFile(File file) {
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
