/*
 * Holds one tag thumbnail row as TagDao reads and writes it, with getters for url, path and size.
 * Builder fills in defaults and turns the chosen TagDao.TagTable into the type string the row is
 * filed under.
 */
package tagimage;

/**
 * A tag thumbnail in DownloadImage: its url, the downloaded file and size, the tag it belongs to
 * (referenceId) and the tag table (type).
 */
public final class TagEntity {
    /**
     * Package-private so TagDao can map the fields to columns directly.
     */
    final String url;
    final String path;
    final String tagId;
    final long size;
    final String type;

    TagEntity(String url, String path, String tagId, long size, String type) {
        this.url = url;
        this.path = path;
        this.tagId = tagId;
        this.size = size;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public static final class Builder {
        private String url = "";
        private String path = "";
        private String tagId = "";
        private long size;
        /**
         * Left unset, a built entity is filed as tag_sku; strings default to empty and size to 0.
         */
        private TagDao.TagTable table = TagDao.TagTable.TAG_SKU;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public Builder setTable(TagDao.TagTable table) {
            this.table = table;
            return this;
        }

        public TagEntity build() {
            // Only the table's type string is kept, not the enum.
            return new TagEntity(url, path, tagId, size, table.type);
        }
    }
}
