/*
 * Stateless shared RxJava predicate that lets a Guava Optional through only when it is present;
 * absent values are filtered out of the stream.
 */
package com.renvivel.perfectlib;

final class SuccessPredicate implements io.reactivex.functions.Predicate {
    private static final SuccessPredicate instance = new SuccessPredicate();

    private SuccessPredicate() {
    }

    public static io.reactivex.functions.Predicate get() {
        return instance;
    }

    @Override
    public final boolean test(Object obj) {
        return ((com.google.common.base.Optional) obj).isPresent();
    }
}
