/*
 * Immutable width, height and id of an image view; equality and hashing use all three fields, so
 * objects built from the same numbers act as equal keys in hash-based maps and sets.
 */
package com.zendevia.imageloader.internal;

public final class ImageViewMetaData {
    public final int width;
    public final int height;
    public final int id;

    public ImageViewMetaData(int width, int height, int id) {
        this.width = width;
        this.height = height;
        this.id = id;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageViewMetaData)) {
            return false;
        }
        ImageViewMetaData other = (ImageViewMetaData) o;
        if (width != other.width) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        return id == other.id;
    }

    /**
     * Folds the fields as (width*31 + height)*31 + id. For example, width 2, height 3 and id 4
     * give 65*31 + 4 = 2019, and large values simply wrap on int overflow.
     */
    @Override
    public final int hashCode() {
        int result = Integer.hashCode(width) * 31;
        int combined = (Integer.hashCode(height) + result) * 31;
        return Integer.hashCode(id) + combined;
    }

    @Override
    public final String toString() {
        return "ImageViewMetaData(width=" + width + ", height=" + height + ", id=" + id + ")";
    }
}
