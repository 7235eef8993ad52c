/*
 * Guava Predicate that tests whether a string SKU id is in the set given at creation, through
 * SkuHandler.containsSkuId.
 */
package com.renvivel.perfectlib;

import java.util.Set;

final class SkuIdPredicate implements com.google.common.base.Predicate {

    private final Set set;

    private SkuIdPredicate(Set set) {
        this.set = set;
    }

    public static com.google.common.base.Predicate create(Set set) {
        return new SkuIdPredicate(set);
    }

    @Override
    public final boolean apply(Object obj) {
        return SkuHandler.containsSkuId(set, (String) obj);
    }
}
