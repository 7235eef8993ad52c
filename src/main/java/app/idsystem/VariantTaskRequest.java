package app.idsystem;

/**
 * Image download target whose directory is fixed at construction instead of computed by the
 * parent.
 */
final class VariantTaskRequest extends
        ImageDownloadTarget {
    private String directory;

    VariantTaskRequest(String urlString, String fileName, boolean flag, String dir) {
        super(urlString, fileName, flag);
        directory = dir;
    }

    @Override
    public final String getDirectory() {
        return directory;
    }
}
