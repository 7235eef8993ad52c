/*
 * SingleTransformer for use with compose. It hands the upstream Single, with a SkuHandler, a
 * tracking flag and an AtomicReference to a list status, to SkuHandler.lookup, and the
 * SingleSource that lookup returns replaces the upstream in the chain. The same AtomicReference
 * instance is passed through, so any value lookup sets in it is visible to whoever created the
 * transformer.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicReference;

final class SkuSubscriptionFactory implements io.reactivex.SingleTransformer {

    private final SkuHandler skuHandler;
    private final boolean shouldTrack;
    private final AtomicReference<SkuHandler.ListStatus> reference;

    private SkuSubscriptionFactory(SkuHandler skuHandler, boolean shouldTrack, AtomicReference<SkuHandler.ListStatus> reference) {
        this.skuHandler = skuHandler;
        this.shouldTrack = shouldTrack;
        this.reference = reference;
    }

    public static io.reactivex.SingleTransformer create(SkuHandler skuHandler, boolean shouldTrack, AtomicReference<SkuHandler.ListStatus> reference) {
        return new SkuSubscriptionFactory(skuHandler, shouldTrack, reference);
    }

    @Override
    public final io.reactivex.SingleSource apply(io.reactivex.Single single) {
        return SkuHandler.lookup(skuHandler, shouldTrack, reference, single);
    }
}
