package com.renvivel.perfectlib.ph.database.ymk.makeup;

import java.util.Collections;
import java.util.List;

import looks.LookInfo;

/**
 * A look's metadata as the server lists it (MakeupItemMetadata); a parsed template's looks are stored under its
 * category.
 */
public interface MakeupDataSource {
    LookInfo.Category getCategory();

    String getGuid();

    String getName();

    String getDescription();

    String getThumbnailPath();

    long getLastModified();

    int getStatusCode();

    /** The look's zip address. */
    String getDownloadUrl();

    /** The zip's size in bytes. */
    long getSize();

    /** The fun sticker the look needs, "" for none. */
    String getFunStickerId();

    /** The SKU items the look is made of, downloaded with it. */
    List<SkuItem> getSkuItems();

    /** The address of the look's inner file, "" for none. */
    String getInnerFileUrl();

    /** The look's components as its metadata gives them, null when it gives none. */
    LookComponentSource getComponentSource();

    /** No look: what a look download holds before it is given one. */
    MakeupDataSource EMPTY = new Empty();

    /** Whether there is no look, or it has no zip address to download. */
    static boolean lacksDownloadInfo(MakeupDataSource metadata) {
        return metadata == null || metadata == EMPTY || metadata.getDownloadUrl() == null || metadata.getDownloadUrl().isEmpty();
    }

    /** One SKU item of a look: its guid and its download size in bytes. */
    final class SkuItem {
        public final String guid;
        public final long size;

        public SkuItem(String guid, long size) {
            this.guid = guid;
            this.size = size;
        }
    }

    /** EMPTY's class: every value empty. */
    final class Empty implements MakeupDataSource {
        private Empty() {
        }

        @Override
        public LookInfo.Category getCategory() {
            return LookInfo.Category.MAKEUP;
        }

        @Override
        public String getGuid() {
            return "";
        }

        @Override
        public String getName() {
            return "";
        }

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public String getThumbnailPath() {
            return "";
        }

        @Override
        public long getLastModified() {
            return 0L;
        }

        @Override
        public int getStatusCode() {
            return 0;
        }

        @Override
        public String getDownloadUrl() {
            return "";
        }

        @Override
        public long getSize() {
            return 0L;
        }

        @Override
        public String getFunStickerId() {
            return "";
        }

        @Override
        public List<SkuItem> getSkuItems() {
            return Collections.emptyList();
        }

        @Override
        public String getInnerFileUrl() {
            return "";
        }

        @Override
        public LookComponentSource getComponentSource() {
            return null;
        }
    }
}
