package com.renvivel.perfectlib;

import app.network.ProgressListener;
import kotlin.Triple;
import io.reactivex.functions.Function;

/**
 * Maps a sku response using a listener, shade-id flag and SKU GUID fixed at creation.
 */
final class LookApplyFunction implements Function {
    private final ProgressListener listener;
    private final boolean byShadeId;
    private final String skuGuid;

    private LookApplyFunction(ProgressListener listener, boolean byShadeId, String skuGuid) {
        this.listener = listener;
        this.byShadeId = byShadeId;
        this.skuGuid = skuGuid;
    }

    public static Function create(ProgressListener listener, boolean byShadeId, String skuGuid) {
        return new LookApplyFunction(listener, byShadeId, skuGuid);
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // The input must be the background id Triple (its third: the background guids); the same flag and SKU GUID apply to every one.
        return ApplyEffectUtility.access$5600(this.listener, this.byShadeId, this.skuGuid, (Triple) obj);
    }
}
