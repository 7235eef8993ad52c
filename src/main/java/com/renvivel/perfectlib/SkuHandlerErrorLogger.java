/*
 * Shared, stateless consumer that casts each received value to Throwable and passes it to
 * SkuHandler.handleError.
 */
package com.renvivel.perfectlib;

final class SkuHandlerErrorLogger implements io.reactivex.functions.Consumer {
    private static final SkuHandlerErrorLogger INSTANCE = new SkuHandlerErrorLogger();

    private SkuHandlerErrorLogger() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        SkuHandler.handleError((Throwable) obj);
    }
}
