/*
 * Success handler for a cached apply: each Guava Optional it receives is forwarded to
 * EffectApplier.onCachedApplySkusSuccess, along with the EffectApplier and ApplyCallback captured
 * at creation.
 */
package com.renvivel.perfectlib;

final class H4StateConsumer implements io.reactivex.functions.Consumer {
    private final EffectApplier.ApplyCallback listener;
    private final EffectApplier owner;

    private H4StateConsumer(EffectApplier effectApplier, EffectApplier.ApplyCallback callback) {
        owner = effectApplier;
        listener = callback;
    }

    public static io.reactivex.functions.Consumer create(EffectApplier effectApplier, EffectApplier.ApplyCallback callback) {
        return new H4StateConsumer(effectApplier, callback);
    }

    /**
     * The value must be a Guava Optional, not a java.util one; any other type fails the cast.
     */
    @Override
    public final void accept(Object obj) throws Exception {
        EffectApplier.onCachedApplySkusSuccess(owner, listener, (com.google.common.base.Optional) obj);
    }
}
