/*
 * Chain step that, when a target directory is set, extracts the downloaded archive into a new tmp
 * subfolder beside it, deletes the archive and returns the folder; otherwise it returns the file
 * unchanged.
 */
package app.network;

import app.prefs.StreamCopier;
import download.ArchiveExtractor;
import com.google.common.base.Function;
import java.io.File;

class TempFileFunction implements Function<File, File> {
    private FileDownload fileDownload;

    TempFileFunction(FileDownload fileDownload) {
        this.fileDownload = fileDownload;
    }

    @Override
    public File apply(final File file) {
        if (fileDownload.targetDir == null || file == null) {
            return file;
        }

        // The name joins nanoTime and the key, for example downloads/tmp/123456789_NULL for the
        // default key, so repeated downloads are unlikely to share a folder.
        final File parent = new File(file.getParent() + "/tmp/" + System.nanoTime() + "_" + fileDownload.key2);
        // Recorded before extraction, so CleanupCallback can delete the folder even when
        // extraction fails.
        fileDownload.tempFile = parent;
        ArchiveExtractor.extract(file, parent);
        StreamCopier.deleteFile(file);

        return parent;
    }
}
