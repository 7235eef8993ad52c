package sku.manager;

import android.text.TextUtils;

import base.ItemPredicate;

/**
 * Keeps non-null, non-empty strings. A non-String element throws ClassCastException.
 */
final class GuidPredicate implements ItemPredicate {
    private static final GuidPredicate INSTANCE = new GuidPredicate();

    public static ItemPredicate instance() {
        return INSTANCE;
    }

    private GuidPredicate() {
    }

    @Override
    public boolean apply(final Object guid) {
        return !TextUtils.isEmpty((String) guid);
    }
}
