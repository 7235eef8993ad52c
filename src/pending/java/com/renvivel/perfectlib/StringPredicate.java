/*
 * Filter that tests each SkuEffects.EffectResult against a string captured at creation, keeping
 * the item when SkuHandler.access$25200 returns true.
 */
package com.renvivel.perfectlib;

final class StringPredicate implements io.reactivex.functions.Predicate {

    private final String value;

    private StringPredicate(String value) {
        this.value = value;
    }

    public static io.reactivex.functions.Predicate create(String value) {
        return new StringPredicate(value);
    }

    @Override
    public final boolean test(Object obj) throws Exception {
        return SkuHandler.access$25200(value, (SkuEffects.EffectResult) obj);
    }
}
