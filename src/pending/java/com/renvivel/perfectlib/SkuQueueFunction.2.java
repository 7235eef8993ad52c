package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuRequest;
import com.renvivel.thirdparty.io.reactivex.functions.Function;

import java.util.List;
import java.util.Queue;

/**
 * Captures the session key, queue and request once, then applies them to every emitted SKU list.
 * The same queue is shared by reference across all calls.
 */
final class SkuQueueFunction implements Function
{
    private final String sessionKey;
    private final Queue queue;
    private final SkuRequest skuRequest;

    private SkuQueueFunction(final String sessionKey, final Queue queue, final SkuRequest skuRequest)
    {
        this.sessionKey = sessionKey;
        this.queue = queue;
        this.skuRequest = skuRequest;
    }

    public static Function of(final String sessionKey, final Queue queue, final SkuRequest skuRequest)
    {
        return new SkuQueueFunction(sessionKey, queue, skuRequest);
    }

    @Override
    public final Object apply(final Object skus) throws Exception
    {
        return ProductMaskHelper.processSkus(sessionKey, queue, skuRequest, (List) skus);
    }
}
