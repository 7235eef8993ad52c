/*
 * Shared stateless RxJava Consumer that passes every received Throwable to SkuHandler.handleError.
 * It holds no callback, so this step notifies no caller-specific listener.
 */
package com.renvivel.perfectlib;

final class SkuErrorConsumer3 implements io.reactivex.functions.Consumer {

    private static final SkuErrorConsumer3 INSTANCE = new SkuErrorConsumer3();

    private SkuErrorConsumer3() {}

    public static io.reactivex.functions.Consumer instance() {
        return INSTANCE;
    }

    @Override
    public final void accept(Object argObj) throws Exception {
        SkuHandler.handleError((Throwable) argObj);
    }
}
