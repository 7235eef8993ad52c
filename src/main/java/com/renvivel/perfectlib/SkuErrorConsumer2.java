/*
 * An RxJava error consumer bound to one Sku. Each Throwable it receives is passed with that Sku to
 * SkuErrorHandler.onDownloadSkuFailed, so the failure handler knows which record the error belongs
 * to.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import io.reactivex.functions.Consumer;

final class SkuErrorConsumer2 implements Consumer
{
    private final Sku skuRecord;

    private SkuErrorConsumer2(Sku skuRecord)
    {
        this.skuRecord = skuRecord;
    }

    public static Consumer of(Sku skuRecord)
    {
        return new SkuErrorConsumer2(skuRecord);
    }

    @Override
    public final void accept(Object throwable) throws Exception
    {
        SkuErrorHandler.onDownloadSkuFailed(skuRecord, (Throwable) throwable);
    }
}
