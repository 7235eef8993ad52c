/*
 * Singleton Guava predicate passing any shade id, cast to String, that is neither null nor empty.
 */
package sku.manager;

import android.text.TextUtils;

import com.google.common.base.Predicate;

final class ShadeIdPredicate implements Predicate {
    private static final ShadeIdPredicate INSTANCE = new ShadeIdPredicate();

    public static Predicate instance() {
        return INSTANCE;
    }

    private ShadeIdPredicate() {
    }

    @Override
    public boolean apply(final Object guid) {
        return !TextUtils.isEmpty((String) guid);
    }
}
