package com.renvivel.perfectlib;

import java.io.File;

import paths.CachePaths;

/** Where the SDK keeps a SKU's zips before unpacking them: the downloads folder. */
final class DownloadFolders {

    private DownloadFolders() {
    }

    static String getPath(SkuFileNames fileName) {
        return new File(CachePaths.getDownloadImageDirectory(), fileName.name).getAbsolutePath();
    }
}
