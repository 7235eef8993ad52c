package skucontent;

import java.io.File;

import paths.CachePaths;

/** Where a SKU's downloaded content is kept, by the SKU's content id. */
public final class SkuContentPaths {

    /** What of a SKU's content a folder holds. */
    public enum Kind {
        /** The files of its pattern content zips (IDC files). */
        CONTENT_ZIP
    }

    private SkuContentPaths() {
    }

    /** The folder of a SKU's content of a kind. */
    public static String getPath(String contentId, Kind kind) {
        return new File(CachePaths.getIdcFolder(), contentId).getAbsolutePath();
    }
}
