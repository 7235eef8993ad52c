/*
 * Guava predicate that the SKU item content uses to find a text entry by its attr_name. Instances
 * are made only through create.
 */
package com.renvivel.perfectlib.ph.database.ymk.sku;

import com.renvivel.perfectlib.hc.database.ymk.TextItem;
import com.google.common.base.Predicate;

/**
 * Matches TextItem text entries by exact, case-sensitive attr_name.
 */
final class TextNameFilter implements Predicate {

    private final String attrName;

    private TextNameFilter(String attrName) {
        this.attrName = attrName;
    }

    @Override
    public boolean apply(Object item) {
        // A non-TextItem throws ClassCastException, and a null item throws NullPointerException. A
        // null attr_name is simply no match.
        return attrName.equals(((TextItem) item).attr_name);
    }

    public static Predicate create(String attrName) {
        return new TextNameFilter(attrName);
    }
}
