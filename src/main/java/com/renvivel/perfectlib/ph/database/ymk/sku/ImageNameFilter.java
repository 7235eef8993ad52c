/*
 * Guava predicate that the SKU item content uses to find an image entry by its attr_name.
 * Instances are made only through create.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.perfectlib.hc.database.ymk.ImageItem;
import com.google.common.base.Predicate;

/**
 * Matches ImageItem images by exact attr_name. Any other item type throws
 * ClassCastException.
 */
final class ImageNameFilter implements Predicate {

    private final String attrName;

    private ImageNameFilter(String attrName) {
        this.attrName = attrName;
    }

    @Override
    public boolean apply(Object item) {
        // A null item fails with NullPointerException on the field read. An entry whose attr_name
        // is null just doesn't match.
        return attrName.equals(((ImageItem) item).attr_name);
    }

    public static Predicate create(String attrName) {
        return new ImageNameFilter(attrName);
    }
}
