package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.perfectlib.ph.template.SchemaMigrationV27;
import base.ItemPredicate;

/**
 * Matches SchemaMigrationV27 input entries by exact attr_name. Other item types throw
 * ClassCastException.
 */
final class InputNameFilter implements ItemPredicate {

    private final String attrName;

    private InputNameFilter(String attrName) {
        this.attrName = attrName;
    }

    @Override
    public boolean apply(Object item) {
        // Calling equals on the filter name means an item with a null attr_name does not match.
        return attrName.equals(((SchemaMigrationV27) item).attr_name);
    }

    public static ItemPredicate create(String attrName) {
        return new InputNameFilter(attrName);
    }
}
