/*
 * Holds one tag sync answer as a tree: the data has a map from SKU guid to name and a list of
 * groups; each group has an id, SKU masks and tags; each tag has an id, name, thumbnail and
 * variants; each variant has an id, name, position and SKU guids. Fields start as empty strings,
 * empty collections or new objects, and the getters return them as stored, with no null
 * replacement.
 */
package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The content server's tag answer for one sync type: groups (one per feature type, or "look") of
 * tags, each tag with its variants and their SKU guids, plus the digest to send next time.
 */
public final class TagSyncResponse {
    private String messageDigest = "";
    private TagSyncData data = new TagSyncData();

    public String getMessageDigest() {
        return messageDigest;
    }

    public TagSyncData getData() {
        return data;
    }

    public static final class TagSyncData {
        private TagNameMap nameMap = new TagNameMap();
        private List<TagGroupData> groups = Collections.emptyList();

        public TagNameMap getNameMap() {
            return nameMap;
        }

        public List<TagGroupData> getGroups() {
            // Returned as is; unlike the getters of the other answer models, a null here reaches
            // the caller.
            return groups;
        }

        /** Names of SKU guids. */
        public static final class TagNameMap {
            /**
             * Starts as an empty map, so every lookup is empty until names are filled in.
             */
            private Map<String, String> names = Collections.emptyMap();

            public Optional<String> get(String skuGuid) {
                // Optional.ofNullable gives empty both for an unknown guid and for a guid mapped
                // to null.
                return Optional.ofNullable(names.get(skuGuid));
            }
        }

        public static final class TagGroupData {
            private String groupId = "";
            /**
             * Starts as an empty list, so a group that has no masks reads as having none.
             */
            private List<String> skuMasks = Collections.emptyList();
            private List<TagItemData> tags = Collections.emptyList();

            public String getGroupId() {
                return groupId;
            }

            public List<String> getSkuMasks() {
                return skuMasks;
            }

            public List<TagItemData> getTags() {
                return tags;
            }

            public static final class TagItemData {
                private String id = "";
                private String name = "";
                private String thumbnailUrl = "";
                private List<TagVariantData> variants = Collections.emptyList();

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getThumbnailUrl() {
                    return thumbnailUrl;
                }

                public List<TagVariantData> getVariants() {
                    return variants;
                }

                public static final class TagVariantData {
                    private String id = "";
                    private String name = "";
                    /**
                     * Has no initializer, so it is 0 when unset.
                     */
                    private int position;
                    private List<String> skuGuids = Collections.emptyList();

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public int getPosition() {
                        return position;
                    }

                    public List<String> getSkuGuids() {
                        return skuGuids;
                    }
                }
            }
        }
    }
}
