/*
 * Guava predicate that the SKU item content uses to find an input entry by its attr_name.
 * Instances are made only through create.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.perfectlib.hc.database.ymk.InputItem;
import com.google.common.base.Predicate;

/**
 * Matches InputItem input entries by exact attr_name. Other item types throw
 * ClassCastException.
 */
final class InputNameFilter implements Predicate {

    private final String attrName;

    private InputNameFilter(String attrName) {
        this.attrName = attrName;
    }

    @Override
    public boolean apply(Object item) {
        // A null item fails with NullPointerException on the field read. An entry whose attr_name
        // is null just doesn't match.
        return attrName.equals(((InputItem) item).attr_name);
    }

    public static Predicate create(String attrName) {
        return new InputNameFilter(attrName);
    }
}
