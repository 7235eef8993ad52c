/*
 * Guava predicate that tests each String input with SkuHandler.containsGuid against the GUID set
 * captured at creation; non-String inputs throw ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.Set;

final class SkuGuidPredicate implements com.google.common.base.Predicate {

    private final Set guids;

    private SkuGuidPredicate(final Set _guids) {
        guids = _guids;
    }

    public static com.google.common.base.Predicate create(final Set _guids) {
        return new SkuGuidPredicate(_guids);
    }

    @Override
    public final boolean apply(final Object _arg0) {
        return SkuHandler.containsGuid(guids, (String)_arg0);
    }
}
