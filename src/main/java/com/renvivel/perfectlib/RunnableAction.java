/*
 * RxJava action bound to one SkuEntity. When run, it calls SkuErrorHandler.onDownloadThenUpdateEnd
 * with the entity chosen at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Action;

final class RunnableAction implements Action {
    private final com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity sku;

    private RunnableAction(com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity skuEntity) {
        this.sku = skuEntity;
    }

    public static Action create(com.renvivel.perfectlib.ph.database.ymk.sku.SkuEntity skuEntity) {
        return new RunnableAction(skuEntity);
    }

    @Override
    public final void run() throws Exception {
        SkuErrorHandler.onDownloadThenUpdateEnd(this.sku);
    }
}
