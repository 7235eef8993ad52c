package tagstore;

/**
 * A row of GenericTagGroup: one tag of a group, keyed by the group id (stored as Type) and the
 * tag's own id.
 */
public final class TagGroupRow {
    final String type;
    final long id;
    final String name;
    final boolean freeTag;
    final String thumbnailUrl;

    TagGroupRow(String type, long id, String name, boolean freeTag, String thumbnailUrl) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.freeTag = freeTag;
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFreeTag() {
        return freeTag;
    }

    public static final class Builder {
        private String type = "";
        private long id;
        private String name = "";
        private String thumbnailUrl = "";

        /** The group id, which is the content type the tag belongs to. */
        public Builder setTagId(String groupId) {
            this.type = groupId;
            return this;
        }

        public Builder setGuid(String tagId) {
            this.id = Long.parseLong(tagId);
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /** Kept with the row in memory; the table has no column for it. */
        public Builder setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public TagGroupRow build() {
            return new TagGroupRow(type, id, name, false, thumbnailUrl);
        }
    }
}
