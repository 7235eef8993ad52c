package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Builds lookup results for single entries through SkuHandler.lookup, sharing one tracking flag
 * and result holder across calls.
 */
final class SkuSubscriptionFactory implements Vtos.LookupFactory<Vtos.Single> {

    private final SkuHandler skuHandler;
    private final boolean shouldTrack;
    /**
     * The same holder is passed to every lookup, so one call's result can be seen by later calls.
     */
    private final AtomicReference<Vtos.LookupResult> reference;

    private SkuSubscriptionFactory(SkuHandler skuHandler, boolean shouldTrack, AtomicReference<Vtos.LookupResult> reference) {
        this.skuHandler = skuHandler;
        this.shouldTrack = shouldTrack;
        this.reference = reference;
    }

    public static Vtos.LookupFactory create(SkuHandler skuHandler, boolean shouldTrack, AtomicReference<Vtos.LookupResult> reference) {
        return new SkuSubscriptionFactory(skuHandler, shouldTrack, reference);
    }

    @Override
    public final Vtos.LookupResult apply(Vtos.Single single) {
        return SkuHandler.lookup(skuHandler, shouldTrack, reference, single);
    }
}
