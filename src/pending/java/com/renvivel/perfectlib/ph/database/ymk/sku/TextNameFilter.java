package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.perfectlib.ph.template.SchemaMigrationV31;
import base.ItemPredicate;

/**
 * Matches SchemaMigrationV31 text entries by exact, case-sensitive attr_name.
 */
final class TextNameFilter implements ItemPredicate {

    private final String attrName;

    private TextNameFilter(String attrName) {
        this.attrName = attrName;
    }

    @Override
    public boolean apply(Object item) {
        // Casts without checking, so a list of another type throws, and the caller logs this.
        return attrName.equals(((SchemaMigrationV31) item).attr_name);
    }

    public static ItemPredicate create(String attrName) {
        return new TextNameFilter(attrName);
    }
}
