/*
 * Holds one DownloadImage row's five values, which CachedImageDao reads and writes through the
 * package-private fields. Builder gathers them with "" and 0 defaults and the SKU source, and
 * build turns the chosen Source into the type text that is stored.
 */
package imagecache;

/**
 * A downloaded SKU image as kept in DownloadImage: its url, the local file, the SKU that uses it,
 * the file size and the source it was collected for.
 */
public final class CachedImage {

    final String url;
    final String filePath;
    final String skuGuid;
    final long fileSize;
    /**
     * The stored type text (for example "sku"), not the enum, so an entity read back carries
     * whatever type the row holds.
     */
    final String source;

    CachedImage(String url, String filePath, String skuGuid, long fileSize, String source) {
        this.url = url;
        this.filePath = filePath;
        this.skuGuid = skuGuid;
        this.fileSize = fileSize;
        this.source = source;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public static final class Builder {
        private String url = "";
        private String filePath = "";
        private String skuGuid = "";
        /**
         * Left at 0 unless fileSize is called.
         */
        private long fileSize;
        /**
         * Starts as SKU; build reads source.type, so a source set here must be non-null by the
         * time build runs.
         */
        private CachedImageDao.Source source = CachedImageDao.Source.SKU;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder skuGuid(String skuGuid) {
            this.skuGuid = skuGuid;
            return this;
        }

        public Builder source(CachedImageDao.Source source) {
            this.source = source;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public CachedImage build() {
            // Example: new Builder().url(u).skuGuid(g).build() gives filePath "", fileSize 0 and
            // source "sku".
            return new CachedImage(url, filePath, skuGuid, fileSize, source.type);
        }
    }
}
