package com.renvivel.perfectlib;

/**
 * Shared stateless filter passing only successful Functional.Result values.
 */
final class SuccessPredicate implements RxCallbacks.Predicate {
    private static final SuccessPredicate instance = new SuccessPredicate();

    private SuccessPredicate() {
    }

    public static RxCallbacks.Predicate get() {
        return instance;
    }

    @Override
    public final boolean test(Object obj) {
        return ((Functional.Result) obj).isSuccess();
    }
}
