/*
 * Guava predicate that judges each Map.Entry by SkuHandler.access$5700 against the Set captured at
 * creation. The Set is held by reference, so later changes to it affect the results.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.Set;

final class SkuEntryPredicate implements com.google.common.base.Predicate {

    private final Set set;

    // Do not permit instantiation of class
    private SkuEntryPredicate(Set set) {
        this.set = set;
    }

    public static com.google.common.base.Predicate create(Set set) {
        return new SkuEntryPredicate(set);
    }

    @Override
    public final boolean apply(Object t) {
        return SkuHandler.access$5700(set, (Map.Entry) t);
    }
}
