/*
 * Chain step that, when a target directory is set, moves each entry of the extracted folder into
 * that directory, replacing any entry there with the same name, and returns the directory;
 * otherwise it returns its input unchanged.
 */
package app.network;

import app.prefs.StreamCopier;
import com.google.common.base.Function;
import java.io.File;

class MoveFilesFunction implements Function<File, File> {

    private FileDownload fileDownload;

     MoveFilesFunction(FileDownload fileDownload) {
        this.fileDownload = fileDownload;
    }

    @Override
    public File apply(final File file) {
        if (fileDownload.targetDir != null && file != null) {
            if (!fileDownload.targetDir.exists()) {
                fileDownload.targetDir.mkdirs();
            }
            // listFiles returns null when file is not a directory, and then this loop throws
            // NullPointerException.
            for (File child : file.listFiles()) {

                File targetFile = new File(fileDownload.targetDir.getPath() + "/" + child.getName());
                if (targetFile.exists()) {
                    StreamCopier.deleteFile(targetFile);
                }

                // A failed rename stops the step, leaving the entries already moved in the target;
                // the failure then reaches CleanupCallback, which deletes the downloaded file and
                // the temporary folder.
                if (!child.renameTo(targetFile)) {
                    throw new RuntimeException("rename failed");
                }
            }

            return fileDownload.targetDir;
        }

        return file;
    }
}
