/*
 * A shared error Consumer with no fields; it passes each received Throwable to
 * ProductMaskHelper.logSyncFailure and has no other effect of its own.
 */
package com.renvivel.perfectlib;

final class ProductMaskErrorConsumer implements io.reactivex.functions.Consumer {
    private static final ProductMaskErrorConsumer INSTANCE = new ProductMaskErrorConsumer();

    private ProductMaskErrorConsumer() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object err) throws Exception {
        ProductMaskHelper.logSyncFailure((Throwable) err);
    }
}
