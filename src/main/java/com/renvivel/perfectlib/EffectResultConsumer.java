/*
 * Consumer that receives a Guava Optional and passes it, with the captured EffectApplier and
 * ApplyCallback, to EffectApplier.onCachedApplySkusSuccess.
 */
package com.renvivel.perfectlib;

final class EffectResultConsumer implements io.reactivex.functions.Consumer {
    private final EffectApplier owner;
    private final EffectApplier.ApplyCallback request;

    private EffectResultConsumer(final EffectApplier owner, final EffectApplier.ApplyCallback request) {
        this.owner = owner;
        this.request = request;
    }

    public static io.reactivex.functions.Consumer create(final EffectApplier owner, final EffectApplier.ApplyCallback request) {
        return new EffectResultConsumer(owner, request);
    }

    @Override
    public final void accept(final Object o) throws Exception {
        // The Optional is forwarded whether it is present or absent; onCachedApplySkusSuccess
        // decides what an empty result means.
        EffectApplier.onCachedApplySkusSuccess(this.owner, this.request, (com.google.common.base.Optional) o);
    }
}
