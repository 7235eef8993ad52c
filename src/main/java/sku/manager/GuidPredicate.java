/*
 * Singleton Guava predicate that accepts a value, cast to String, when it is neither null nor
 * empty.
 */
package sku.manager;

import android.text.TextUtils;

import com.google.common.base.Predicate;

final class GuidPredicate implements Predicate {
    private static final GuidPredicate INSTANCE = new GuidPredicate();

    public static Predicate instance() {
        return INSTANCE;
    }

    private GuidPredicate() {
    }

    @Override
    public boolean apply(final Object guid) {
        return !TextUtils.isEmpty((String) guid);
    }
}
