package com.renvivel.perfectlib;

import java.util.Set;

/**
 * Predicate that tests whether an emitted id matches the captured id set through TagHandler.
 */
final class TagIdPredicate implements ObjectDescriber.Predicate {
    private final Set ids;

    private TagIdPredicate(Set id_set) {
        ids = id_set;
    }

    public static ObjectDescriber.Predicate create(Set id_set) {
        return new TagIdPredicate(id_set);
    }

    @Override
    public final boolean apply(Object id) {
        // The id must be a Long. An Integer id fails the cast even when its value is equal.
        return TagHandler.access$6400(ids, (Long) id);
    }
}
