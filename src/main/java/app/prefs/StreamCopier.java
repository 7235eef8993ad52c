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

    /** Reads the stream as UTF-8 text and closes it. */
    public static String readAsString(InputStream in) throws IOException {
        try (java.io.Reader reader = new java.io.InputStreamReader(in, StandardCharsets.UTF_8)) {
            return com.google.common.io.CharStreams.toString(reader);
        }
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return ByteStreams.copy(in, out);
    }

    /**
     * Copies the file, or the folder with all it holds, over dst; files already there are replaced.
     */
    public static void copy(File src, File dst) throws IOException {
        final File[] children = src.listFiles();
        if (children == null) {
            dst.getParentFile().mkdirs();
            Files.copy(src, dst);
            return;
        }
        dst.mkdirs();
        for (File child : children) {
            copy(child, new File(dst, child.getName()));
        }
    }

    /**
     * The size in bytes of the file, or of all the files the folder holds.
     */
    public static long sizeOf(File file) {
        final File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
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
