/*
 * Captures a SkuHandler and five values so that SkuHandler.updateSku can run later, on whatever
 * thread executes this Runnable. run() passes them in the order handler, hashes,
 * fastFeatureListStr, beautyMode, sku, isSingle, the same order create() takes them.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import java.util.Map;

final class SkuUpdateRunnable implements Runnable
{
    private final SkuHandler handler;
    /**
     * The Map is stored by reference, so any change made to it before run() is what updateSku
     * sees.
     */
    private final Map hashes;
    private final String fastFeatureListStr;
    private final BeautyMode beautyMode;
    private final Sku sku;
    private final boolean isSingle;

    private SkuUpdateRunnable(final SkuHandler handler,
                              final Map hashes,
                              final String fastFeatureListStr,
                              final BeautyMode beautyMode,
                              final Sku sku,
                              final boolean isSingle)
    {
        this.handler = handler;
        this.hashes = hashes;
        this.fastFeatureListStr = fastFeatureListStr;
        this.beautyMode = beautyMode;
        this.sku = sku;
        this.isSingle = isSingle;
    }

    /**
     * The constructor is private, so every instance comes from this factory. Its parameter order
     * must stay in step with updateSku's, because run() forwards the fields positionally.
     */
    public static Runnable create(final SkuHandler handler,
                                  final Map hashes,
                                  final String fastFeatureListStr,
                                  final BeautyMode beautyMode,
                                  final Sku sku,
                                  final boolean isSingle)
    {
        return new SkuUpdateRunnable(handler, hashes, fastFeatureListStr, beautyMode, sku, isSingle);
    }

    @Override
    public final void run()
    {
        SkuHandler.updateSku(handler, hashes, fastFeatureListStr, beautyMode, sku, isSingle);
    }
}
