package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.perfectlib.ph.template.SchemaMigrationV26;
import base.ItemPredicate;

/**
 * Matches SchemaMigrationV26 images by exact attr_name. Any other item type throws
 * ClassCastException.
 */
final class ImageNameFilter implements ItemPredicate {

    private final String attrName;

    private ImageNameFilter(String attrName) {
        this.attrName = attrName;
    }

    @Override
    public boolean apply(Object item) {
        // The receiver is the non-null filter name, so a null attr_name simply gives false.
        return attrName.equals(((SchemaMigrationV26) item).attr_name);
    }

    public static ItemPredicate create(String attrName) {
        return new ImageNameFilter(attrName);
    }
}
