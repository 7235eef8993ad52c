/*
 * Unpacks a zip archive entry by entry into a target folder, creating folders as needed. It
 * refuses any entry that would resolve outside that folder, and it turns every IOException into
 * the wrapped unchecked form.
 */
package download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.prefs.ExceptionWrapper;
import com.google.common.io.ByteStreams;

/**
 * Unpacks a downloaded zip archive into a folder.
 */
public final class ArchiveExtractor {

    private ArchiveExtractor() {
    }

    public static void extract(File archive, File folder) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            // The trailing separator stops a sibling such as "folder2" from passing the prefix
            // test meant for "folder".
            final String root = folder.getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                try (ZipStreamCloser ignored = new ZipStreamCloser(zip)) {
                    final File target = new File(folder, entry.getName());
                    // Canonical paths resolve ".." segments, so an entry named "../x" resolves
                    // outside root and stops the whole extraction.
                    if (!target.getCanonicalPath().startsWith(root)) {
                        throw new IOException("entry outside the folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    // A file entry can come before any entry for its folder, so the parent folders
                    // are created here.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        ByteStreams.copy(zip, out);
                    }
                }
            }
        } catch (IOException e) {
            throw ExceptionWrapper.wrap(e);
        }
    }
}
