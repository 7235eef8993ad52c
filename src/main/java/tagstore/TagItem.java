package tagstore;

/**
 * A row of GenericTag: one variant of a tag, under its tag (TagGroupId) and group (Type).
 */
public final class TagItem {
    final String type;
    final long tagGroupId;
    final long tagId;
    final String name;
    final String thumbnailUrl;
    final int position;

    TagItem(String type, long tagGroupId, long tagId, String name, String thumbnailUrl, int position) {
        this.type = type;
        this.tagGroupId = tagGroupId;
        this.tagId = tagId;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.position = position;
    }

    public long getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public static final class Builder {
        private String type = "";
        private long tagGroupId;
        private long tagId;
        private String name = "";
        private int position;

        /** The group id, which is the content type. */
        public Builder setTagId(String groupId) {
            this.type = groupId;
            return this;
        }

        public Builder setGuid(String variantId) {
            this.tagId = Long.parseLong(variantId);
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /** Kept in memory; the table has no column for it. */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setParentGuid(String tagId) {
            this.tagGroupId = Long.parseLong(tagId);
            return this;
        }

        public TagItem build() {
            return new TagItem(type, tagGroupId, tagId, name, "", position);
        }
    }
}
