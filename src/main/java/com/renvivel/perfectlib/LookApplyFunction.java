package com.renvivel.perfectlib;

import app.network.ProgressListener;
import kotlin.Triple;
import io.reactivex.functions.Function;

/**
 * Maps a sku response using a listener, flag and locale fixed at creation.
 */
final class LookApplyFunction implements Function {
    private final ProgressListener listener;
    private final boolean flag;
    private final String locale;

    private LookApplyFunction(ProgressListener skuQuery, boolean z, String str) {
        this.listener = skuQuery;
        this.flag = z;
        this.locale = str;
    }

    public static Function create(ProgressListener skuQuery, boolean z, String str) {
        return new LookApplyFunction(skuQuery, z, str);
    }

    @Override
    public final Object apply(final Object obj) throws Exception {
        // The input must be the background id Triple (its third: the background guids); the same flag and locale apply to every one.
        return ApplyEffectUtility.access$5600(this.listener, this.flag, this.locale, (Triple) obj);
    }
}
