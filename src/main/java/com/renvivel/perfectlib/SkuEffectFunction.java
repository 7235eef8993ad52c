/*
 * RxJava SingleTransformer that rewrites an upstream Single by handing it to
 * SkuHandler.lookupEffect, along with a handler, an effect, an enabled flag and an AtomicReference
 * captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicReference;

final class SkuEffectFunction implements io.reactivex.SingleTransformer {

    private final SkuHandler handler;
    private final PerfectEffect effect;
    private final boolean enabled;
    /**
     * Holder passed unchanged to lookupEffect on every apply, so all Singles transformed by one
     * instance see the same reference object.
     */
    private final AtomicReference reference;

    private SkuEffectFunction(final SkuHandler handler, final PerfectEffect effect, final boolean enabled,
            final AtomicReference reference) {
        this.handler = handler;
        this.effect = effect;
        this.enabled = enabled;
        this.reference = reference;
    }

    public static io.reactivex.SingleTransformer create(final SkuHandler handler, final PerfectEffect effect, final boolean enabled,
            final AtomicReference reference) {
        return new SkuEffectFunction(handler, effect, enabled, reference);
    }

    @Override
    public final io.reactivex.SingleSource apply(final io.reactivex.Single raw) {
        return SkuHandler.lookupEffect(handler, effect, enabled, reference, raw);
    }
}
