/*
 * RxJava Function that decides about each SkuEntity through MakeupApplier.filterSkus, passing
 * along an AtomicReference, a versioned flag and a SKU list fixed at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class SkuFilterFunction implements Function
{
    /**
     * The same AtomicReference object is passed on every call, so any value filterSkus stores
     * there is visible when the next SKU is processed.
     */
    private final AtomicReference m_largest;
    private final boolean m_versioned;
    private final List m_skuList;

    private SkuFilterFunction(final AtomicReference largest, final boolean versioned, final List skuList)
    {
        m_largest = largest;
        m_versioned = versioned;
        m_skuList = skuList;
    }

    public static Function create(final AtomicReference largest, final boolean versioned, final List skuList)
    {
        return new SkuFilterFunction(largest, versioned, skuList);
    }

    @Override
    public final Object apply(final Object sku) throws Exception
    {
        return MakeupApplier.filterSkus(m_largest, m_versioned, m_skuList, (SkuEntity)sku);
    }
}
