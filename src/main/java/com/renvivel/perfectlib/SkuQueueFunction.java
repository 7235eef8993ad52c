/*
 * Maps each list from the stream to the result of ProductMaskHelper.queryProductMasks, together
 * with a name, a queue and a product list response captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Queue;

final class SkuQueueFunction implements Function {

    private final String name;
    /**
     * The queue is shared by reference with the code that created this function, so any change
     * queryProductMasks makes to it is visible there too.
     */
    private final Queue queue;
    private final ProductListResponse taskEntry;

    private SkuQueueFunction(String name, Queue queue, ProductListResponse taskEntry) {
        this.name = name;
        this.queue = queue;
        this.taskEntry = taskEntry;
    }

    public static Function create(String name, Queue queue, ProductListResponse taskEntry) {
        return new SkuQueueFunction(name, queue, taskEntry);
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ProductMaskHelper.queryProductMasks(name, queue, taskEntry, (List) obj);
    }
}
