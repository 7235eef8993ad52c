package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.io.File;

import app.prefs.Logger2;
import app.prefs.StreamCopier;
import download.ArchiveExtractor;
import skucontent.SkuContentPaths;

/** A SKU's zips once on the device (SkuFileNames, DownloadFolders): unpacked into their folders. */
final class SkuResult {

    private SkuResult() {
    }

    /** One zip of a SKU and the folder it is unpacked into. */
    abstract static class FileHandler {
        final String zipPath;
        final File unzipFolder;
        final File extractFolder;

        FileHandler(Sku sku, SkuFileNames.Type type, File unzipFolder, File extractFolder) {
            this.zipPath = DownloadFolders.getPath(SkuFileNames.of(sku, type));
            this.unzipFolder = unzipFolder;
            this.extractFolder = extractFolder;
        }

        /** Unpacks the zip; false when it fails. */
        boolean unzip() {
            try {
                ArchiveExtractor.extract(new File(zipPath), extractFolder);
                return true;
            } catch (Throwable e) {
                Logger2.errorWithCause("SkuResult", "unzip failed, zip=" + zipPath, e);
                return false;
            }
        }

        /** Once unpacked, the zip is no longer needed and is deleted. */
        void markUnzipped(boolean unzipped) {
            if (unzipped) {
                StreamCopier.deleteFile(new File(zipPath));
            }
        }

        String getUnzipFolder() {
            return unzipFolder.getAbsolutePath();
        }
    }

    /**
     * A SKU's content zip, unpacked into the SKU's content folder (where KernelHandler looks for its pattern files).
     * Whether the content holds pattern images is taken as given: this build unpacks both the same way.
     */
    static final class ContentZipHandler extends FileHandler {
        ContentZipHandler(Sku sku, boolean hasPatternImage) {
            this(new File(SkuContentPaths.getPath(sku.getContentId(), SkuContentPaths.Kind.CONTENT_ZIP)), sku);
        }

        private ContentZipHandler(File folder, Sku sku) {
            super(sku, SkuFileNames.Type.CONTENT_ZIP, folder, folder);
        }
    }

    /**
     * A SKU's room image zip, unpacked into a room folder of its own, in the SKU guid's folder there (the layout
     * KernelHandler's room images are read from, skucontent.RoomContent). The flag is taken as given.
     */
    static final class ImageZipHandler extends FileHandler {
        ImageZipHandler(Sku sku, boolean room) {
            this(new File(DownloadFolders.getPath(SkuFileNames.of(sku, SkuFileNames.Type.IMAGE_ZIP)) + "_folder"), sku);
        }

        private ImageZipHandler(File folder, Sku sku) {
            super(sku, SkuFileNames.Type.IMAGE_ZIP, folder, new File(folder, sku.skuGUID));
        }
    }
}
