package sku.manager;

import android.text.TextUtils;

import base.ItemPredicate;

/**
 * Keeps non-null, non-empty strings. A non-String element throws ClassCastException.
 */
final class ShadeIdPredicate implements ItemPredicate {
    private static final ShadeIdPredicate INSTANCE = new ShadeIdPredicate();

    public static ItemPredicate instance() {
        return INSTANCE;
    }

    private ShadeIdPredicate() {
    }

    @Override
    public boolean apply(final Object guid) {
        return !TextUtils.isEmpty((String) guid);
    }
}
