/*
 * Guava predicate that tests each String against the name list captured at creation;
 * JewelryLookHandler.access$7300 makes the decision.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Predicate;

import java.util.List;

final class JewelryLookFilter implements Predicate {
    private final List names;

    private JewelryLookFilter(List list) {
        names = list;
    }

    public static Predicate create(List list) {
        return new JewelryLookFilter(list);
    }

    @Override
    public final boolean apply(Object obj) {
        return JewelryLookHandler.access$7300(names, (String) obj);
    }
}
