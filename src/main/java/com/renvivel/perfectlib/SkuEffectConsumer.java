/*
 * Captures a SkuHandler, a PerfectEffect and an AtomicReference at creation, then on each accept
 * passes those three to SkuHandler.access$16200, ignoring the emitted value.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicReference;

final class SkuEffectConsumer implements io.reactivex.functions.Consumer {

    private final SkuHandler handler;

    private final PerfectEffect effect;

    /**
     * Stores the same reference object the creator passed in, not a copy.
     */
    private final AtomicReference reference;

    private SkuEffectConsumer(SkuHandler skuHandler, PerfectEffect perfectEffect, AtomicReference atomicReference) {
        this.handler = skuHandler;
        this.effect = perfectEffect;
        this.reference = atomicReference;
    }

    public static io.reactivex.functions.Consumer create(SkuHandler skuHandler, PerfectEffect perfectEffect, AtomicReference atomicReference) {
        return new SkuEffectConsumer(skuHandler, perfectEffect, atomicReference);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) throws Exception {
        // The emitted obj is unused, so every emission repeats the same call with the same
        // captured arguments.
        SkuHandler.access$16200(this.handler, this.effect, this.reference);
    }
}
