package tagstore;

/**
 * A row of GenericTagGuid: one SKU (or look) guid of a tag variant.
 */
public final class TagGuidRow {
    final String type;
    final String subType;
    final long tagId;
    final boolean flag;
    final String skuGuid;

    TagGuidRow(String type, String subType, long tagId, boolean flag, String skuGuid) {
        this.type = type;
        this.subType = subType;
        this.tagId = tagId;
        this.flag = flag;
        this.skuGuid = skuGuid;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getSkuGuid() {
        return skuGuid;
    }

    public static final class Builder {
        private String type = "";
        private String subType = "";
        private long tagId;
        private boolean flag;
        private String skuGuid = "";

        /** The group id, which is the content type. */
        public Builder setTagId(String groupId) {
            this.type = groupId;
            return this;
        }

        /** The SKU's name, stored as SubType. */
        public Builder setName(String name) {
            this.subType = name;
            return this;
        }

        public Builder setVariantGuid(String variantId) {
            this.tagId = Long.parseLong(variantId);
            return this;
        }

        /** Whether the group's masks list the SKU, stored in Is3d. */
        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setSkuGuid(String skuGuid) {
            this.skuGuid = skuGuid;
            return this;
        }

        public TagGuidRow build() {
            return new TagGuidRow(type, subType, tagId, flag, skuGuid);
        }
    }
}
