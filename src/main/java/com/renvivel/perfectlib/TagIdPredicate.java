/*
 * Guava Predicate over Long tag ids; it returns TagHandler.isRemovedTagId for the captured Set.
 * Input must be a Long or the cast fails.
 */
package com.renvivel.perfectlib;

import java.util.Set;

final class TagIdPredicate implements com.google.common.base.Predicate {
    private final Set ids;

    private TagIdPredicate(Set id_set) {
        ids = id_set;
    }

    public static com.google.common.base.Predicate create(Set id_set) {
        return new TagIdPredicate(id_set);
    }

    @Override
    public final boolean apply(Object id) {
        return TagHandler.isRemovedTagId(ids, (Long) id);
    }
}
