package com.renvivel.perfectlib;

/**
 * Stateless filter, so one shared instance is reused.
 */
final class ItemAvailablePredicate implements TaskFunctions.Predicate {

    private static final ItemAvailablePredicate INSTANCE = new ItemAvailablePredicate();

    private ItemAvailablePredicate() {}

    public static TaskFunctions.Predicate instance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(Object argObj) {
        // Passes only results that hold a value; empty results are dropped.
        return ((ObjectDescriber.Result) argObj).hasValue();
    }
}
