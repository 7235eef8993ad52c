package paths;

import java.io.File;

import app.runtime.AppRuntime;

/** Where the SDK unpacks downloaded SKU pattern content (IDC zips). */
public final class CachePaths {

    private CachePaths() {
    }

    public static String getIdcFolder() {
        return new File(AppRuntime.getContext().getFilesDir(), "perfectlib/idc").getAbsolutePath();
    }

    /** Where downloaded images go (download.FileDownloader.Request.getFile). */
    public static String getDownloadImageDirectory() {
        return new File(AppRuntime.getContext().getFilesDir(), "perfectlib/downloads").getAbsolutePath();
    }
}
