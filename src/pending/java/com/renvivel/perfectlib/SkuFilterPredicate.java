/*
 * Guava Predicate bound to a Map: apply() casts each input to SkuInfoResponse.Entry and returns
 * SkuHandler.matchesFilter for that map and entry. The map is held by reference, so later changes
 * to it affect later checks.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuInfoResponse;

import java.util.Map;

final class SkuFilterPredicate implements com.google.common.base.Predicate
{
    private final Map products;

    private SkuFilterPredicate(final Map products)
    {
        this.products = products;
    }

    public static com.google.common.base.Predicate create(final Map products)
    {
        return new SkuFilterPredicate(products);
    }

    @Override
    public final boolean apply(final Object entry)
    {
        return SkuHandler.matchesFilter(products, (SkuInfoResponse.Entry) entry);
    }
}
