/*
 * RxJava mapping step that passes each NetworkTasks.SkuLookup.ResponseWrapper, together with the
 * SKU id captured at creation, to SkuHandler.access$7500 and emits the result.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class SkuIdFunction implements Function
{
    private final String skuId;

    private SkuIdFunction(final String skuId)
    {
        this.skuId = skuId;
    }

    public static Function create(final String skuId)
    {
        return new SkuIdFunction(skuId);
    }

    @Override
    public final Object apply(final Object response) throws Exception
    {
        return SkuHandler.access$7500(skuId, (NetworkTasks.SkuLookup.ResponseWrapper)response);
    }
}
