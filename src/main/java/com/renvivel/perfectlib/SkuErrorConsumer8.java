/*
 * A shared error Consumer with no fields; it casts each received value to Throwable and passes it
 * to SkuHandler.handleError.
 */
package com.renvivel.perfectlib;

final class SkuErrorConsumer8 implements io.reactivex.functions.Consumer {
    private static final SkuErrorConsumer8 INSTANCE = new SkuErrorConsumer8();

    private SkuErrorConsumer8() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object error) throws Exception {
        SkuHandler.handleError((Throwable) error);
    }
}
